/*
 * Broadcast receiver that init registers for the connectivity-change action. It relays every such
 * broadcast to the listener as onConnectStateChanged, without reading the intent. release
 * unregisters it and swallows any exception, so releasing twice or before init only prints a stack
 * trace. The callback passed to init is not kept.
 */
package com.ralbetec.android.video.control;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.ralbetec.android.video.VLog;
import com.ralbetec.android.video.interfaces.INetControl;
import com.ralbetec.android.video.interfaces.IVideoPlayCallback;
import com.ralbetec.android.video.interfaces.OnConnectStateChangedListener;

/**
 * <p>描述：网络连接变化时，回调</p>
 */
public class NetControlImpl extends BroadcastReceiver implements INetControl {

    private static final String TAG = NetControlImpl.class.getSimpleName();
    private Context context;
    private OnConnectStateChangedListener connectStateListener;

    private long lastConnectTime = 0;

    @Override
    public void init(Context context, IVideoPlayCallback callBack) {
        // release unregisters from this same context, so it must be the one used for registration.
        this.context = context;
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        context.registerReceiver(this, filter);
    }

    @Override
    public void release() {
        VLog.log(TAG, "releaseNetSpeedMonitor");
        try {
            context.unregisterReceiver(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts that arrive before a listener is set are dropped.
        if (connectStateListener != null) {
            connectStateListener.onConnectStateChanged();
        }
    }

    @Override
    public void setOnConnectStateChangedListener(OnConnectStateChangedListener stateChangedListener) {
        this.connectStateListener = stateChangedListener;
    }
}
