/*
 * Chrome client for the login WebView that lets web file inputs open a system picker. Progress
 * updates are ignored, and console messages get the default handling.
 */
package app.listener;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ConsoleMessage;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import instagram.status.hd.images.video.downloader.activity.LoginActivity;

public class LoginChromeClient extends WebChromeClient {

    public final LoginActivity activity;

    public LoginChromeClient(LoginActivity activity) {
        this.activity = activity;
    }

	@Override
	public void onProgressChanged (WebView view, int newProgress) {
	}

	@Override
	public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
		return super.onConsoleMessage(consoleMessage);
	}

	@Override
	public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
			FileChooserParams fileChooserParams) {

		// Only one chooser can be pending at a time; an older callback is completed with null so
		// its page stops waiting before the new one is stored.
		if (activity.fileCallback != null) {
            activity.fileCallback.onReceiveValue(null);
            activity.fileCallback = null;
		}

        activity.fileCallback = filePathCallback;

        Intent intent = fileChooserParams.createIntent();

		try {
			// The login activity's result handling has to match request code 100 to pass the
			// picked files back through fileCallback.
			activity.startActivityForResult(intent, 100);

		} catch (ActivityNotFoundException e) {
            // When no app can handle the intent, the callback is cleared and false tells the
            // WebView that no chooser was shown.
            activity.fileCallback = null;
			return false;
		}

		return true;
	}
}
