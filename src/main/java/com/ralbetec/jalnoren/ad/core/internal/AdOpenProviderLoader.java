package com.ralbetec.jalnoren.ad.core.internal;

import android.content.Context;

import com.ralbetec.jalnoren.ad.core.AdOpenProviderType;
import com.ralbetec.jalnoren.ad.core.BaseAdOpenProvider;
import com.ralbetec.jalnoren.ad.core.internal.util.log.LogUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Creates the open provider of a type once (by its class name) and keeps it; null when the app
 * has no such provider.
 */
public class AdOpenProviderLoader {

    private static final Map<String, BaseAdOpenProvider> PROVIDERS = new HashMap<>();

    public static synchronized BaseAdOpenProvider loadAdProvider(Context context, AdOpenProviderType type) {
        if (type == null) {
            return null;
        }
        String className = type.getClassName();
        BaseAdOpenProvider provider = PROVIDERS.get(className);
        if (provider != null) {
            return provider;
        }
        try {
            provider = (BaseAdOpenProvider) Class.forName(className).getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            LogUtil.e(() -> "no open provider " + className);
            return null;
        }
        PROVIDERS.put(className, provider);
        return provider;
    }
}
