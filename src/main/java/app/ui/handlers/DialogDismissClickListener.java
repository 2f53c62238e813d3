/*
 * Closes the given dialog when the clicked view is tapped.
 */
package app.ui.handlers;

import android.app.Dialog;
import android.view.View;

import instagram.status.hd.images.video.downloader.fragment.StoryScreen;

public class DialogDismissClickListener implements View.OnClickListener {

    public final Dialog dialog;

    public DialogDismissClickListener(StoryScreen story, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
