/*
 * Wraps a raw cookie string as an HTTP header named set-cookie, so that a cookie spec can parse
 * it. The name is fixed, the value is whatever string was passed in, and no pre-split header
 * elements are offered.
 */
package app.listener;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.HeaderElement;
import cz.msebera.android.httpclient.ParseException;

import instagram.status.hd.images.video.downloader.activity.LoginActivity;

public class CookieHeader implements Header {

    public final String value;

    public CookieHeader(LoginActivity activity, String cookieValue) {

        value = cookieValue;

    }

    @Override
    public String getName() {
        return "set-cookie";
    }

    @Override
    public String getValue() {
        return value;
    }

    @Override
    public HeaderElement[] getElements() throws ParseException {
        return new HeaderElement[0];
    }
}
