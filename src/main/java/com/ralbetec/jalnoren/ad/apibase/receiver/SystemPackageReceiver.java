package com.ralbetec.jalnoren.ad.apibase.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ralbetec.jalnoren.ad.core.internal.util.log.LogUtil;

/**
 * Package broadcasts (an advertised app installed or removed); ReceiverManager unregisters it
 * with the download receiver.
 */
public class SystemPackageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || intent.getData() == null) {
            return;
        }
        String packageName = intent.getData().getSchemeSpecificPart();
        LogUtil.i(() -> "package " + intent.getAction() + ": " + packageName);
    }
}
