package app.ui.handlers;

import android.webkit.ValueCallback;

/**
 * A null result passes the cast; any other non-String result throws ClassCastException.
 */
public class SecondValueCallback implements ValueCallback {
    public SecondValueCallback(BrowserWebViewClient webViewClient) {

    }
    @Override
    public void onReceiveValue(Object result) {
        String jvResult = (String) result;
    }

}
