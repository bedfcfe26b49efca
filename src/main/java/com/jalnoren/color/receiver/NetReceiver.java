/*
 * Reacts to a connectivity broadcast by checking network state on a background pool and publishing
 * the Wi-Fi status on the event bus under NET_WIFI, true for Wi-Fi and false otherwise.
 */
package com.jalnoren.color.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.jalnoren.color.utils.KidsNetUtil;
import com.jalnoren.color.utils.rxbus.KidsEvent;
import com.jalnoren.color.utils.rxbus.KidsRxBus;
import com.jalnoren.color.utils.thread.KidsThreadUtil;

public class NetReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Work runs off the main thread, so onReceive returns at once; nothing is posted unless
        // refreshNetState returns true.
        KidsThreadUtil.executeOnKidsPool(() -> {
            if (KidsNetUtil.refreshNetState()) {
                if (KidsNetUtil.isWifi()) {
                    KidsRxBus.postWithKey(KidsEvent.NET_WIFI, true);
                } else {
                    KidsRxBus.postWithKey(KidsEvent.NET_WIFI, false);
                }
            }
        }, "NetReceiver");
    }
}
