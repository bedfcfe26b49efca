/*
 * Tracks activity lifecycle, foreground and background switches and network changes to decide when
 * buffered user-behavior records are uploaded, and keeps per-page behavior entries in memory until
 * each page is left. A single instance comes from a lazy holder; startup registers it for
 * lifecycle callbacks and runs a cold-start database check, and the first created activity
 * triggers a one-time setup of the network module, receivers and database pruning. Page and event
 * entries pass through addUserBehaviorEntryMapItem and pushVerifyDataToList, which compute page
 * durations and hand each entry to writeUserBehaviorToList. That method forwards to the analytics
 * logic and, when enabled, the development-history logic. exitReport flushes every open page,
 * forces uploads and resets the shared state so a later startup can initialize again.
 */
package com.ralbetec.android.analysis.sharjah;

import android.app.Activity;
import android.app.Application;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.RestrictTo;

import com.ralbetec.android.analysis.helper.UmengAssistHelper;
import com.ralbetec.android.analysis.sharjah.bean.SharjahAnalysisModuleConfigBuildBean;
import com.ralbetec.android.analysis.sharjah.bean.UserBehaviorEntry;
import com.ralbetec.android.analysis.sharjah.bean.UserPathDataEntry;
import com.ralbetec.android.analysis.sharjah.business.presenter.impl.PushCLickPresenterImpl;
import com.ralbetec.android.analysis.sharjah.business.presenter.impl.UserBehaviorPresenterImpl;
import com.ralbetec.android.analysis.sharjah.db.SharjahDBManager;
import com.ralbetec.android.analysis.sharjah.logic.PageViewMonitorLogic;
import com.ralbetec.android.analysis.sharjah.logic.UserBehaviorAnalyticsLogic;
import com.ralbetec.android.analysis.sharjah.logic.UserDevelopmentHistroyAnalyticsLogic;
import com.ralbetec.android.analysis.sharjah.port.IExitRequestCallBack;
import com.ralbetec.android.analysis.sharjah.port.IRequestOverForExit;
import com.ralbetec.android.analysis.sharjah.receiver.HomeAndScreenWatcherReceiver;
import com.ralbetec.android.analysis.sharjah.receiver.IHomeWatchCallBack;
import com.ralbetec.android.analysis.sharjah.receiver.LocalBroadcastReceiver;
import com.ralbetec.android.analysis.sharjah.util.ApplicationUtil;
import com.ralbetec.android.analysis.sharjah.util.ProcessControl;
import com.ralbetec.android.analysis.sharjah.util.ProcessUtil;
import com.ralbetec.android.analysis.sharjah.util.ThreadUtils;
import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.android.base.util.L;
import com.ralbetec.android.base.util.SpUtil;
import com.ralbetec.android.networkchange.BBNetWorkChange;
import com.ralbetec.android.networkchange.mode.NetWorkMonitor;
import com.ralbetec.android.networkchange.port.INetWorkStateChangeListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class BusinessLogicManager implements Application.ActivityLifecycleCallbacks, INetWorkStateChangeListener, IHomeWatchCallBack {
    private static volatile BusinessLogicManager instance;

    /**
     * Set when the last started activity stops; read and cleared by the next resume in
     * checkRuleForActivityResume.
     */
    private boolean needBackGroundReturn;
    /**
     * Live activities in creation order, so the last item is the current one; null until the first
     * pushActivity and again after a non-empty exitReport.
     */
    private List<Activity> mActivitys;

    /**
     * Started-but-not-stopped activities; a stop that brings it to zero marks the app as gone to
     * background.
     */
    private int countNum;

    /**
     * Makes initDeviceAndMission run once; recycleBeanToGC sets it back to false so setup can run
     * again after exit.
     */
    private boolean isInit = false;

    /**
     * True when the cold-start check found stored records but no device init info; the next
     * background event retries the upload once and clears it.
     */
    private boolean startUpLoadRetry;

    /**
     * Time of the most recent pause; 0 means no pause since the last reset, which disables the
     * 30-minute check on resume.
     */
    private long pagePauseTimeMillis;

    /**
     * Time of the last background handling; calls within 3 s of it skip the upload.
     */
    private long lastTime;

    //注册本地广播接收者
    private LocalBroadcastReceiver localBroadcastReceiver;
    private String[] localBroadcastAction = {"com.android.cookie.changed"};

    //监听home键广播
    private HomeAndScreenWatcherReceiver homeAndScreenWatcherReceiver = null;
    /**
     * Actions the home and screen receiver filter is built from, added one by one in
     * registerHomeAndScreenWatcherReceiver.
     */
    private String[] homeAndScreenWatcherAction = {"android.intent.action.CLOSE_SYSTEM_DIALOGS",
            "android.intent.action.SCREEN_OFF", "android.intent.action.SCREEN_ON", "android.intent.action.USER_PRESENT"};

    private PageViewMonitorLogic pageViewMonitorLogic;
    private PushCLickPresenterImpl pushCLickPresenter;

    /**
     * Pending entries per page name, created lazily as a ConcurrentHashMap; holds event entries
     * plus at most the latest page entry for a page, and is nulled on exit.
     */
    public Map<String, List<UserBehaviorEntry>> userBehaviorEntryMap;

    /**
     * Latest path entry per page name; a later entry for the same page overwrites the earlier one.
     */
    public HashMap<String, UserPathDataEntry> userPathDataEntryMap;

    /**
     * The holder class is only loaded on the first call, so the instance is created lazily without
     * explicit locking.
     */
    public static BusinessLogicManager getInstance() {
        return SingletonHolder.instance;
    }

    private UserBehaviorAnalyticsLogic userBehaviorAnalyticsLogic;

    private UserBehaviorPresenterImpl userBehaviorPresenter;

    private UserDevelopmentHistroyAnalyticsLogic userDevelopmentHistroyAnalyticsLogic;

    /**
     * 查询db里面是否用数据，开启轮询策略。
     */
    private void checkDBAndUpload() {
        // The main-process pid is stored before the record count is read.
        fetchPidAndServerTime();
        long userBehaviorEntryCount = SharjahDBManager.getInstance().queryDBAllTableRecord();
        // With records and device init info, uploads at once; without init info the upload is
        // deferred to clickHomeKeyCallBack via startUpLoadRetry; with no records only a log line
        // is written.
        if (userBehaviorEntryCount > 0) {
            if (!TextUtils.isEmpty(BBSharjahAnalysis.getInstance().getDeviceInitInfo())) {
                startUpLoadRetry = false;
                userBehaviorAnalyticsLogic().uploadRecodeInfo(true);
            } else {
                startUpLoadRetry = true;
            }
        } else {
            L.errorFormat("bb_sharjah", "启动检查上报，无数据上报");
        }
    }

    /**
     * 检测轮询上报返回前台策略
     */
    private void checkRuleForActivityResume() {
        //如果用户曾经返回后台触发上报逻辑
        if (pagePauseTimeMillis > 0 && isNeedBackGroundReturn()) {
            // 1800000 ms is 30 minutes: a pause at time t followed by a resume at t + 31 min
            // passes and triggers checkDBAndUpload, while t + 29 min does not.
            if (System.currentTimeMillis() - pagePauseTimeMillis >= 1800000L) {
                L.errorFormat("bb_sharjah", "热启动，距离上次启动30min");
                checkDBAndUpload();
            } else {
                L.errorFormat("bb_sharjah", "热启动，距离上次启动不足30min");
            }
        }
        // Cleared on every resume so a later resume without a fresh trip to background does not
        // repeat the check.
        setNeedBackGroundReturn(false);
    }

    /**
     * Event entries (non-empty event code) are appended to the page's list; a page entry instead
     * closes the previous tail entry if it is also a page entry, writing it out with its duration
     * and replacing it, so a page keeps at most one pending page entry. A page name seen for the
     * first time, or whose list is empty, gets a fresh list, and then prePageName's entries are
     * flushed.
     */
    public synchronized void addUserBehaviorEntryMapItem(String pageName, String prePageName, UserBehaviorEntry userBehaviorEntry) {
        if (userBehaviorEntryMap == null) {
            userBehaviorEntryMap = new ConcurrentHashMap();
        }

        if (TextUtils.isEmpty(pageName)) {
            return;
        }

        List<UserBehaviorEntry> userBehaviorEntryList;

        if (userBehaviorEntryMap.containsKey(pageName)) {
            int entryCount = userBehaviorEntryMap.get(pageName).size();
            if (entryCount > 0) {
                userBehaviorEntryList = userBehaviorEntryMap.get(pageName);
                if (userBehaviorEntryList == null || userBehaviorEntryList.isEmpty()) {
                    return;
                }
                //判断当前对象是普通页面还是事件页面，事件页面直接添加。页面的话，需要修改上一个页面的时长
                UserBehaviorEntry behaviorEntry = null;
                if (TextUtils.isEmpty(userBehaviorEntry.getEventCode())) {
                    behaviorEntry = userBehaviorEntryList.get(entryCount - 1);
                    if (behaviorEntry != null && TextUtils.isEmpty(behaviorEntry.getEventCode())) {
                        // Seconds between the two creation times, truncated: creation at 1000 ms
                        // and 6500 ms gives 5500 / 1000 = 5.
                        int pageTime = (int) (Math.abs(userBehaviorEntry.getCreateDate() - behaviorEntry.getCreateDate()) / 1000L);
                        behaviorEntry.getRead().setPageSecond(pageTime);
                        writeUserBehaviorToList(behaviorEntry, "event_type_page_jump");
                    }
                }

                // The new entry is appended before the old page entry is removed, so the list
                // never becomes empty in between.
                userBehaviorEntryList.add(userBehaviorEntry);

                if (behaviorEntry != null && TextUtils.isEmpty(behaviorEntry.getEventCode())) {
                    userBehaviorEntryList.remove(behaviorEntry);
                }
                return;
            }
        }
        userBehaviorEntryList = new ArrayList<>();
        userBehaviorEntryList.add(userBehaviorEntry);
        userBehaviorEntryMap.put(pageName, userBehaviorEntryList);
        // Opening a new page's list flushes the page it came from.
        if (!TextUtils.isEmpty(prePageName)) {
            pushVerifyDataToList(prePageName);
        }
    }

    /**
     * Synchronized because the map is a plain HashMap; an empty page name is ignored after the map
     * is created.
     */
    public synchronized void addUserPathDataEntryMapItem(String pageName, UserPathDataEntry userPathDataEntry) {
        if (userPathDataEntryMap == null) {
            userPathDataEntryMap = new HashMap();
        }

        if (TextUtils.isEmpty(pageName)) {
            return;
        }

        userPathDataEntryMap.put(pageName, userPathDataEntry);
    }

    /**
     * Removes one page entry only when the page's list holds no event entries; if any entry has an
     * event code nothing changes. The map then holds a copy-on-write copy instead of the original
     * list.
     */
    public void clearSpecialPageInfo(String pageName) {
        if (TextUtils.isEmpty(pageName)) {
            return;
        }
        if (userBehaviorEntryMap == null || !userBehaviorEntryMap.containsKey(pageName)) {
            return;
        }
        List<UserBehaviorEntry> userBehaviorEntryList = userBehaviorEntryMap.get(pageName);
        if (userBehaviorEntryList == null || userBehaviorEntryList.isEmpty()) {
            return;
        }
        CopyOnWriteArrayList<UserBehaviorEntry> copyOnWriteArrayList = new CopyOnWriteArrayList<>();
        copyOnWriteArrayList.addAll(userBehaviorEntryList);
        //只有页面数据、没有事件数据时才移除页面数据
        boolean onlyPageData = true;
        for (UserBehaviorEntry userBehaviorEntry : copyOnWriteArrayList) {
            if (userBehaviorEntry != null && !TextUtils.isEmpty(userBehaviorEntry.getEventCode())) {
                onlyPageData = false;
                break;
            }
        }
        for (UserBehaviorEntry userBehaviorEntry : copyOnWriteArrayList) {
            if (userBehaviorEntry == null || !onlyPageData || !TextUtils.isEmpty(userBehaviorEntry.getEventCode())) {
                continue;
            }
            // Removing from a CopyOnWriteArrayList during this for-each is allowed because the
            // iterator walks a snapshot; the method returns after the first removal.
            copyOnWriteArrayList.remove(userBehaviorEntry);
            if (userBehaviorEntryMap != null) {
                userBehaviorEntryMap.put(pageName, copyOnWriteArrayList);
            }
            return;
        }
    }

    @Override
    public void clickHomeKeyCallBack(final boolean isShowMask, final String reason) {
        // The background work runs through ThreadUtils; onSuccess is left empty because no result
        // is returned.
        ThreadUtils.execute(new ThreadUtils.SimpleTask<Object>() {
            @Override
            public Object doInBackground() {
                if (!isShowMask) {
                    return null;
                }
                //屏幕锁屏，退回到桌面等事件发生则上报
                if ((Math.abs(System.currentTimeMillis() - lastTime)) > 3000L) {
                    L.errorFormat("bb_sharjah", "到后台上报");
                    UmengAssistHelper.eventPot("z010");
                    userBehaviorAnalyticsLogic().coerceUploadReport();
                    pushCLickPresenter().uploadPushClick();
                }
                lastTime = System.currentTimeMillis();
                // One-shot retry for a cold-start upload that was deferred for missing device init
                // info.
                if (startUpLoadRetry) {
                    startUpLoadRetry = false;
                    userBehaviorAnalyticsLogic().uploadRecodeInfo(true);
                }
                SharjahAnalysisModuleConfigBuildBean sharjahAnalysisModuleConfigBuildBean = BBSharjahAnalysis.getAnalysisModuleConfigBuildBean();
                if (sharjahAnalysisModuleConfigBuildBean != null) {
                    // Development-history upload only follows the "homekey" or "recentapps"
                    // reasons; onActivityStopped always passes "homekey".
                    if (sharjahAnalysisModuleConfigBuildBean.isOpenDevelopmentHistoryAnalytics()
                            && ("homekey".equals(reason) || "recentapps".equals(reason))) {
                        getInstance().getUserDevelopmentHistroyAnalyticsLogic().coerceUploadReport();
                    }
                    if (sharjahAnalysisModuleConfigBuildBean.isPageViewsMonitor()) {
                        getInstance().pageViewMonitorLogic().jumpOutOfPager();
                    }
                }
                return null;
            }

            @Override
            public void onSuccess(Object result) {

            }
        });
    }

    /**
     * Returns the most recently created activity not yet destroyed, or null when none are tracked.
     */
    public Activity currentActivity() {
        if (mActivitys != null && !mActivitys.isEmpty()) {
            return mActivitys.get(mActivitys.size() - 1);
        }
        return null;
    }

    private void popActivity(Activity activity) {
        if (mActivitys != null && mActivitys.contains(activity)) {
            mActivitys.remove(activity);
        }
    }

    /**
     * 结束生命周期走一遍
     *
     * @param eventInfoList
     */
    public void exitPushVerifyDataToList(List<String> eventInfoList) {
        // Each page is flushed before both maps are cleared and set to null, so the next add
        // creates fresh maps.
        for (String pageName : eventInfoList) {
            pushVerifyDataToList(pageName);
        }
        if (userBehaviorEntryMap != null) {
            userBehaviorEntryMap.clear();
            userBehaviorEntryMap = null;
        }
        if (userPathDataEntryMap != null) {
            userPathDataEntryMap.clear();
            userPathDataEntryMap = null;
        }
    }

    /**
     * Order matters: open pages are flushed and the stack emptied, the exit listener is set before
     * the forced upload starts, and state is reset last. The listener drops the analytics logic
     * and presenter, reports the logic's simple class name to the callback and clears
     * ProcessControl.
     */
    public void exitReport(final IExitRequestCallBack callBack) {
        if (mActivitys != null && !mActivitys.isEmpty()) {
            List<String> activityPageNameList = new ArrayList<>();
            for (Activity bean : mActivitys) {
                activityPageNameList.add(bean.getClass().getName());
            }
            exitPushVerifyDataToList(activityPageNameList);
            activityPageNameList.clear();
            mActivitys.clear();
            mActivitys = null;
        }

        userBehaviorAnalyticsLogic().setRequestOverForExitListener(new IRequestOverForExit() {
            @Override
            public void iRequestCallBackForExit() {
                userBehaviorAnalyticsLogic = null;
                userBehaviorPresenter = null;
                if (callBack != null) {
                    callBack.requestCallBackInterface(UserBehaviorAnalyticsLogic.class.getSimpleName());
                }

                ProcessControl.getInstance().clear();
            }
        });
        userBehaviorAnalyticsLogic().coerceUploadReport();
        if (BBSharjahAnalysis.getAnalysisModuleConfigBuildBean().isOpenDevelopmentHistoryAnalytics()) {
            getUserDevelopmentHistroyAnalyticsLogic().coerceUploadReport();
        }

        if (BBSharjahAnalysis.getAnalysisModuleConfigBuildBean().isPageViewsMonitor()) {
            pageViewMonitorLogic().coerceUploadReport();
        }

        // The analytics logic is kept here; it is released by the exit listener once its request
        // ends.
        recycleBeanToGC();
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public void fetchPidAndServerTime() {
        if (ProcessUtil.isMainProcess(BBModuleManager.getContext())) {
            int pid = android.os.Process.myPid();
            if (SpUtil.getNamed("sharjah_config").getInt("spf_key_main_process_id", -1) != pid) {
                SpUtil.getNamed("sharjah_config").putInt("spf_key_main_process_id", pid);
            }
        }
    }

    /**
     * Created on first use and reused afterwards.
     */
    public UserDevelopmentHistroyAnalyticsLogic getUserDevelopmentHistroyAnalyticsLogic() {
        if (userDevelopmentHistroyAnalyticsLogic == null) {
            userDevelopmentHistroyAnalyticsLogic = new UserDevelopmentHistroyAnalyticsLogic();
        }
        return userDevelopmentHistroyAnalyticsLogic;
    }

    /**
     * Initializes the network module, registers the network listener and local receiver, and
     * prunes stored report entries through the DB manager, once until the next reset.
     */
    public void initDeviceAndMission() {
        if (!isInit) {
            isInit = true;
            //初始化module
            BBNetWorkChange.getInstance(BBModuleManager.getContext()).initModule();
            //注册广播
            registerBroadcastReceiver();

            SharjahDBManager.getInstance().deleteUserReportEntryOutsideSevenDay();
        }
    }


    public boolean isNeedBackGroundReturn() {
        return needBackGroundReturn;
    }

    @NetWorkMonitor(monitorFilter = {1, 2})
    @Override
    public void netWorkStateChangeCallback(int oldNetWorkState, int newNetWorkState) {
        if (oldNetWorkState != newNetWorkState) {
            if (SharjahDBManager.getInstance().queryDBAllTableRecord() <= 0) {
                L.errorFormat("bb_sharjah", "网络。db已经没有数据需要上传了");
                return;
            }
            L.errorFormat("bb_sharjah", "网络变化上报策略");
            userBehaviorAnalyticsLogic().uploadRecodeInfo();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Setup runs lazily on the first created activity, before the activity is pushed onto the
        // stack.
        initDeviceAndMission();
        pushActivity(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        countNum++;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // The resume check runs before the page name is updated, so the background flag is
        // consumed first.
        checkRuleForActivityResume();
        BBSharjahAnalysis.getInstance().setPageName(activity.getClass().getName());
        if (BBSharjahAnalysis.getAnalysisModuleConfigBuildBean().isPageViewsMonitor()) {
            pageViewMonitorLogic().onResume(activity);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // Every pause updates the time, so the resume check measures from the last pause before
        // going to background.
        pagePauseTimeMillis = System.currentTimeMillis();
        if (BBSharjahAnalysis.getAnalysisModuleConfigBuildBean().isPageViewsMonitor()) {
            pageViewMonitorLogic().onPause(activity);
        }
    }


    @Override
    public void onActivityStopped(Activity activity) {
        // When this reaches zero the flag is set and background handling runs with reason
        // "homekey".
        countNum--;
        //说明后台
        if (countNum == 0) {
            setNeedBackGroundReturn(true);
            //后台
            clickHomeKeyCallBack(true, "homekey");
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    /**
     * The activity leaves the stack and its pending entries, keyed by class name, are flushed.
     */
    @Override
    public void onActivityDestroyed(Activity activity) {
        if (mActivitys != null && !mActivitys.isEmpty()) {
            if (mActivitys.contains(activity)) {
                popActivity(activity);
            }
        }
        pushVerifyDataToList(activity.getClass().getName());
    }

    private void pushActivity(Activity activity) {
        if (mActivitys == null) {
            //线程安全，按照保持添加进去的顺序添加到集合中
            mActivitys = Collections.synchronizedList(new LinkedList<>());
        }
        mActivitys.add(activity);
    }

    public PageViewMonitorLogic pageViewMonitorLogic() {
        if (pageViewMonitorLogic == null) {
            pageViewMonitorLogic = new PageViewMonitorLogic();
        }
        return pageViewMonitorLogic;
    }


    public PushCLickPresenterImpl pushCLickPresenter() {
        if (pushCLickPresenter == null) {
            pushCLickPresenter = new PushCLickPresenterImpl();
        }
        return pushCLickPresenter;
    }


    //先核验再删除
    public void pushVerifyDataToList(String pageName) {
        if (userBehaviorEntryMap != null && userBehaviorEntryMap.containsKey(pageName)) {
            List<UserBehaviorEntry> userBehaviorEntryList = userBehaviorEntryMap.get(pageName);
            if (userBehaviorEntryList != null && !userBehaviorEntryList.isEmpty()) {
                CopyOnWriteArrayList<UserBehaviorEntry> copyOnWriteArrayList = new CopyOnWriteArrayList<>();
                copyOnWriteArrayList.addAll(userBehaviorEntryList);
                long nowTime = System.currentTimeMillis();
                if (!copyOnWriteArrayList.isEmpty()) {
                    for (UserBehaviorEntry userBehaviorEntry : copyOnWriteArrayList) {
                        if (userBehaviorEntry == null) {
                            continue;
                        }
                        //普通页面记录页面跳出时的时长
                        int pageTime = (int) (Math.abs(nowTime - userBehaviorEntry.getCreateDate()) / 1000L);
                        if (userBehaviorEntry.getRead() != null) {
                            userBehaviorEntry.getRead().setPageSecond(pageTime);
                        }

                        //处理事件数据和页面数据混合
                        writeUserBehaviorToList(userBehaviorEntry, TextUtils.isEmpty(userBehaviorEntry.getEventCode()) ?
                                "event_type_page_jump" : "event_type_data_check");
                    }
                }
            }
            // Removal is wrapped so an exception here is only printed and does not stop the
            // caller.
            try {
                if (userBehaviorEntryMap != null && !userBehaviorEntryMap.isEmpty()) {
                    if (userBehaviorEntryMap.containsKey(pageName)) {
                        userBehaviorEntryMap.remove(pageName);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Registers this instance as a page network listener and registers the local broadcast
     * receiver.
     */
    public void registerBroadcastReceiver() {
        BBNetWorkChange.getInstance(BBModuleManager.getContext()).registerPageNetWorkChangeListener(this);

        registerLocalBroadcastReceiver();
    }

    public void setNeedBackGroundReturn(boolean needBackGroundReturn) {
        this.needBackGroundReturn = needBackGroundReturn;
    }

    /**
     * Must run for lifecycle tracking to start; registration is skipped when no Application is
     * available, but the cold-start database check still runs.
     */
    public void startup() {
        Application application = ApplicationUtil.getApplication();
        if (application != null) {
            application.registerActivityLifecycleCallbacks(this);
        }
        L.debugFormat("bb_sharjah", "冷启动");
        checkDBAndUpload();
    }

    public void submitPushClick(String pushClickId) {
        // Empty push click ids are logged and ignored.
        if (TextUtils.isEmpty(pushClickId)) {
            L.debugFormat("bb_sharjah", "pushClickId不能为空");
            return;
        }
        pushCLickPresenter().submitPushClick(pushClickId);
    }

    /**
     * Reverses registerBroadcastReceiver; safe to repeat because the local receiver is nulled once
     * unregistered.
     */
    public void unRegisterBroadcastReceiver() {
        BBNetWorkChange.getInstance(BBModuleManager.getContext()).unregisterPageNetWorkChangeListener(this);
        //反注册本地广播接收者
        unRegisterLocalBroadcastReceiver();
    }

    /**
     * 注册监听Home键广播
     */
    private void registerHomeAndScreenWatcherReceiver() {
        // The callback is set to this instance so received broadcasts reach clickHomeKeyCallBack.
        homeAndScreenWatcherReceiver = new HomeAndScreenWatcherReceiver();
        homeAndScreenWatcherReceiver.setHomeWatchCallBack(this);
        IntentFilter homeAndScreenFilter = new IntentFilter();
        for (String action : homeAndScreenWatcherAction) {
            homeAndScreenFilter.addAction(action);
        }
        BBModuleManager.getContext().registerReceiver(homeAndScreenWatcherReceiver, homeAndScreenFilter);
    }

    /**
     * 注册本地广播接收者
     */
    private void registerLocalBroadcastReceiver() {
        localBroadcastReceiver = new LocalBroadcastReceiver();
        IntentFilter localBroadcastFilter = new IntentFilter();
        for (String action : localBroadcastAction) {
            localBroadcastFilter.addAction(action);
        }
        BBModuleManager.getContext().registerReceiver(localBroadcastReceiver, localBroadcastFilter);
    }

    private void unRegisterHomeAndScreenWatcherReceiver() {
        if (homeAndScreenWatcherReceiver != null) {
            // The callback is detached before unregistering, and the field is nulled so a second
            // call does nothing.
            homeAndScreenWatcherReceiver.setHomeWatchCallBack(null);
            BBModuleManager.getContext().unregisterReceiver(homeAndScreenWatcherReceiver);
            homeAndScreenWatcherReceiver = null;
        }
    }

    private void unRegisterLocalBroadcastReceiver() {
        if (localBroadcastReceiver != null) {
            // Nulling the field makes a repeated unregister a no-op instead of unregistering
            // twice.
            BBModuleManager.getContext().unregisterReceiver(localBroadcastReceiver);
            localBroadcastReceiver = null;
        }
    }

    /**
     * Created on first use; after the exit listener nulls it, the next call creates a fresh
     * instance.
     */
    public UserBehaviorAnalyticsLogic userBehaviorAnalyticsLogic() {
        if (userBehaviorAnalyticsLogic == null) {
            userBehaviorAnalyticsLogic = new UserBehaviorAnalyticsLogic();
        }
        return userBehaviorAnalyticsLogic;
    }

    /**
     * The presenter is wired to the same analytics logic instance this manager hands out.
     */
    public UserBehaviorPresenterImpl userBehaviorPresenter() {
        if (userBehaviorPresenter == null) {
            userBehaviorPresenter = new UserBehaviorPresenterImpl();
            userBehaviorPresenter.setUserBehaviorAnalyticsLogic(userBehaviorAnalyticsLogic());
        }
        return userBehaviorPresenter;
    }

    protected void writeUserBehaviorToList(UserBehaviorEntry userBehaviorEntry, String eventType) {
        writeUserBehaviorToList(userBehaviorEntry, eventType, false);
    }

    /**
     * Entries with no session ID are dropped. A clone is taken before the entry goes to the
     * analytics logic, and the clone, not the original, is passed to the development-history logic
     * when that analysis is enabled.
     */
    protected void writeUserBehaviorToList(UserBehaviorEntry userBehaviorEntry, String eventType, boolean allowEmptyBizParams) {
        if (userBehaviorEntry == null || TextUtils.isEmpty(userBehaviorEntry.getSessionID())) {
            return;
        }
        UserBehaviorEntry copyUserBehaviorEntry = (UserBehaviorEntry) userBehaviorEntry.clone();
        getInstance().userBehaviorAnalyticsLogic().writeUserBehaviorToList(userBehaviorEntry, eventType, allowEmptyBizParams);
        if (BBSharjahAnalysis.getAnalysisModuleConfigBuildBean().isOpenDevelopmentHistoryAnalytics()) {
            getInstance().getUserDevelopmentHistroyAnalyticsLogic().syncFilterDevelopmentHistoryToList(copyUserBehaviorEntry, eventType);
        }
    }


    /**
     * Holds the single instance; its static field is set when the holder class is first loaded.
     */
    private static class SingletonHolder {

        public static final BusinessLogicManager instance = new BusinessLogicManager();

    }

    /**
     * Private so instances only come from getInstance.
     */
    private BusinessLogicManager() {

    }

    /**
     * Resets the timers, init and retry flags and drops the page view and push click objects so
     * they are rebuilt on next use; isInit = false lets the next created activity repeat setup,
     * and receivers are unregistered last.
     */
    private void recycleBeanToGC() {
        pagePauseTimeMillis = 0;
        lastTime = 0;
        isInit = false;
        startUpLoadRetry = false;
        pageViewMonitorLogic = null;
        pushCLickPresenter = null;
        unRegisterBroadcastReceiver();
    }

}
