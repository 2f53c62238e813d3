// Stand-in for VeinView (com.izikode.izilib:veinview), a WebView whose client injects scripts into
// the pages it loads. No registry serves it. Here setVeinViewClient hands the app's client the
// injections holder (which turns its page script on) and makes it this view's WebViewClient.
package com.izikode.izilib.veinview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import app.instagram.injection.InjectionsHolder;
import app.instagram.injection.InjectorModule;
import app.instagram.injection.InstagramWebViewClient;

public class VeinView extends WebView {
    private final VeinView$injector$2 injector = new VeinView$injector$2();

    public VeinView(Context context) {
        super(context);
    }

    public VeinView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VeinView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setVeinViewClient(InstagramWebViewClient client) {
        client.setHolder(new InjectionsHolder(new InjectorModule(injector)));
        setWebViewClient(client);
    }
}
