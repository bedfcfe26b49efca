/*
 * Supplies Glide with connectivity monitors driven by the app's own event bus instead of system
 * broadcasts. Each monitor subscribes to the NET_WIFI event when Glide calls onStart and
 * unsubscribes on onStop. On every event it re-reads the connected state from KidsNetUtil and
 * passes it to Glide's listener. The started flag makes repeated start or stop calls do nothing.
 */
package com.jalnoren.color.utils.https;

import android.content.Context;

import com.jalnoren.color.utils.KidsNetUtil;
import com.jalnoren.color.utils.rxbus.KidsEvent;
import com.jalnoren.color.utils.rxbus.KidsRxBus;
import com.bumptech.glide.manager.ConnectivityMonitor;
import com.bumptech.glide.manager.ConnectivityMonitorFactory;

/**
 * 网络状态监听
 */
public class KidsConnectivityMonitorFactory implements ConnectivityMonitorFactory {

    @Override
    public ConnectivityMonitor build(Context context, ConnectivityMonitor.ConnectivityListener listener) {
        return new KidsConnectivityMonitor(context, listener);
    }

    class KidsConnectivityMonitor implements ConnectivityMonitor {
        private final Context appContext;
        final ConnectivityListener listener;
        private boolean started;

        KidsConnectivityMonitor(Context context, ConnectivityListener listener) {
            this.appContext = context.getApplicationContext();
            this.listener = listener;
        }

        private void onWifiEvent(Object event) {
            if (listener != null) {
                // The event payload is ignored; the current state is always queried again, so an
                // event only acts as a trigger.
                listener.onConnectivityChanged(KidsNetUtil.isConnected());
            }
        }

        private void register() {
            if (started) {
                return;
            }
            // The monitor instance is the subscription key, and unregister below removes by that
            // same key.
            KidsRxBus.subscribeOnMain(KidsConnectivityMonitor.this, KidsEvent.NET_WIFI, event -> {
                onWifiEvent(event);
            });
            started = true;
        }

        private void unregister() {
            if (!started) {
                return;
            }
            // Removes every subscription registered under this monitor instance.
            KidsRxBus.unregister(KidsConnectivityMonitor.this);
            started = false;
        }

        @Override
        public void onStart() {
            register();
        }

        @Override
        public void onStop() {
            unregister();
        }

        @Override
        public void onDestroy() {

        }
    }
}
