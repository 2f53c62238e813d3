/*
 * Removes one saved account when the user confirms in a dialog, and keeps the stored active
 * session consistent with what remains. The list is read from AppPreferences.getCookies() and the
 * row is chosen by position. If it is the only account, every session key is blanked, the WebView
 * cookies are cleared and the browser is reopened without cookies. If it is the active one of
 * several, another account's fields are copied into the session keys before the browser reopens.
 * In every case the row is then removed, the list is saved and the switch-account adapter is
 * refreshed.
 */
package app.ui.handlers;

import android.content.DialogInterface;
import android.view.View;
import android.webkit.ValueCallback;

import com.bumptech.glide.Glide;

import app.adapter.SwitchAccountAdapter;
import app.model.Account;
import app.storage.SharedPrefs;
import app.util.AppPreferences;

import instagram.status.hd.images.video.downloader.fragment.StoryScreen;

import java.util.ArrayList;
import java.util.List;

/**
 * The holder supplies the story screen, the account dialog and the browser screen that this
 * listener changes.
 */
public class AccountRemoveClickListener implements DialogInterface.OnClickListener {

    /**
     * Index into the list returned by getCookies() at click time, so it must still match the
     * adapter row that was tapped.
     */
    public final int position;

    public final StoryDialogHolder holder;

    public AccountRemoveClickListener(StoryDialogHolder holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dlg, int i) {
        try {
            // The stories row is hidden in both branches; in the multi-account branch loadStories
            // later refreshes the screen.
            holder.story.storiesLayout.setVisibility(View.GONE);
            List<Account> accounts = AppPreferences.getInstance().getCookies();

            // The last saved account is being removed, so no account remains to switch to.
            if (accounts.size() == 1) {
                dlg.dismiss();
                holder.dialog.dismiss();

                // Each key gets its own new Editor and apply() call, so each value is written on
                // its own.
                SharedPrefs.Editor editor = AppPreferences.getInstance().preferences.new Editor();
                editor.putString("Cookies", "");
                editor.apply();
                editor = AppPreferences.getInstance().preferences.new Editor();
                editor.putString("csrf", "");
                editor.apply();
                editor = AppPreferences.getInstance().preferences.new Editor();
                editor.putString("session_id", "");
                editor.apply();
                editor = AppPreferences.getInstance().preferences.new Editor();
                editor.putString("user_id", "");
                editor.apply();
                editor = AppPreferences.getInstance().preferences.new Editor();
                editor.putString("Username", "");
                editor.apply();
                editor = AppPreferences.getInstance().preferences.new Editor();
                editor.putString("ProfileImageUrl", "");
                editor.apply();
                editor = AppPreferences.getInstance().preferences.new Editor();
                editor.putString("ProfileImageUrlHD", "");
                editor.apply();
                // The follower count is reset to 0 and the login flag is set to false to match the
                // blanked session keys.
                AppPreferences.getInstance().putInt("TotalFollowers", 0);
                AppPreferences.getInstance().putBoolean2("IsLogin", false);
                holder.story.profilePic.setVisibility(View.INVISIBLE);
                try {
                    // The callback ignores the result, and the try block lets a failure here still
                    // reach openInstagram below.
                    holder.story.cookieManager.removeAllCookies(new ValueCallback<Boolean>() {
                        @Override
                        public void onReceiveValue(Boolean aBoolean) {

                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Reopens the browser with no cookie string and an index of -1, since no saved
                // account is left.
                holder.browser.openInstagram(true, null, -1);
            } else {
                // The removed account is the active one: switch to another saved account first
                if (accounts.get(position).userId.equals(AppPreferences.getInstance().preferences.getString("user_id", ""))) {
                    // The last row removed: index 0 becomes active. In every other case the
                    // account after position takes over.
                    if (position == accounts.size() - 1) {
                        // Example with three accounts where the active one is at position 2: size
                        // - 1 is 2, so account 0's fields are copied. With the active one at
                        // position 0, account 1's fields are copied instead.
                        SharedPrefs.Editor editor = AppPreferences.getInstance().preferences.new Editor();
                        editor.putString("Cookies", accounts.get(0).cookies);
                        editor.apply();
                        editor = AppPreferences.getInstance().preferences.new Editor();
                        editor.putString("csrf", accounts.get(0).csrfToken);
                        editor.apply();
                        editor = AppPreferences.getInstance().preferences.new Editor();
                        editor.putString("session_id", accounts.get(0).sessionId);
                        editor.apply();
                        editor = AppPreferences.getInstance().preferences.new Editor();
                        editor.putString("user_id", accounts.get(0).userId);
                        editor.apply();
                        editor = AppPreferences.getInstance().preferences.new Editor();
                        editor.putString("Username", accounts.get(0).username);
                        editor.apply();
                        editor = AppPreferences.getInstance().preferences.new Editor();
                        editor.putString("ProfileImageUrl", accounts.get(0).profileImageUrl);
                        editor.apply();
                        editor = AppPreferences.getInstance().preferences.new Editor();
                        editor.putString("ProfileImageUrlHD", accounts.get(0).profileImageUrlHd);
                        editor.apply();
                        AppPreferences.getInstance().putInt("TotalFollowers", accounts.get(0).followerCount);
                        // The cookie string passed on is read back from the key just written, so
                        // it is account 0's cookies.
                        holder.browser.openInstagram(false, AppPreferences.getInstance().preferences.getString("Cookies", ""), 0);
                    } else {
                        SharedPrefs.Editor editor = AppPreferences.getInstance().preferences.new Editor();
                        editor.putString("Cookies", accounts.get(position + 1).cookies);
                        editor.apply();
                        editor = AppPreferences.getInstance().preferences.new Editor();
                        editor.putString("csrf", accounts.get(position + 1).csrfToken);
                        editor.apply();
                        editor = AppPreferences.getInstance().preferences.new Editor();
                        editor.putString("session_id", accounts.get(position + 1).sessionId);
                        editor.apply();
                        editor = AppPreferences.getInstance().preferences.new Editor();
                        editor.putString("user_id", accounts.get(position + 1).userId);
                        editor.apply();
                        editor = AppPreferences.getInstance().preferences.new Editor();
                        editor.putString("Username", accounts.get(position + 1).username);
                        editor.apply();
                        editor = AppPreferences.getInstance().preferences.new Editor();
                        editor.putString("ProfileImageUrl", accounts.get(position + 1).profileImageUrl);
                        editor.apply();
                        editor = AppPreferences.getInstance().preferences.new Editor();
                        editor.putString("ProfileImageUrlHD", accounts.get(position + 1).profileImageUrlHd);
                        editor.apply();
                        AppPreferences.getInstance().putInt("TotalFollowers", accounts.get(position + 1).followerCount);
                        // The index is taken from the list before the removal at the end of this
                        // method.
                        holder.browser.openInstagram(false, AppPreferences.getInstance().preferences.getString("Cookies", ""), position + 1);
                    }
                }
                // ProfileImageUrl now belongs to the new active account after a switch, or is
                // unchanged when a non-active account was removed.
                Glide.with(holder.story).load(AppPreferences.getInstance().preferences.getString("ProfileImageUrl", "")).into(holder.story.profilePic);

                StoryScreen.loadStories(holder.story);
            }

            // Removal comes after both branches because those branches read replacement accounts
            // by index. Removing first would shift the rows after position down by one.
            accounts.remove(position);
            // Saves the shortened list, which is empty after the single-account branch.
            AppPreferences.getInstance().putCookies(accounts);
            SwitchAccountAdapter adapter = holder.story.accountAdapter;
            // The adapter is given a new list holding the same accounts, not the list that was
            // just saved.
            ArrayList<Account> newAccounts = new ArrayList<>();
            adapter.accounts = newAccounts;
            newAccounts.addAll(accounts);
            // A full refresh is needed because every row after the removed one moves up by one.
            adapter.notifyDataSetChanged();

        } catch (Exception e) {
            e.printStackTrace();
        }


    }
}
