package com.ralbetec.jalnoren.ad.core;

/**
 * What an open provider needs to open another app: the provider's app key and secret key, the
 * deep link, and the callback for a failed open.
 */
public class BaseAdOpenParam {
    private final String appKey;
    private final String secretKey;
    private final String deeplink;
    private final IOpenAppCallback callback;

    public BaseAdOpenParam(String appKey, String secretKey, String deeplink, IOpenAppCallback callback) {
        this.appKey = appKey;
        this.secretKey = secretKey;
        this.deeplink = deeplink;
        this.callback = callback;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getSecretKey() {
        return secretKey;
    }

    public String getDeeplink() {
        return deeplink;
    }

    public IOpenAppCallback getCallback() {
        return callback;
    }
}
