/*
 * Reports the DNS server addresses of the active Wi-Fi or mobile network as one joined string,
 * cached in a lazily created singleton. The constructor subscribes to KidsEvent.NET_WIFI on
 * KidsRxBus. Each such event clears the cache, so the next getDnsServers call queries
 * ConnectivityManager again.
 */
package com.jalnoren.color.download;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.jalnoren.color.utils.log.KidsLogTag;
import com.jalnoren.color.utils.log.KidsLogUtil;
import com.jalnoren.color.utils.rxbus.KidsEvent;
import com.jalnoren.color.utils.rxbus.KidsRxBus;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

/**
 * 获取DNS 服务器IP地址
 */
public class HttpDnsHelper {

    //缓存的DNS服务器地址，网络变化时清空
    private String lastDnsServer = "";

    /**
     * volatile so the double-checked locking in getInstance never hands a partly built instance to
     * another thread.
     */
    private static volatile HttpDnsHelper instance = null;

    private HttpDnsHelper() {
        KidsRxBus.subscribe2(this, KidsEvent.NET_WIFI, event -> {
            onNetChanged(event);
        });
    }

    public static HttpDnsHelper getInstance() {
        if (instance == null) {
            // Locks on PackageDownloadManager.class; the second null check stops two threads that
            // both passed the first one from each creating an instance.
            synchronized (PackageDownloadManager.class) {
                if (instance == null) {
                    instance = new HttpDnsHelper();
                }
            }
        }
        return instance;
    }

    private void onNetChanged(Object event) {
        lastDnsServer = "";
    }


    /**
     *
     * 获取Android系统默认配置的 网络连接的 DNS 服务器IP地址
     */
    public synchronized String getDnsServers(Context context, String split) {
        // The cache is returned whatever split is passed, so it keeps the separator of the call
        // that filled it.
        if (!TextUtils.isEmpty(lastDnsServer)) {
            KidsLogUtil.debug(KidsLogTag.Network, "PackageDownEvent 直接网络返回 lastDnsServer=%s", lastDnsServer);
            return lastDnsServer;
        }
        String dns = "";
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            //获取活动的网络信息
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            // Only a connected Wi-Fi or mobile network is queried; no active network or any other
            // type returns "" and leaves the cache empty.
            if (activeNetworkInfo != null && activeNetworkInfo.isConnected() && (activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI || activeNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE)) {
                LinkProperties linkProperties = connectivityManager.getLinkProperties(connectivityManager.getActiveNetwork());
                if (linkProperties != null) {
                    List<InetAddress> dnsServers = linkProperties.getDnsServers();
                    List<String> ips = new ArrayList<>();
                    for (InetAddress inetAddress : dnsServers) {
                        ips.add(inetAddress.getHostAddress());
                    }
                    // E.g. servers a and b with split "," give "a,b". An empty server list gives
                    // "", which counts as not cached, so the next call queries again.
                    lastDnsServer = String.join(split, ips);
                    KidsLogUtil.info(KidsLogTag.Network, "PackageDownEvent 获取最新的 lastDnsServer=%s", lastDnsServer);
                    return lastDnsServer;
                } else {
                    dns = "";
                }
            } else {
                dns = "";
            }
        } catch (RuntimeException e) {
            return "";
        }
        return dns;
    }

}
