/*
 * Asks for confirmation before removing an account row. A tap builds a Yes/No dialog on the
 * activity of the listener's story. Yes hands the row's adapter position, taken at tap time, to
 * AccountRemoveClickListener.
 */
package app.adapter;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import app.ui.handlers.AccountRemoveClickListener;
import app.ui.handlers.DialogButtonColorListener;
import app.ui.handlers.StoryDialogHolder;

public final class RemoveAccountClickListener implements View.OnClickListener {
    public final SwitchAccountAdapter.AccountViewHolder viewHolder;

    public RemoveAccountClickListener(SwitchAccountAdapter.AccountViewHolder accountViewHolder) {
        this.viewHolder = accountViewHolder;
    }

    @Override
    public final void onClick(View view) {
        SwitchAccountAdapter.AccountViewHolder accountViewHolder = this.viewHolder;
        SwitchAccountAdapter.AccountListener accountListener = accountViewHolder.adapter.listener;
        int adapterPosition = accountViewHolder.getAdapterPosition();
        // The adapter's listener must be a StoryDialogHolder, because the dialog is built on its
        // story's activity.
        StoryDialogHolder storyDialogHolder = (StoryDialogHolder) accountListener;
        AlertDialog dialog = new AlertDialog.Builder(storyDialogHolder.story.getActivity()).setMessage("Do you really want to remove this account?").setPositiveButton("Yes", new AccountRemoveClickListener(storyDialogHolder, adapterPosition)).setNegativeButton("No", null).create();
        // DialogButtonColorListener receives the dialog and runs when it is shown; No has no
        // listener and only dismisses.
        dialog.setOnShowListener(new DialogButtonColorListener(storyDialogHolder, dialog));
        dialog.show();
    }
}
