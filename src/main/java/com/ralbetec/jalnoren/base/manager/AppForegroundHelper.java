/*
 * Tracks whether the app and the current process are in the foreground by combining an activity
 * record kept in the main process with system queries. Activity callbacks reach setActiveActivity,
 * which stores the active process name and then sends addActivityToMainProcess through the
 * IPCIntercept around advice. The closures call the static aroundBody methods, which do the real
 * work on the singleton's fields. Once an activity has been recorded, foreground checks use the
 * tracked activity and the screen state. Before that, they query running processes once and cache
 * the answer. removeActivity updates the record and asks ForegroundStateManager to recheck the
 * background state.
 */
package com.ralbetec.jalnoren.base.manager;

import android.app.ActivityManager;
import android.content.Context;
import android.os.PowerManager;
import android.text.TextUtils;

import com.ralbetec.android.ipc.annotation.IPCAnnotation;
import com.ralbetec.jalnoren.base.BBHelper;
import com.ralbetec.jalnoren.base.proxy.LogUtil;
import com.ralbetec.jalnoren.base.sp.CommonSpUtil;
import com.ralbetec.jalnoren.base.utils.ProcessHelper;
import com.ralbetec.jalnoren.ipc.intercept.IPCIntercept;

import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

/**
 * 功能描述：应用当前前后台状态
 */

public class AppForegroundHelper {

    /**
     * Static join point descriptors are built once in ajc$preClinit and passed to Factory.makeJP
     * on each intercepted call.
     */
    private static JoinPoint.StaticPart addActivityJoinPoint;

    private static JoinPoint.StaticPart removeActivityJoinPoint;

    private static JoinPoint.StaticPart isAppOnForegroundJoinPoint;

    private static AppForegroundHelper instance;

    static {
        // ajc$preClinit must run before the instance is created, so the join point fields are set
        // before any intercepted method can be called.
        ajc$preClinit();
        instance = new AppForegroundHelper();
    }

    /**
     * 当前激活的Activity
     */
    private final List activities = new ArrayList();

    /**
     * Looked up from the application context on the first screen check and reused after that.
     */
    private PowerManager powerManager;

    /**
     * True while the activity list is non-empty; it is set when an activity is added and
     * recomputed when one is removed.
     */
    private boolean activityTracked;

    /**
     * Process of the last recorded activity; it is null until the first recorded add and is used
     * to detect a switch to another process.
     */
    private String currentProcessName;

    /**
     * Caches for the system query results, filled on first use while activity tracking is off and
     * returned unchanged after that.
     */
    private Boolean cachedProcessForeground;

    private Boolean cachedAppForeground;

    /**
     * 是否使用Activity的生命周期判断应用前后台
     */
    private boolean usingActivityTracking = false;

    /**
     * 屏幕是否点亮
     */
    private boolean screenInteractive;

    /**
     * Builds the static part of each join point from the method's modifiers, declaring type,
     * parameter types and names, and return type.
     */
    private static void ajc$preClinit() {
        Factory factory = new Factory("AppForegroundHelper.java", AppForegroundHelper.class);
        addActivityJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "addActivityToMainProcess",
                "com.ralbetec.jalnoren.base.manager.AppForegroundHelper", "java.lang.String:java.lang.String",
                "processName:activityName", "", "void"), 70);
        removeActivityJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "removeActivity", "com.ralbetec.jalnoren.base.manager.AppForegroundHelper",
                "java.lang.String:java.lang.String", "processName:activityName", "", "void"), 97);
        isAppOnForegroundJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "isAppOnForeground", "com.ralbetec.jalnoren.base.manager.AppForegroundHelper",
                "", "", "", "boolean"), 126);
    }

    public static AppForegroundHelper getInstance(){
        return instance;
    }

    /**
     * 通过Activity的生命周期调用，设置当前激活的Activity
     * @param activityName 当前激活的Activity
     * @param processName Activity所在进程
     */
    public void setActiveActivity(String processName, String activityName){
        // Empty names are ignored, so no process name is stored and tracking stays in its previous
        // mode.
        if(TextUtils.isEmpty(activityName)){
            return;
        }
        // Storing the process name here, before the intercepted call, lets isActiveProcess in this
        // process see it at once.
        setCurActiveProcessName(processName);
        addActivityToMainProcess(processName, activityName);
        usingActivityTracking = true;
    }

    /**
     * 设置当前的activity所在进程，调用经由IPC拦截切面执行
     * @param processName   进程名
     */
    @IPCAnnotation(instance = "getInstance")
    public void addActivityToMainProcess(String processName, String activityName){
        try {
            Object[] args = {this, processName, activityName,
                    Factory.makeJP(addActivityJoinPoint, this, this, processName, activityName)};
            // The closure carries this, both arguments and the join point; the advice decides how
            // to run it, and it ends in addActivityToMainProcess_aroundBody0.
            IPCIntercept.aspectOf().around(new AppForegroundHelper$AjcClosure1(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // sneakyThrow rethrows whatever the advice throws, checked or not, without wrapping
            // it.
            throw sneakyThrow(throwable);
        }
    }

    static final void addActivityToMainProcess_aroundBody0(AppForegroundHelper helper, String processName,
            String activityName, JoinPoint joinPoint){
        try{
            // Only the main process keeps the activity record; in any other process the method
            // returns here, before usingActivityTracking is set.
            if(TextUtils.isEmpty(activityName) || !BBHelper.isMainProcessCached()){
                return;
            }
            setCurActiveProcessName(processName);
            boolean processChanged = false;
            // A change needs a known previous process. For example, current "a" and new "b" swap
            // them in ProcessHelper, while a first call with current null just records "b".
            if(!TextUtils.isEmpty(helper.currentProcessName) && !TextUtils.equals(helper.currentProcessName, processName)){
                processChanged = true;
            }
            helper.activityTracked = true;
            if(processChanged){
                // 1.移除之前的进程
                ProcessHelper.removeProcess(helper.currentProcessName);
                // 2.添加新的进程
                ProcessHelper.addProcess(processName);
            }
            helper.currentProcessName = processName;
            // 3.记录当前Activity
            helper.activities.clear();
            // The list is cleared first, so it holds at most one activity name, the most recent
            // one.
            helper.activities.add(activityName);
        }catch(Exception e){
            e.printStackTrace();
        }
        // Reached after a normal run or a caught exception, but not after the early return.
        helper.usingActivityTracking = true;
    }

    /**
     * 移除Activity，并检查应用是否进入后台，调用经由IPC拦截切面执行
     */
    @IPCAnnotation(instance = "getInstance")
    public void removeActivity(String processName, String activityName){
        try {
            Object[] args = {this, processName, activityName,
                    Factory.makeJP(removeActivityJoinPoint, this, this, processName, activityName)};
            // Routed the same way as addActivityToMainProcess and ends in
            // removeActivity_aroundBody2.
            IPCIntercept.aspectOf().around(new AppForegroundHelper$AjcClosure3(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    static final void removeActivity_aroundBody2(AppForegroundHelper helper, String processName,
            String activityName, JoinPoint joinPoint){
        if(!TextUtils.isEmpty(activityName)){
            try{
                // Removing a name that is not the stored one leaves the list as it was.
                helper.activities.remove(activityName);
                // With one stored name, removing it empties the list, so activityTracked is false
                // before the background check below runs.
                helper.activityTracked = !helper.activities.isEmpty();
                // 检查应用是否进入后台
                ForegroundStateManager.getInstance().checkAppBackground();
            }catch(Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * 当前应用进程是否是在前台
     */
    public boolean isCurrentProcessForeground(){
        // 未通过Activity的生命周期跟踪时，查询当前进程状态并缓存结果
        if(BBHelper.isMainProcessCached() && !usingActivityTracking){
            // The query runs on the first call only; later calls return the cached result.
            if(cachedProcessForeground == null){
                cachedProcessForeground = isProcessForeground(BBHelper.getProcessName());
            }
            return cachedProcessForeground;
        }else{
            // Otherwise this process counts as foreground only if it is the stored active process
            // and the app is in the foreground.
            return isActiveProcess() && isAppOnForeground();
        }
    }

    /**
     * 应用是否在前台，调用经由IPC拦截切面执行
     */
    @IPCAnnotation(instance = "getInstance")
    public boolean isAppOnForeground(){
        try {
            Object[] args = {this, Factory.makeJP(isAppOnForegroundJoinPoint, this, this)};
            // Conversions.booleanValue unboxes the Object result that the advice returns.
            return Conversions.booleanValue(IPCIntercept.aspectOf()
                    .around(new AppForegroundHelper$AjcClosure5(args).linkClosureAndJoinPoint(69648)));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    static final boolean isAppOnForeground_aroundBody4(AppForegroundHelper helper, JoinPoint joinPoint){
        // With tracking on and no activity recorded, the app counts as background whatever the
        // consent or screen state.
        if(helper.usingActivityTracking && !helper.activityTracked){
            return false;
        }
        // Before the user has agreed, the app is reported as foreground and no process list or
        // screen query is made.
        if(!BBHelper.isUserAgreed()){
            return true;
        }
        if(!helper.usingActivityTracking) {
            // Without tracking, the first process scan is cached and reused.
            if(helper.cachedAppForeground == null) {
                helper.cachedAppForeground = helper.hasForegroundProcess();
            }
            return helper.cachedAppForeground;
        }else {
            // With tracking on and an activity recorded, the result follows the screen, so a
            // device with the screen off reports background.
            return helper.isScreenInteractive() && helper.activityTracked;
        }
    }

    /**
     * 是否有进程在前台
     */
    private boolean hasForegroundProcess(){
        // 如果屏幕为熄灭状态，直接判定为没有一个进程是在前台
        if(!isScreenInteractive()){
            // A screen that is off ends the check early, and the caller caches this false.
            return false;
        }
        // 判断所有进程是否处于前台应用
        List<ActivityManager.RunningAppProcessInfo> activityList = ProcessHelper.getRunningProcesses();
        // Any running process at IMPORTANCE_FOREGROUND counts, not only this one.
        for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : activityList) {
            if(runningAppProcessInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND){
                LogUtil.e("AppOnForeground：" + ((ActivityManager.RunningAppProcessInfo) runningAppProcessInfo).processName);
                return true;
            }
        }
        return false;
    }

    /**
     * 指定进程是否在前台
     */
    private boolean isProcessForeground(String processName){
        List<ActivityManager.RunningAppProcessInfo> activityList = ProcessHelper.getRunningProcesses();
        for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : activityList) {
            if(!TextUtils.equals(processName, runningAppProcessInfo.processName)){
                continue;
            }
            if(runningAppProcessInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND){
                return true;
            }
            // Only the first entry with the given name is checked; if it is not foreground, the
            // scan stops and returns false.
            break;
        }
        return false;
    }

    /**
     * 检查当前屏幕是否处于点亮状态
     */
    private boolean isScreenInteractive(){
        // Each call reads the power state again and stores it in screenInteractive.
        screenInteractive = checkScreenInteractive();
        return screenInteractive;
    }

    /**
     * 检查当前屏幕是否为点亮状态
     */
    private boolean checkScreenInteractive(){
        if(powerManager == null){
            // BBHelper.getContext must be available by the time of the first screen check.
            powerManager = (PowerManager) BBHelper.getContext().getSystemService(Context.POWER_SERVICE);
        }
        // If the service is unavailable, the screen counts as off.
        if(powerManager == null){
            return false;
        }
        //如果为熄屏状态,不往下执行
        if(!powerManager.isInteractive()){
            return false;
        }
        return true;
    }

    /**
     * 当前进程是否为激活的进程
     */
    public static boolean isActiveProcess(){
        // Compares this process's name with the one last stored under curActiveProcessName, which
        // defaults to empty when none has been stored.
        return TextUtils.equals(BBHelper.getProcessName(), getCurActiveProcessName());
    }

    private static String getCurActiveProcessName(){
        return CommonSpUtil.getInstance().getString("curActiveProcessName", "");
    }

    public static void setCurActiveProcessName(String processName){
        CommonSpUtil.getInstance().putString("curActiveProcessName", processName);
    }

    /**
     * Generic erasure makes the cast to T unchecked, so the original throwable is thrown as it is;
     * the RuntimeException return type only lets callers write throw sneakyThrow(t).
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
