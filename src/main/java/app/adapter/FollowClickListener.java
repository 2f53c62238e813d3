/*
 * Forwards a tap on a row's follow label to the owning adapter's
 * FollowingActionListener.onFollowClicked, passing the holder's adapter position at tap time and
 * the tapped view.
 */
package app.adapter;

import android.view.View;

public final class FollowClickListener implements View.OnClickListener {
    public final FollowingUserAdapter.FollowingViewHolder viewHolder;

    public FollowClickListener(FollowingUserAdapter.FollowingViewHolder viewHolder) {
        this.viewHolder = viewHolder;
    }

    @Override
    public final void onClick(View view) {
        FollowingUserAdapter.FollowingViewHolder followingViewHolder = this.viewHolder;
        followingViewHolder.adapter.listener.onFollowClicked(followingViewHolder.getAdapterPosition(), view);
    }
}
