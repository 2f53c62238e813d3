/*
 * Colours the two buttons of an AlertDialog when it is shown: the negative button gets the text
 * colour and the positive button the selected-menu colour.
 */
package app.ui.handlers;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import instagram.status.hd.images.video.downloader.R;

public class DialogButtonColorListener implements DialogInterface.OnShowListener {

    public final AlertDialog dialog;

    public final StoryDialogHolder holder;

    public DialogButtonColorListener(StoryDialogHolder holder, AlertDialog dialog) {
        this.holder = holder;
        this.dialog = dialog;
    }

    @Override
    public void onShow(DialogInterface dlg) {
        // This runs in onShow because AlertDialog only has buttons once it is shown. Failures,
        // such as getActivity() returning null, are caught and only logged.
        try {
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(holder.story.getActivity().getColor(R.color.text_color));
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(holder.story.getActivity().getColor(R.color.menu_selected));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
