/*
 * Dialog button handler in SearchUserActivity that dismisses the dialog and opens LoginActivity.
 */
package app.listener;

import android.content.DialogInterface;
import android.content.Intent;

import instagram.status.hd.images.video.downloader.activity.LoginActivity;
import instagram.status.hd.images.video.downloader.activity.SearchUserActivity;

public class SearchLoginDialogListener implements DialogInterface.OnClickListener {

    public final SearchUserActivity activity;

    public SearchLoginDialogListener(SearchUserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // The login result returns to SearchUserActivity under request code 1000, the same code
        // the Statistics login button uses.
        activity.startActivityForResult(new Intent(activity,
                        LoginActivity.class),
                1000);
    }
}
