/*
 * Switches the account dialog between normal mode and remove mode. Each click flips story.isBusy,
 * sets the label to "Done" or "Remove", and tells the account adapter whether to show its remove
 * controls.
 */
package app.ui.handlers;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import instagram.status.hd.images.video.downloader.fragment.StoryScreen;

public class AccountRemoveModeClickListener implements View.OnClickListener {

    public final StoryScreen story;

    public final Dialog dialog;

    public final TextView label;

    public AccountRemoveModeClickListener(StoryScreen story, Dialog dialog, TextView label) {
        this.story = story;
        this.dialog = dialog;
        this.label = label;
    }

    @Override
    public void onClick(View v) {
        // With no accounts left there is nothing to remove, so the click closes the dialog
        // instead.
        if (story.accountAdapter.accounts.size() == 0) {
            dialog.dismiss();
        } else {
            story.isBusy = !story.isBusy;
            if (story.isBusy) {
                label.setText("Done");
            } else {
                label.setText("Remove");
            }
            // Both the adapter flag and the label follow isBusy, so they stay in step.
            story.accountAdapter.showRemove = (story.isBusy);
            story.accountAdapter.notifyDataSetChanged();
        }
    }
}
