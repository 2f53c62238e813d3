package app.ui.handlers;

import android.webkit.ValueCallback;

/**
 * Receives the result of the page script; the result is not used.
 */
public class ScriptResultCallback implements ValueCallback<String> {
    public ScriptResultCallback(BrowserWebViewClient webViewClient) {

    }
    @Override
    public void onReceiveValue(String result) {
    }
}
