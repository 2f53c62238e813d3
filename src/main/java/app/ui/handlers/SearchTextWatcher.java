package app.ui.handlers;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import instagram.status.hd.images.video.downloader.fragment.StoryScreen;

/**
 * Keeps the clear and help icons mutually exclusive as the URL field changes.
 */
public class SearchTextWatcher implements TextWatcher {
    public final StoryScreen screen;

    public SearchTextWatcher(StoryScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {
        // The text is trimmed, so a field holding only spaces counts as empty: "  " hides the
        // clear icon and shows help, while " a" shows clear and hides help.
        screen.clearIcon.setVisibility(screen.urlEditText.getText().toString().trim().length() > 0 ? View.VISIBLE : View.GONE);
        screen.helpIcon.setVisibility(screen.urlEditText.getText().toString().trim().length() > 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void beforeTextChanged(CharSequence text, int start, int count, int after) {}

    @Override
    public void afterTextChanged(Editable editable) {}
}
