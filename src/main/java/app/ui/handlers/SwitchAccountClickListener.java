/*
 * Opens the switch-account dialog from the story screen, listing the accounts that
 * BrowserWebViewClient saves in AppPreferences. Nothing happens unless the isMobile flag is set,
 * and with no saved accounts a login toast shows instead. The dialog's adapter is stored on the
 * screen, and the adapter, remove, add-new and close controls each receive the screen and the
 * dialog.
 */
package app.ui.handlers;

import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.SwitchAccountAdapter;
import app.model.Account;
import app.util.AppPreferences;
import app.util.MediaUtils;
import instagram.status.hd.images.video.downloader.R;
import instagram.status.hd.images.video.downloader.fragment.BrowserScreen;
import instagram.status.hd.images.video.downloader.fragment.StoryScreen;

import java.util.List;

public class SwitchAccountClickListener implements View.OnClickListener {
    public final StoryScreen screen;

    public SwitchAccountClickListener(StoryScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        // With isMobile false the click is ignored without feedback.
        if (AppPreferences.getInstance().getBoolean("isMobile")) {
            List<Account> accounts = AppPreferences.getInstance().getCookies();
            if (accounts != null && accounts.size() > 0) {
                screen.isBusy = false;
                // The browser fragment is looked up by the tag Browser and may be null if none is
                // added; it is passed on as is.
                BrowserScreen prev = (BrowserScreen) screen.getFragmentManager().findFragmentByTag("Browser");

                final Dialog dialog = new Dialog(screen.getActivity(), android.R.style.Theme_Light);
                dialog.getWindow().setBackgroundDrawableResource(R.color.black_transparent);
                // The no-title feature is requested before setContentView, which the platform
                // requires.
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_switch_account);
                RecyclerView rvAccounts = dialog.findViewById(R.id.rvAccounts);
                // The adapter is stored on the screen as accountAdapter. The remove button's visibility
                // reads its account list.
                screen.accountAdapter = new SwitchAccountAdapter(screen.getActivity(), accounts, new StoryDialogHolder(screen, dialog, prev, accounts));

                rvAccounts.setLayoutManager(new LinearLayoutManager(screen.getActivity()));
                rvAccounts.setItemAnimator(new DefaultItemAnimator());
                rvAccounts.setAdapter(screen.accountAdapter);
                final TextView tvRemove = dialog.findViewById(R.id.tvRemove);
                // INVISIBLE keeps the remove button's space in the layout when the list is empty.
                tvRemove.setVisibility(screen.accountAdapter.accounts.size() > 0 ? View.VISIBLE : View.INVISIBLE);
                tvRemove.setOnClickListener(new AccountRemoveModeClickListener(screen, dialog, tvRemove));
                TextView tvAddNew = dialog.findViewById(R.id.tvAddNew);
                tvAddNew.setOnClickListener(new LogoutClickListener(screen, dialog));
                TextView tvClose = dialog.findViewById(R.id.tvClose);
                tvClose.setOnClickListener(new DialogDismissClickListener(screen, dialog));
                // Nothing in this method dismisses the dialog; it is passed to each listener wired
                // above.
                dialog.show();
            } else {
                MediaUtils.showToast(screen.getActivity(), "Please login first to switch account");
            }
        }
    }
}
