package com.ralbetec.jalnoren.ad.apibase;

import android.content.Context;

import com.ralbetec.jalnoren.ad.apibase.receiver.ReceiverManager;

/**
 * Set-up of the house-ad base: keeps the application context and listens for the system
 * download broadcasts of advertised apps while the source is in use.
 */
public class BaseConfig {

    private static Context sContext;

    public static void init(Context context) {
        sContext = context.getApplicationContext();
        ReceiverManager.getDefault().registerReceiver(sContext);
    }

    public static Context getContext() {
        return sContext;
    }

    public static void unregisterReceiver(Context context) {
        ReceiverManager.getDefault().unregisterReceiver(context.getApplicationContext());
    }
}
