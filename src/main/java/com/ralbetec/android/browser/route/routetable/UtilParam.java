package com.ralbetec.android.browser.route.routetable;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * Route parameter helpers.
 */
public class UtilParam {

    /**
     * A page may pass a url percent-encoded inside its JSON parameters; it is decoded once here.
     * A plain url, or text that does not decode, is returned as it came.
     */
    public static String processUrl(String url) {
        if (TextUtils.isEmpty(url) || url.contains("://") || !url.contains("%")) {
            return url;
        }
        try {
            return URLDecoder.decode(url, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return url;
        }
    }
}
