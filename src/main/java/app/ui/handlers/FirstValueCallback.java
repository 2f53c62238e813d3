package app.ui.handlers;

import android.webkit.ValueCallback;

/**
 * Receives the result of the page script; the result is not used.
 */
public class FirstValueCallback implements ValueCallback<String> {
    public FirstValueCallback(BrowserWebViewClient webViewClient) {

    }
    @Override
    public void onReceiveValue(String result) {
        String jvResult = result;
    }
}
