package com.ralbetec.jalnoren.ad.core;

import android.text.TextUtils;

import java.util.Locale;

/**
 * An open provider named by a house ad's openApp; its class is
 * com.ralbetec.jalnoren.ad.&lt;name in lower case&gt;.&lt;name&gt;OpenProvider, as the ad sources'
 * providers sit in their own packages.
 */
public class AdOpenProviderType {
    private final String name;

    private AdOpenProviderType(String name) {
        this.name = name;
    }

    /**
     * @return null when the ad names no provider
     */
    public static AdOpenProviderType getAdOpenProviderType(String openApp) {
        if (TextUtils.isEmpty(openApp)) {
            return null;
        }
        return new AdOpenProviderType(openApp.trim());
    }

    public String getName() {
        return name;
    }

    public String getClassName() {
        return "com.ralbetec.jalnoren.ad." + name.toLowerCase(Locale.ROOT) + "." + name + "OpenProvider";
    }
}
