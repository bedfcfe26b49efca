package com.ralbetec.jalnoren.ad.core;

import android.content.Context;

/**
 * A service that opens another app from a house ad (loaded by AdOpenProviderLoader); it calls
 * the param's callback when the app cannot be opened.
 */
public abstract class BaseAdOpenProvider {

    public abstract void open(Context context, BaseAdOpenParam param);
}
