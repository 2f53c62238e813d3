/*
 * Chrome client for the browser screen that routes web file-chooser requests to a system picker,
 * keeping the WebView's callback on the screen until the picker returns under request code 100.
 */
package app.ui.handlers;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ConsoleMessage;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import app.util.MediaUtils;
import instagram.status.hd.images.video.downloader.fragment.BrowserScreen;

public class BrowserChromeClient extends WebChromeClient {
    public final BrowserScreen screen;

    public BrowserChromeClient(BrowserScreen screen) {
        this.screen = screen;
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        return super.onConsoleMessage(consoleMessage);
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        // Double check that we don't have any existing callbacks
        if (screen.filePathCallback != null) {
            // A pending callback is answered with null before it is replaced, which cancels the
            // earlier request.
            screen.filePathCallback.onReceiveValue(null);
            screen.filePathCallback = null;
        }
        screen.filePathCallback = filePathCallback;
        Intent intent = fileChooserParams.createIntent();
        try {
            screen.startActivityForResult(intent, 100);
        } catch (ActivityNotFoundException e) {
            // Returning false means the callback will not be used, so it is cleared rather than
            // left pending.
            screen.filePathCallback = null;
            MediaUtils.showToast(screen.getActivity(), "Cannot Open File Chooser");
            return false;
        }
        return true;
    }
}
