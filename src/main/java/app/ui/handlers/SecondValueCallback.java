package app.ui.handlers;

import android.webkit.ValueCallback;

/**
 * Receives the result of the page script; the result is not used.
 */
public class SecondValueCallback implements ValueCallback<String> {
    public SecondValueCallback(BrowserWebViewClient webViewClient) {

    }
    @Override
    public void onReceiveValue(String result) {
        String jvResult = result;
    }

}
