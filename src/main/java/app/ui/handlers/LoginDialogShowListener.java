/*
 * Styles the positive button of an AlertDialog once the dialog is on screen. The button text keeps
 * its own letter case and takes the menu_selected color from the story screen's activity.
 */
package app.ui.handlers;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import instagram.status.hd.images.video.downloader.R;
import instagram.status.hd.images.video.downloader.fragment.StoryScreen;

public class LoginDialogShowListener implements DialogInterface.OnShowListener {
    public final StoryScreen screen;
    public final AlertDialog dialog;

    public LoginDialogShowListener(
        StoryScreen screen,
        AlertDialog dialog) {
        this.screen = screen;
        this.dialog = dialog;
    }

    @Override
    public void onShow(DialogInterface shownDialog) {
        // AlertDialog creates its buttons only once shown, so styling happens here. getButton
        // returns null before that.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setAllCaps(false);
        // The color is read through getActivity() when the dialog shows, so the screen must still
        // be attached to an activity at that moment.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(screen.getActivity().getColor(R.color.menu_selected));
    }
}
