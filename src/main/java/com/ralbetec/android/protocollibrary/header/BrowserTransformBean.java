package com.ralbetec.android.protocollibrary.header;

import java.util.Map;

/**
 * A url about to be loaded in the browser, and the headers to load it with, which the app's
 * IBrowserTransform may rewrite in place.
 */
public class BrowserTransformBean {
    private String url;
    private Map<String, String> headersMap;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Map<String, String> getHeadersMap() {
        return headersMap;
    }

    public void setHeadersMap(Map<String, String> headersMap) {
        this.headersMap = headersMap;
    }
}
