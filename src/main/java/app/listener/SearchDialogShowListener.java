/*
 * Restyles the positive button of a SearchUserActivity dialog when it appears: all-caps is turned
 * off and the menu_selected color is applied.
 */
package app.listener;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import instagram.status.hd.images.video.downloader.R;
import instagram.status.hd.images.video.downloader.activity.SearchUserActivity;

public class SearchDialogShowListener implements DialogInterface.OnShowListener {

    public final SearchUserActivity activity;
    public final AlertDialog dialog;

    public SearchDialogShowListener(SearchUserActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        // getButton gives a usable button only once the dialog is shown, hence onShow; the stored
        // dialog is used, not the argument.
        this.dialog.getButton(DialogInterface.BUTTON_POSITIVE).setAllCaps(false);
        this.dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(
                activity.getColor(R.color.menu_selected));
    }
}
