/*
 * Header injector that adds nothing: every URL gets a fresh, empty HashMap.
 */
package com.ralbetec.android.videocache.headers;

import java.util.HashMap;
import java.util.Map;

public class EmptyHeadersInjector implements HeaderInjector {

    @Override
    public Map getHeaders(String url) {
        return new HashMap<>();
    }
}
