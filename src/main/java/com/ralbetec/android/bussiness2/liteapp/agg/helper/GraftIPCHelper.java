/*
 * Offers four static operations, each split into a public wrapper and a static body method: the
 * remaining anti-addiction play time, killing running processes whose name contains graft_, and
 * start and stop analysis hooks for an activity class name. A wrapper packs its arguments and a
 * join point built from its static part into an Object array. It wraps that array in the matching
 * closure and passes the closure to IPCIntercept.around; the closure then unpacks the array and
 * calls the body. The static parts are set once in ajc$preClinit, which the static initializer
 * calls.
 */
package com.ralbetec.android.bussiness2.liteapp.agg.helper;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import com.ralbetec.android.analysis.helper.AiolosAssistHelper;
import com.ralbetec.android.antiaddiction.AntiAddictionTimeManagerHelper;
import com.ralbetec.android.ipc.annotation.IPCAnnotation;
import com.ralbetec.jalnoren.ipc.intercept.IPCIntercept;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

import java.util.List;

public class GraftIPCHelper {
    /**
     * These are static join-point descriptors, one per wrapped method. They are set once in
     * ajc$preClinit and shared by every call.
     */
    private static JoinPoint.StaticPart killGraftProcessPart;
    private static JoinPoint.StaticPart playTimeLeftPart;
    private static JoinPoint.StaticPart startAnalysisPart;
    private static JoinPoint.StaticPart stopAnalysisPart;

    // Each public method is routed through IPCIntercept, which runs the body in the main process.
    @IPCAnnotation(instance = "getInstance", processTag = "Main")
    public static int getAntiAddictionPlayTimeLeftTime() throws Throwable {
        // The method is static and takes no arguments, so the join point has null this and target
        // and no argument list.
        Object[] state = {Factory.makeJP(playTimeLeftPart, null, null)};
        // Conversions.intValue turns the Object returned by around back into an int.
        return Conversions.intValue(IPCIntercept.aspectOf()
                .around(new GraftIPCHelper$AjcClosure3(state).linkClosureAndJoinPoint(65536)));
    }

    static final int getAntiAddictionPlayTimeLeftTime_aroundBody2(JoinPoint point) {
        return AntiAddictionTimeManagerHelper.getManager().getRemainingSeconds();
    }

    @IPCAnnotation(instance = "getInstance", processTag = "Main")
    public static void killGraftProcess(Context context) throws Throwable {
        // The Context is stored twice: in state, for the closure to pass on, and as the join
        // point's argument.
        Object[] state = {context, Factory.makeJP(killGraftProcessPart, null, null, context)};
        IPCIntercept.aspectOf().around(new GraftIPCHelper$AjcClosure1(state).linkClosureAndJoinPoint(65536));
    }

    /**
     * The real body lists the running app processes and calls Process.killProcess on each match;
     * Android only lets that call kill processes the caller may signal, such as its own app's.
     */
    static final void killGraftProcess_aroundBody0(Context context, JoinPoint point) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // getSystemService can return null, and then nothing is killed.
        if (activityManager != null) {
            List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = activityManager.getRunningAppProcesses();
            for (ActivityManager.RunningAppProcessInfo processInfo : runningAppProcesses) {
                String processName = processInfo.processName;
                // The match is on a substring, so a process named app:graft_1 is killed while
                // app:graft is not.
                if (processName.contains("graft_")) {
                    Process.killProcess(processInfo.pid);
                }
            }
        }
    }

    @IPCAnnotation(instance = "getInstance", processTag = "Main")
    public static void onStartToAnalysis(String activityClassName) throws Throwable {
        // Same packing as killGraftProcess, with the activity class name as the single join-point
        // argument.
        Object[] state = {activityClassName, Factory.makeJP(startAnalysisPart, null, null, activityClassName)};
        IPCIntercept.aspectOf().around(new GraftIPCHelper$AjcClosure5(state).linkClosureAndJoinPoint(65536));
    }

    /**
     * The start and stop bodies pass the class name unchanged to AiolosAssistHelper.onStart and
     * onStop respectively.
     */
    static final void onStartToAnalysis_aroundBody4(String activityClassName, JoinPoint point) {
        AiolosAssistHelper.onStart(activityClassName);
    }

    @IPCAnnotation(instance = "getInstance", processTag = "Main")
    public static void onStopToAnalysis(String activityClassName) throws Throwable {
        Object[] state = {activityClassName, Factory.makeJP(stopAnalysisPart, null, null, activityClassName)};
        IPCIntercept.aspectOf().around(new GraftIPCHelper$AjcClosure7(state).linkClosureAndJoinPoint(65536));
    }

    static final void onStopToAnalysis_aroundBody6(String activityClassName, JoinPoint point) {
        AiolosAssistHelper.onStop(activityClassName);
    }

    /**
     * One Factory tied to this class builds all four static parts. Each makeMethodSig gives the
     * modifiers, name, declaring type, parameter types, parameter names, exception types and
     * return type.
     */
    private static void ajc$preClinit() {
        Factory factory = new Factory("GraftIPCHelper.java", GraftIPCHelper.class);
        killGraftProcessPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("9", "killGraftProcess",
                "com.ralbetec.android.bussiness2.liteapp.agg.helper.GraftIPCHelper", "android.content.Context", "context",
                "", "void"), 19);
        playTimeLeftPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("9", "getAntiAddictionPlayTimeLeftTime",
                "com.ralbetec.android.bussiness2.liteapp.agg.helper.GraftIPCHelper", "", "", "", "int"), 31);
        startAnalysisPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("9", "onStartToAnalysis",
                "com.ralbetec.android.bussiness2.liteapp.agg.helper.GraftIPCHelper", "java.lang.String",
                "activityClassName", "", "void"), 36);
        stopAnalysisPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("9", "onStopToAnalysis",
                "com.ralbetec.android.bussiness2.liteapp.agg.helper.GraftIPCHelper", "java.lang.String",
                "activityClassName", "", "void"), 42);
    }

    static {
        // This runs during class initialization, before any wrapper can run, so makeJP never reads
        // an unset static part.
        ajc$preClinit();
    }
}
