/*
 * Counts config show and click reports in memory and sends them when any activity stops.
 * reportSystem drops incomplete beans. addReport keeps one ReportEventValue per cache key, and its
 * params map counts each added action. flushReports sends every cached event through
 * SharjahAssistHelper.eventPot and then empties the cache. Both run under the instance lock, so a
 * flush cannot interleave with a count update.
 */
package com.ralbetec.android.config.library.report;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import com.ralbetec.android.analysis.helper.SharjahAssistHelper;
import com.ralbetec.android.config.library.bean.report.IReportBean;
import com.ralbetec.android.config.library.bean.report.ReportEventValue;
import com.ralbetec.android.config.library.bean.report.wrap.ConfigClickReport;
import com.ralbetec.android.config.library.bean.report.wrap.ConfigShowReport;
import com.ralbetec.android.util.Utils;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class BBReportImpl implements IBBReport, Application.ActivityLifecycleCallbacks {
    /**
     * Maps cache key to ReportEventValue. ConcurrentHashMap rejects null keys, so assembleCacheKey
     * must not return null.
     */
    private ConcurrentHashMap reportCache = new ConcurrentHashMap();

    public BBReportImpl() {
        Application application = Utils.getApp();
        if (application != null) {
            // Without an Application, no callbacks are registered and nothing triggers a flush.
            application.registerActivityLifecycleCallbacks(this);
        }
    }

    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    public void onActivityStarted(Activity activity) {
    }

    public void onActivityResumed(Activity activity) {
    }

    public void onActivityPaused(Activity activity) {
    }

    public void onActivityStopped(Activity activity) {
        // Counts build up between activity stops and are sent as one event per key at each stop.
        flushReports();
    }

    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    public void onActivityDestroyed(Activity activity) {
    }

    private void addReport(IReportBean iReportBean) {
        synchronized (this) {
            String cacheKey = iReportBean.assembleCacheKey();
            // The first report for a key creates the event from the bean's initial map. Later
            // reports reuse it, so their initial maps are ignored.
            if (reportCache.get(cacheKey) == null) {
                ReportEventValue eventValue = ReportEventValue.build(iReportBean.getEventName(), iReportBean.getInitEventMap());
                reportCache.put(cacheKey, eventValue);
            }
            ReportEventValue reportEventValue = (ReportEventValue) reportCache.get(cacheKey);
            Map<String, String> eventMap = reportEventValue.getEventParams();
            // The count is kept as a decimal string. For example, a first "click" stores "1", and
            // the next click under the same key parses "1" and stores "2".
            String numStr = eventMap.get(iReportBean.getAddedAction());
            if (TextUtils.isEmpty(numStr)) {
                eventMap.put(iReportBean.getAddedAction(), "1");
            } else {
                int num = Integer.parseInt(numStr);
                eventMap.put(iReportBean.getAddedAction(), String.valueOf(num + 1));
            }
        }
    }

    private void flushReports() {
        synchronized (this) {
            if (!reportCache.isEmpty()) {
                Iterator iterator = reportCache.entrySet().iterator();
                while (iterator.hasNext()) {
                    ConcurrentHashMap.Entry entry = (ConcurrentHashMap.Entry) iterator.next();
                    if (entry == null)
                        continue;
                    ReportEventValue reportEventValue = (ReportEventValue) entry.getValue();
                    if (reportEventValue == null)
                        continue;
                    SharjahAssistHelper.eventPot(reportEventValue.getEventName(), reportEventValue.getEventParams());
                }
                // The cache is cleared only after every entry has been passed to eventPot.
                reportCache.clear();
            }
        }
    }

    @Override
    public void reportSystem(IReportBean iReportBean) {
        // Rejects beans with no main key value, no initial map or no action, so addReport can rely
        // on all three.
        if (iReportBean == null ||
                TextUtils.isEmpty(iReportBean.getMainKeyValue()) ||
                iReportBean.getInitEventMap() == null ||
                TextUtils.isEmpty(iReportBean.getAddedAction())) {
            return;
        }
        addReport(iReportBean);
    }

    @Override
    public void reportSystemConfigByClick(String topKey) {
        // Wraps topKey in a click report bean and sends it through the same validation.
        ConfigClickReport configClickReport = new ConfigClickReport(topKey);
        reportSystem(configClickReport);
    }

    @Override
    public void reportSystemConfigByShow(String topKey) {
        ConfigShowReport configShowReport = new ConfigShowReport(topKey);
        reportSystem(configShowReport);
    }
}
