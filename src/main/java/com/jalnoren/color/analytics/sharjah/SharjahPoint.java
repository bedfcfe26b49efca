/*
 * Builds and sends one custom analytics event. Callers chain putParam, then report adds the
 * network type and region domain, logs the event and hands the map to the analysis helper on the
 * IPC pool. The main process reports directly, while other processes serialize the map to JSON and
 * go through ipcReport, which parses it back before reporting. The region domain is read from
 * shared preferences once and then cached statically.
 */
package com.jalnoren.color.analytics.sharjah;

import android.text.TextUtils;

import com.jalnoren.color.utils.KidsGsonUtil;
import com.jalnoren.color.utils.KidsNetUtil;
import com.jalnoren.color.utils.log.KidsLogTag;
import com.jalnoren.color.utils.log.KidsLogUtil;
import com.jalnoren.color.utils.sp.KidsSpUtil;
import com.jalnoren.color.utils.sp.key.SpKey;
import com.jalnoren.color.utils.thread.KidsThreadUtil;
import com.google.gson.reflect.TypeToken;
import com.ralbetec.android.analysis.helper.SharjahAssistHelper;
import com.ralbetec.android.ipc.annotation.IPCAnnotation;
import com.ralbetec.jalnoren.base.BBHelper;

import java.util.HashMap;
import java.util.Map;

public class SharjahPoint {

    protected SharjahEvent event;
    /**
     * Values are stored as strings, because putParam converts any object with String.valueOf, so a
     * null argument becomes "null".
     */
    protected final Map<String, String> params = new HashMap<>(5);

    public SharjahPoint(SharjahEvent sharjahEvent) {
        event = sharjahEvent;
    }

    /**
     * Stays null or empty until a domain is found, so a failed or empty lookup is retried on the
     * next call.
     */
    private static String domainCache = null;

    public static void addCommonParam(Map<String, String> params) {
        if (params == null) {
            return;
        }
        params.put("netStatus", KidsNetUtil.getNetworkType());
        params.put("zone", getDomain());
    }

    private static String getDomain() {
        if (TextUtils.isEmpty(domainCache)) {
            String cacheDomainData = (String) KidsSpUtil.get(SpKey.AreaDomainData);
            try {
                Map<String, String> cacheMap = KidsGsonUtil.fromJsonSafe(cacheDomainData,
                        new TypeToken<Map<String, String>>() {
                        }.getType());
                if (cacheMap != null) {
                    // Tries the "Domain" key first and falls back to "domain"; if both are missing
                    // the cache stays null, and null is put as the zone value.
                    domainCache = cacheMap.get("Domain");
                    if (TextUtils.isEmpty(domainCache)) {
                        domainCache = cacheMap.get("domain");
                    }
                }
            } catch (Exception e) {
                // 解析失败时不带区域信息
            }
        }
        return domainCache;
    }

    /**
     * 供非主进程上报事件，由 IPC 切面转发，内部切换线程。
     */
    @IPCAnnotation
    private static void ipcReport(String eventId, String params) {
        KidsThreadUtil.executeOnIpcPool(() -> {
            Map<String, String> map = KidsGsonUtil.fromJsonSafe(params,
                    new TypeToken<Map<String, String>>() {
                    }.getType());
            SharjahAssistHelper.customReport(eventId, map);
        });
    }

    public SharjahPoint putParam(String key, Object param) {
        params.put(key, String.valueOf(param));
        return this;
    }

    public void report() {
        // Adds the common params into this point's own map, so calling report again overwrites the
        // same two keys.
        SharjahPoint.addCommonParam(params);
        KidsLogUtil.logFormat(KidsLogTag.ANALYTICS, "【Sharjah】事件Id = %s\n param = %s", event.eventId, params);
        if (BBHelper.isMainProcessCached()) {
            KidsThreadUtil.executeOnIpcPool(() -> {
                SharjahAssistHelper.customReport(event.eventId, params);
            });
        } else {
            KidsThreadUtil.executeOnIpcPool(() -> {
                SharjahPoint.ipcReport(event.eventId, KidsGsonUtil.toJson2(params));
            });
        }
    }
}
