/*
 * Lists saved Account entries with username and avatar. The same icon either marks the account
 * whose userId matches the stored "user_id" or, when showRemove is true, shows a remove symbol on
 * every row. A row tap casts the listener to StoryDialogHolder and dismisses its dialog. It then
 * loads the chosen account's picture, opens the session with that account's cookies and reloads
 * the stories for the held StoryScreen. Taps on the icon go to a RemoveAccountClickListener built
 * with the holder.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import de.hdodenhof.circleimageview.CircleImageView;

import app.model.Account;
import app.ui.handlers.StoryDialogHolder;
import app.util.AppPreferences;

import instagram.status.hd.images.video.downloader.R;
import instagram.status.hd.images.video.downloader.fragment.StoryScreen;

import java.util.List;
import java.util.Objects;

public class SwitchAccountAdapter extends RecyclerView.Adapter {

    public Context context;
    public List<Account> accounts;
    public AccountListener listener;
    /**
     * Read on each bind, so a change shows only after the rows are bound again.
     */
    public boolean showRemove = false;

    public interface AccountListener {}

    public SwitchAccountAdapter(Context context, List<Account> accounts, AccountListener listener) {
        this.context = context;
        this.accounts = accounts;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // accounts must be non-null, since there is no null check here.
        return accounts.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AccountViewHolder viewHolder = (AccountViewHolder) holder;
        Account account = accounts.get(position);

        try {
            if (showRemove) {
                // In remove mode the icon is shown on every row, whichever account is current.
                viewHolder.checkIcon.setImageResource(R.drawable.ic_baseline_remove_circle_outline_24);
                viewHolder.checkIcon.setVisibility(View.VISIBLE);
            } else {
                // Mark the account that is currently logged in
                viewHolder.checkIcon.setImageResource(R.drawable.ic_baseline_check_circle_24);
                // Example: if the stored "user_id" is "42", only the account whose userId is "42"
                // shows the check. A null userId throws here and is caught below.
                viewHolder.checkIcon.setVisibility(!account.userId.equals(AppPreferences.getInstance().preferences.getString("user_id", "")) ? View.GONE : View.VISIBLE);
            }
            viewHolder.name.setText(account.username);
            // getDimension returns a float pixel size, which the cast truncates to an int.
            Glide.with(context).load(account.profileImageUrl).override((int)(context.getResources().getDimension(R.dimen.dim_50)), (int)(context.getResources().getDimension(R.dimen.dim_50))).into(viewHolder.avatar);
        } catch (Exception e) {
            // A failed bind is printed, and the row may keep an earlier account's name, icon or
            // picture.
            e.printStackTrace();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_switch_account_list, parent, false);
        return new AccountViewHolder(view);
    }

    public class AccountViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView name;
        public ImageView checkIcon;
        public CircleImageView avatar;
        // Owning adapter, read by RemoveAccountClickListener
        public SwitchAccountAdapter adapter;

        public AccountViewHolder(View itemView) {
            super(itemView);
            adapter = SwitchAccountAdapter.this;
            name = itemView.findViewById(R.id.tvName);
            checkIcon = itemView.findViewById(R.id.ivChecked);
            avatar = itemView.findViewById(R.id.ivUser);
            itemView.setOnClickListener(this);
            // The icon has its own click listener, so a tap on it is handled there and does not
            // trigger the row's onClick.
            checkIcon.setOnClickListener(new RemoveAccountClickListener(this));
        }

        @Override
        public void onClick(View v) {
            int layoutPosition = getLayoutPosition();
            StoryDialogHolder dialogHolder = (StoryDialogHolder)listener;
            // A null listener passes the cast and is stopped here, outside the try, so that
            // exception is not caught.
            Objects.requireNonNull(dialogHolder);
            try {
                // The dialog is dismissed first, so it closes even if a later step fails and is
                // caught.
                dialogHolder.dialog.dismiss();
                // The picture comes from AppPreferences' account list, but the session on the next
                // line comes from dialogHolder.list. Both lists are indexed by the same
                // position, so they must be in the same order.
                Glide.with(dialogHolder.story).load(AppPreferences.getInstance().getAccounts().get(layoutPosition).profileImageUrl).into(dialogHolder.story.profilePic);
                // Elements of dialogHolder.list are cast to Account; the account at the tapped
                // position supplies the cookies, and the same position is passed along with them.
                dialogHolder.browser.openInstagram(false, ((Account) dialogHolder.list.get(layoutPosition)).cookies, layoutPosition);
                // Runs after the session switch above, so the stories load for the newly chosen
                // account.
                StoryScreen.loadStories(dialogHolder.story);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
