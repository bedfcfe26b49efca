/*
 * Exposes six static entry points tagged for IPC with the Main process tag. The bodies record
 * activity create, resume, pause and destroy in GraftActivityHelper and drive
 * AntiAddictionCheckOperation. Two bodies only report: loading success and click events. Each
 * entry point builds an AspectJ join point from a prebuilt static part, wraps its state in a
 * closure class and passes it to IPCIntercept's around advice. The closure's run method is what
 * calls the matching body. The static parts are built in the class initializer, so they exist
 * before any entry point can use them.
 */
package com.ralbetec.android.bussiness2.liteapp.agg.antiaddiction;

import com.ralbetec.android.antiaddiction.AntiAddictionCheckOperation;
import com.ralbetec.android.bussiness2.liteapp.agg.AggAppKt;
import com.ralbetec.android.bussiness2.liteapp.agg.AggAppReport;
import com.ralbetec.android.bussiness2.liteapp.agg.helper.GraftActivityHelper;
import com.ralbetec.android.ipc.annotation.IPCAnnotation;
import com.ralbetec.android.util.Utils;
import com.ralbetec.jalnoren.ipc.intercept.IPCIntercept;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class GraftBusinessIpcHelper {
    /**
     * This and the five fields below hold one static join point description per entry point,
     * assigned only by initStaticParts.
     */
    private static JoinPoint.StaticPart destroyJoinPoint;
    private static JoinPoint.StaticPart resumeJoinPoint;
    private static JoinPoint.StaticPart pauseJoinPoint;
    private static JoinPoint.StaticPart createJoinPoint;
    private static JoinPoint.StaticPart loadingSuccessJoinPoint;
    private static JoinPoint.StaticPart eventPortJoinPoint;

    /**
     * Every entry point has this shape: make a join point, wrap it in its closure, and let the
     * around advice reach the body. Anything thrown is passed on unwrapped through rethrow.
     */
    @IPCAnnotation(instance = "getInstance", processTag = "Main")
    public static void onAntiAddictionGameDestroy() {
        try {
            Object[] state = {Factory.makeJP(destroyJoinPoint, (Object)null, (Object)null)};
            IPCIntercept.aspectOf().around(new GraftBusinessIpcHelperDestroyClosure(state).linkClosureAndJoinPoint(65536));
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Marks the root activity destroyed first, then posts onCheckPassed to the UI thread.
     */
    static final void onAntiAddictionGameDestroyBody(JoinPoint joinPoint) throws Throwable {
        GraftActivityHelper.INSTANCE.onGraftRootActivityDestroy();
        Utils.runOnUiThread(() -> AntiAddictionCheckOperation.getInstance().onCheckPassed());
    }

    @IPCAnnotation(instance = "getInstance", processTag = "Main")
    public static void onGraftActivityResume() {
        try {
            Object[] state = {Factory.makeJP(resumeJoinPoint, (Object)null, (Object)null)};
            IPCIntercept.aspectOf().around(new GraftBusinessIpcHelperResumeClosure(state).linkClosureAndJoinPoint(65536));
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * The resume is recorded at once. The anti-addiction decision waits 500 ms and reads the
     * activity state as it is then.
     */
    static final void onGraftActivityResumeBody(JoinPoint joinPoint) throws Throwable {
        GraftActivityHelper activityHelper = GraftActivityHelper.INSTANCE;
        activityHelper.onGraftActivityResume();
        Utils.runOnUiThreadDelayed(() -> {
            GraftAntiAddictionManager manager = GraftAntiAddictionManager.INSTANCE;

            // A rest period starts and the pending rest dialog shows only if anti-addiction is
            // enabled and some activity is still resumed after the delay. A pause recorded within
            // those 500 ms therefore cancels it.
            if (manager.isAntiAddictionEnabled() &&
                    activityHelper.hasResumedActivity()) {
                AntiAddictionCheckOperation.getInstance().onRestPeriodStarted();
                manager.showPendingRestDialog();
            }
        }, 500);
    }

    @IPCAnnotation(instance = "getInstance", processTag = "Main")
    public static void onGraftActivityPause() {
        try {
            Object[] state = {Factory.makeJP(pauseJoinPoint, (Object)null, (Object)null)};
            IPCIntercept.aspectOf().around(new GraftBusinessIpcHelperPauseClosure(state).linkClosureAndJoinPoint(65536));
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Mirror of resume: after 500 ms, with anti-addiction enabled and no activity resumed, play is
     * marked resumed.
     */
    static final void onGraftActivityPauseBody(JoinPoint joinPoint) throws Throwable {
        GraftActivityHelper activityHelper = GraftActivityHelper.INSTANCE;
        activityHelper.onGraftActivityPause();

        Utils.runOnUiThreadDelayed(() -> {
            if (GraftAntiAddictionManager.INSTANCE.isAntiAddictionEnabled() &&
                    !activityHelper.hasResumedActivity()) {
                AntiAddictionCheckOperation.getInstance().onPlayResumed();
            }
        }, 500);
    }

    @IPCAnnotation(instance = "getInstance", processTag = "Main")
    public static void onGraftActivityCreate() {
        try {
            Object[] state = {Factory.makeJP(createJoinPoint, (Object)null, (Object)null)};
            IPCIntercept.aspectOf().around(new GraftBusinessIpcHelperCreateClosure(state).linkClosureAndJoinPoint(65536));
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    static final void onGraftActivityCreateBody(JoinPoint joinPoint) {
        GraftActivityHelper.INSTANCE.onGraftRootActivityCreate();
    }

    @IPCAnnotation(instance = "getInstance", processTag = "Main")
    public static void onGraftLoadingSuccess() {
        try {
            Object[] state = {Factory.makeJP(loadingSuccessJoinPoint, (Object)null, (Object)null)};
            IPCIntercept.aspectOf().around(new GraftBusinessIpcHelperLoadingSuccessClosure(state).linkClosureAndJoinPoint(65536));
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Flags a pending refresh and reports startup with the time elapsed since play start. For
     * example, a start at 10,000 ms and now at 12,500 ms give 2,500.
     */
    static final void onGraftLoadingSuccessBody(JoinPoint joinPoint) {
        AggAppKt.getAggApp().setRefreshPending(true);
        AggAppReport aggAppReport = AggAppReport.INSTANCE;
        aggAppReport.reportStartup(aggAppReport.getCurrentGameBean(), "子包加载-加载成功", System.currentTimeMillis() - aggAppReport.getPlayStartTime(), "");
    }

    @IPCAnnotation(instance = "getInstance", processTag = "Main")
    public static void eventPortOperate(String operation) {
        try {
            // State order matters: operation sits at index 0 and the join point at index 1, which
            // the event-port closure reads back in that order. The join point also carries
            // operation as its argument.
            Object[] state = {operation, Factory.makeJP(eventPortJoinPoint, (Object)null, (Object)null, operation)};
            IPCIntercept.aspectOf().around(new GraftBusinessIpcHelperEventPortClosure(state).linkClosureAndJoinPoint(65536));
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Reports the operation string as a click for the current game bean.
     */
    static final void eventPortOperateBody(String operation, JoinPoint joinPoint) {
        AggAppReport aggAppReport = AggAppReport.INSTANCE;
        aggAppReport.reportClick(aggAppReport.getCurrentGameBean(), operation);
    }

    // Rethrows any throwable without having to declare it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call sites, so checked throwables pass through
        // without wrapping. The return type lets callers write throw rethrow(...).
        throw (T) thrown;
    }

    static {
        // Runs at class initialization, before any entry point reads the static parts.
        initStaticParts();
    }

    private static void initStaticParts() {
        // Each static part pairs a method-execution signature with its entry point. Only
        // eventPortOperate's declares a String parameter named operation, matching the extra
        // argument it passes to makeJP.
        Factory factory = new Factory("GraftBusinessIpcHelper.java", GraftBusinessIpcHelper.class);
        destroyJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("9", "onAntiAddictionGameDestroy", "com.ralbetec.android.bussiness2.liteapp.agg.antiaddiction.GraftBusinessIpcHelper", "", "",
                "", "void"), 23);
        resumeJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("9", "onGraftActivityResume", "com.ralbetec.android.bussiness2.liteapp.agg.antiaddiction.GraftBusinessIpcHelper", "", "",
                "", "void"), 33);
        pauseJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("9", "onGraftActivityPause", "com.ralbetec.android.bussiness2.liteapp.agg.antiaddiction.GraftBusinessIpcHelper", "", "",
                "", "void"), 44);
        createJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("9", "onGraftActivityCreate", "com.ralbetec.android.bussiness2.liteapp.agg.antiaddiction.GraftBusinessIpcHelper", "", "",
                "", "void"), 55);
        loadingSuccessJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("9", "onGraftLoadingSuccess", "com.ralbetec.android.bussiness2.liteapp.agg.antiaddiction.GraftBusinessIpcHelper", "", "",
                "", "void"), 60);
        eventPortJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("9", "eventPortOperate", "com.ralbetec.android.bussiness2.liteapp.agg.antiaddiction.GraftBusinessIpcHelper", "java.lang.String", "operation",
                "", "void"), 66);
    }
}
