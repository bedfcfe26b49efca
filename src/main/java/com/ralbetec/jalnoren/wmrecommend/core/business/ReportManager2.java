/*
 * Collects recommendation statistics in memory and uploads them in batches, keeping a database
 * copy in step. recordReport hands each event to a worker thread, where mergeReport files it under
 * a key made from session, place and page. It may start report2 at once when the interval has
 * passed, and can also debounce a delayed report2. While an upload is in flight, isReporting sends
 * new events to tempReports instead of the pending map. flushReports then merges them back, clears
 * the reporting flag and rewrites the stored rows. The same object monitor guards report2,
 * mergeReport and flushReports.
 */
package com.ralbetec.jalnoren.wmrecommend.core.business;

import android.text.TextUtils;

import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.android.util.NetworkUtils;
import com.ralbetec.jalnoren.wmrecommend.base.WMRLog;
import com.ralbetec.jalnoren.wmrecommend.base.utils.WMRCollectionUtil;
import com.ralbetec.jalnoren.wmrecommend.base.utils.WMRGsonUtil;
import com.ralbetec.jalnoren.wmrecommend.base.utils.WMRMD5Util;
import com.ralbetec.jalnoren.wmrecommend.base.utils.WMRMMKVUtil;
import com.ralbetec.jalnoren.wmrecommend.base.utils.WMRThreadUtil;
import com.ralbetec.jalnoren.wmrecommend.core.bean.DBReportDataBean;
import com.ralbetec.jalnoren.wmrecommend.core.bean.RecommendsBean;
import com.ralbetec.jalnoren.wmrecommend.core.bean.ReportDataBean;
import com.ralbetec.jalnoren.wmrecommend.core.bean.ResultDataBean;
import com.ralbetec.jalnoren.wmrecommend.core.bean.StatsBean;
import com.ralbetec.jalnoren.wmrecommend.core.bean.WMRConfig;
import com.ralbetec.jalnoren.wmrecommend.core.data.db.WMRDownloadDao;
import com.ralbetec.jalnoren.wmrecommend.core.interfaces.IRequestCallback;
import com.ralbetec.jalnoren.wmrecommend.core.interfaces.IWMRExitListener;
import com.ralbetec.jalnoren.wmrecommend.core.network.NetworkImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 上报数据管理类
 */

public final class ReportManager2 {

    public static ReportManager2 instance;

    /**
     * This is lazily created double-checked singleton access; every caller shares one instance and
     * its maps.
     */
    public static ReportManager2 getInstance() {
        if (instance == null) {
            synchronized (ReportManager2.class) {
                if (instance == null) {
                    instance = new ReportManager2();
                }
            }
        }
        return instance;
    }

    /**
     * It must be assigned before mergeReport or printDbData run, since both dereference it without
     * a null check.
     */
    public WMRConfig config;
    public IWMRExitListener exitListener;//上报了之后的监听
    public long lastReportTime;//上次上报时间

    //内存中的数据
    public HashMap pendingReports;

    /**
     * This creates the pending map on first use. The raw HashMap is returned as a typed map, so it
     * should only ever hold String keys and ReportDataBean values.
     */
    public Map<String, ReportDataBean> getReportMap() {
        if (pendingReports == null) {
            pendingReports = new HashMap<>();
        }
        return pendingReports;
    }

    /**
     * It is set by report2 and cleared only in flushReports or on report2's early exits. While it
     * is true, mergeReport writes to tempReports.
     */
    public boolean isReporting;//是否正在上报

    //临时数据
    public HashMap tempReports;

    /**
     * This routes writes away from the map being uploaded. While a report is in flight, events
     * land in tempReports, so a successful upload can clear the pending map without dropping them.
     */
    public Map<String, ReportDataBean> getCurrentReports() {
        if (isReporting) {
            if (tempReports == null) {
                tempReports = new HashMap();
            }
            return tempReports;
        }
        return getReportMap();
    }

    /**
     * The listener fires at most once: it is cleared after each call, so a later call does nothing
     * until it is reassigned.
     */
    public void notifyExit() {
        if (exitListener != null) {
            exitListener.onExit();
        }
        exitListener = null;
    }

    /**
     * Only one upload runs at a time. A second call while isReporting is true returns without
     * notifying the exit listener, and the flag is reset only by the early exits below or by
     * flushReports from the network callback.
     */
    public synchronized void report2() {
        if (isReporting) {
            WMRLog.i("WMR_数据上报", "正在上报。。。");
            return;
        }

        isReporting = true;

        WMRLog.i("WMR_数据上报", "设置上报状态:" + isReporting);

        // With no connection or no data, the flag must be reset here, because no network callback
        // will arrive to reset it.
        if (!NetworkUtils.isConnected(BBModuleManager.getContext().getApplicationContext())) {
            WMRLog.i("WMR_数据上报", "无网络，不上报数据");
            notifyExit();
            isReporting = false;
            WMRLog.i("WMR_数据上报", "设置上报状态:" + isReporting);
            return;
        }

        if (WMRCollectionUtil.isEmpty(getReportMap())) {
            WMRLog.i("WMR_数据上报", "无数据需要上报");
            notifyExit();
            isReporting = false;
            WMRLog.i("WMR_数据上报", "设置上报状态:" + isReporting);
            return;
        }

        //获取要上报的数据
        ArrayList<ReportDataBean> list = new ArrayList<>();
        // It snapshots the pending values into a new list, so the request does not hold the live
        // map.
        for (Map.Entry<String, ReportDataBean> entry : getReportMap().entrySet()) {
            list.add(entry.getValue());
        }

        for (ReportDataBean bean : list
        ) {
            // Any entry whose source app ID is still 0 gets the current configured ID before
            // sending.
            if (bean.getSourceAppID() == 0) {
                bean.setSourceAppID(SourceAppConfig.getInstance().sourceAppId);
            }
        }

        WMRLog.i("WMR_数据上报", "需要上报数据:" + WMRGsonUtil.getGson().toJson(list));

        // Both outcomes go through flushReports; only success also advances lastReportTime, so
        // after a failure shouldReport keeps returning true.
        NetworkImpl.getInstance().report(list, new IRequestCallback() {
            @Override
            public void success(ResultDataBean resultDataBean) {

                WMRLog.i("WMR_数据上报", "上报数据成功");

                lastReportTime = System.currentTimeMillis();
                flushReports(ReportManager2.this, true);
            }

            @Override
            public void fail(String msg) {
                WMRLog.i("WMR_数据上报", "上报数据失败:" + msg);
                flushReports(ReportManager2.this, false);
            }
        });

    }

    /**
     * It does the merge off the caller's thread. With schedule set, each call cancels the queued
     * reportRunnable and queues it again, so a burst of events leads to a single report 8 s after
     * the last one.
     */
    public void recordReport(final RecommendsBean recommendBean,
                             final StatsBean statsBean,
                             final boolean schedule) {
        WMRThreadUtil.postWorkThread(new Runnable() {
            @Override
            public void run() {
                mergeReport(recommendBean, statsBean);
                if (schedule) {
                    //移除掉旧任务，创建一个新的任务进行上报
                    WMRThreadUtil.removeUiThread(reportRunnable);
                    // 8 * 1000 gives a delay of 8000 ms.
                    WMRThreadUtil.postUiThread(reportRunnable, 8 * 1000);
                }
            }
        });
    }

    //合并数据
    public synchronized void mergeReport(RecommendsBean recommendBean, StatsBean statsBean) {
        String mEntityBase = config.getIAnalyticsInterface().getSessionId();

        // The identifier groups events by session, place and page info. Two events with the same
        // three values update one ReportDataBean, and a new session starts a new one.
        String identifier = WMRMD5Util.MD5Encode(mEntityBase + recommendBean.getPlaces() + recommendBean.getPageInfo());

        // It takes the insert path when the target map has no bean for this key. The update path
        // reads the same map through getCurrentReports.
        if (getCurrentReports().isEmpty()
                || !getCurrentReports().containsKey(identifier)) {

            //insert
            ReportDataBean dataBean = new ReportDataBean();
            dataBean.setSessionID(mEntityBase);
            dataBean.setSourceAppID(SourceAppConfig.getInstance().sourceAppId);

            // Traffic platform and template IDs are only filled from SourceAppConfig defaults when
            // the recommendation is not default data.
            if (!recommendBean.isDefaultData()) {

                dataBean.setTrafficPlatFormID(SourceAppConfig.getInstance().defaultPlaceType);

                dataBean.setTemplateID(SourceAppConfig.getInstance().defaultPlaces);
            }

            dataBean.setPlaceID(recommendBean.getPlaces());

            //模板组ID
            dataBean.setTrafficGroupID(recommendBean.getTrafficGroupID());
            //如果这个数据有模板code 就用，没有 就拿这个 placeId 去匹配一个
            if (!TextUtils.isEmpty(recommendBean.getPageCode())) {
                dataBean.setPageCode(recommendBean.getPageCode());
            } else {
                PlaceConfigManager placeConfigManager = PlaceConfigManager.getInstance();
                Integer placeId = dataBean.getPlaceID();
                // Without its own page code, the bean looks up the place's config by place ID; if
                // the config map is empty or has no entry, it gets "".
                dataBean.setPageCode(!WMRCollectionUtil.isEmpty(placeConfigManager.placeConfigMap)
                        && placeConfigManager.placeConfigMap.get(placeId) != null
                        ? placeConfigManager.placeConfigMap.get(placeId).getPageCodeStr() : "");
            }

            //abgroupno
            dataBean.setAbGroupNo(recommendBean.getAbGroupNo());
            //iscontrast
            dataBean.setIsContrast(recommendBean.getIsContrast());
            dataBean.setPageInfo(recommendBean.getPageInfo());

            //上报数据
            ArrayList<StatsBean> stats = new ArrayList<>();
            StatsBean statsBean2 = buildStatsBean(recommendBean, statsBean);
            stats.add(statsBean2);
            dataBean.setStats(stats);

            DBReportDataBean dbDataBean = new DBReportDataBean();
            // The database row holds the bean as JSON keyed by the same identifier as the memory
            // map.
            dbDataBean.setData(WMRGsonUtil.getGson().toJson(dataBean));
            dbDataBean.setIdentifier(identifier);


            //标记内存中
            getCurrentReports().put(identifier, dataBean);

            //是否debug
            if (config.isDebug()) {
                if (WMRCollectionUtil.isEmpty(getCurrentReports())) {
                    WMRLog.i("WMR_数据上报", "showAfter curReport无数据");
                } else {
                    WMRLog.i("WMR_数据上报", "showAfter curReport"
                            + WMRGsonUtil.getGson().toJson(getCurrentReports()));
                }
            }

            //是否达到上报时机  如果达到就提交数据
            if (shouldReport()) {
                // The bean is stored before this check, so an upload started here includes it, and
                // later events go to tempReports.
                report2();
            }

            // The insert is queued on the database thread after any report2 call above.
            WMRThreadUtil.postDbWorkThread(new SingleInsertTask(this, dbDataBean));

        } else {
            //update
            ReportDataBean dataBean = getCurrentReports().get(identifier);
            // This return is reached only if the map holds the key with a null value.
            if (dataBean == null) {
                return;
            }

            List<StatsBean> stats = dataBean.getStats();
            boolean find = false;
            for (StatsBean statsBeanTemp : stats
            ) {
                // Stats entries are matched by key: a matching stat absorbs the new counts,
                // otherwise a new stat is appended to the same bean.
                if (TextUtils.equals(recommendBean.getStatsKey(), statsBeanTemp.getKey())) {
                    //找到key相同的
                    statsBeanTemp.merge(statsBean);
                    find = true;
                    break;
                }
            }

            if (!find) {
                //没有key相同的
                StatsBean statsBean2 = buildStatsBean(recommendBean, statsBean);
                stats.add(statsBean2);
            }

            //是否debug
            if (config.isDebug()) {
                if (WMRCollectionUtil.isEmpty(getCurrentReports())) {
                    WMRLog.i("WMR_数据上报", "showAfter curReport无数据");
                } else {
                    WMRLog.i("WMR_数据上报", "showAfter curReport"
                            + WMRGsonUtil.getGson().toJson(getCurrentReports()));
                }
            }

            //是否达到上报时机  如果达到就提交数据
            if (shouldReport()) {
                report2();
            }

            //标记在数据库中的数据
            DBReportDataBean dbReportDao = new DBReportDataBean();
            // The whole updated bean is re-serialized, so the database row always matches the
            // memory copy.
            dbReportDao.setData(WMRGsonUtil.getGson().toJson(dataBean));
            dbReportDao.setIdentifier(identifier);

            WMRThreadUtil.postDbWorkThread(new UpdateDataTask(this, dbReportDao));
        }

    }

    //返回数据后，将内存中的数据改变
    public static void flushReports(final ReportManager2 owner, boolean success) {
        // It locks on the manager, the same monitor as report2 and mergeReport, so no event can be
        // filed while the maps are swapped.
        synchronized (owner) {

        // On failure the pending map is kept, so the next report2 sends the same beans again, plus
        // anything merged below.
        if (success) {
            //移除已上报的内存数据
            owner.getReportMap().clear();

        }

        if (owner.tempReports == null) {
            owner.tempReports = new HashMap();
        }
        //合并数据
        if (!owner.tempReports.isEmpty()) {

            if (owner.tempReports == null) {
                owner.tempReports = new HashMap();
            }
            HashMap tempReports = owner.tempReports;
            Map<String, ReportDataBean> reportMap = owner.getReportMap();
            if (tempReports != null && reportMap != null) {
                // Events gathered during the upload are folded in. A key already pending merges
                // into the existing bean; a new key is added as it is. Null keys or values are
                // skipped.
                for (Object item : tempReports.entrySet()) {
                    Map.Entry entry = (Map.Entry) item;
                    String key = (String) entry.getKey();
                    ReportDataBean value = (ReportDataBean) entry.getValue();
                    if (key != null && value != null) {
                        ReportDataBean existing = reportMap.get(key);
                        if (existing != null) {
                            existing.merge(value);
                        } else {
                            reportMap.put(key, value);
                        }
                    }
                }
            }
            if (owner.tempReports == null) {
                owner.tempReports = new HashMap();
            }
            // The temp map is emptied, not replaced, so the next upload starts collecting into a
            // clean map.
            owner.tempReports.clear();

        }

        // It stays null when nothing is pending, for example after a successful upload with no new
        // events, and that null is passed to DeleteThenInsertTask.
        ArrayList<DBReportDataBean> dbDataBeans = null;
        //获取数据
        Map<String, ReportDataBean> currentReports = owner.getReportMap();
        if (!WMRCollectionUtil.isEmpty(currentReports)) {
            dbDataBeans = new ArrayList<>();
            for (Map.Entry<String, ReportDataBean> entry : currentReports.entrySet()
            ) {
                DBReportDataBean dbDataBean = new DBReportDataBean();
                dbDataBean.setIdentifier(entry.getKey());
                dbDataBean.setData(WMRGsonUtil.getGson().toJson(entry.getValue()));
                dbDataBeans.add(dbDataBean);
            }

            WMRLog.i("WMR_数据上报", "assembleReportData:" + WMRGsonUtil.getGson().toJson(dbDataBeans));
        }

        // The flag is cleared only after the maps are reconciled, so mergeReport switches back to
        // the pending map only once the merge is complete.
        owner.isReporting = false;
        WMRLog.i("WMR_数据上报", "设置上报状态:" + owner.isReporting);
        // The database rewrite is queued with a snapshot of the pending beans as JSON, so it
        // reflects the state as of this flush.
        WMRThreadUtil.postDbWorkThread(new DeleteThenInsertTask(owner, dbDataBeans));
        }
    }

    /**
     * It returns true once the configured interval has passed since the last successful upload.
     * Before any upload, SourceAppConfig's start time is used as the reference point.
     */
    public boolean shouldReport() {
        if (lastReportTime == 0) {
            lastReportTime = SourceAppConfig.getInstance().startTime;
        }
        long field = System.currentTimeMillis() - lastReportTime;
        //上报间隔（分钟），未配置时默认5分钟
        SourceAppConfig sourceAppConfig = SourceAppConfig.getInstance();
        long reportInterval = 300000L;
        try {
            // A non-positive in-memory value is replaced by the stored setting, defaulting to 5,
            // and written back into SourceAppConfig.
            if (sourceAppConfig.reportIntervalMinutes <= 0) {
                sourceAppConfig.reportIntervalMinutes = WMRMMKVUtil.getInt("bbs_wmrsdk_config", "WMR_REPORT_INTERVAL", 5);
            }
            int intervalMinutes = sourceAppConfig.reportIntervalMinutes;
            if (intervalMinutes > 0) {
                // Minutes become milliseconds: 10 minutes gives 600000; a stored value of 0 or
                // less keeps the 300000 default.
                reportInterval = intervalMinutes * 60000L;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return field >= reportInterval;
    }

    /**
     * It builds a new stat entry with the recommendation's identifying fields, then merges in the
     * incoming counts, so the first event's counts are not lost.
     */
    public static StatsBean buildStatsBean(RecommendsBean recommendBean, StatsBean statsBean) {
        StatsBean statsBean2 = new StatsBean();
        statsBean2.setKey(recommendBean.getStatsKey());
        statsBean2.setAppID(recommendBean.getAppID());
        statsBean2.setPackageName(recommendBean.getCurJumpMarketPackageName());
        statsBean2.setTag(recommendBean.getTag());
        statsBean2.setRecommendID(recommendBean.getRecommendID());
        statsBean2.setAlgorithmID(recommendBean.getAlgorithmID());
        statsBean2.setMaterialID(recommendBean.getMaterialID());
        statsBean2.setAreaCode(recommendBean.getAreaCode());
        statsBean2.setImageType(recommendBean.getImageType());
        statsBean2.setDeepLink(recommendBean.getDeepLink());
        statsBean2.setAdId(String.valueOf(recommendBean.getAdId()));
        statsBean2.setActiveTagIDs(recommendBean.getActiveTagIDs());

        //添加上报数据
        statsBean2.merge(statsBean);
        return statsBean2;
    }

    /**
     * This is a debug-only dump of every stored row, read synchronously on the calling thread.
     */
    public void printDbData() {
        if (config.isDebug()) {

            List<DBReportDataBean> list = WMRDownloadDao.getInstance().queryAllDownload();
            if (!list.isEmpty()) {
                for (DBReportDataBean bean : list
                ) {
                    WMRLog.i("WMR_数据上报", "showAfter DB = " + bean.getData());
                }

            } else {
                WMRLog.i("WMR_数据上报", "本地无数据");
            }

        }
    }

    //上报任务
    public final Runnable reportRunnable = new Runnable() {
        // recordReport cancels and reposts this one instance, so it has to stay the same object
        // for the removal to match.
        @Override
        public void run() {
            report2();
        }
    };
}
