// Stand-in for the ad-quality SDK's renamed StringFog class, absent from the served adquality-sdk.
// It decodes nothing: the argument comes back as given.
package com.ironsource.adqualitysdk.sdk;

public final class StringFog {
    private StringFog() {
    }

    public static String decrypt(String data, String key) {
        return data;
    }
}
