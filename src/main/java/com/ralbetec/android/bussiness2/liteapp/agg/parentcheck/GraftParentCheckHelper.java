/*
 * Delivers a boolean check result to a one-shot callback through an AspectJ around advice.
 * onCellularCheck and onOtherCheck each box the result, build a join point from a static part
 * prepared once in the class initializer, and pass a closure to DynamicIPCIntercept. When the
 * closure runs, the matching notify method hands the result to the shared static callback and then
 * clears it. A caller must therefore set callback before each check, and only the first result
 * after that assignment reaches it.
 */
package com.ralbetec.android.bussiness2.liteapp.agg.parentcheck;

import com.ralbetec.jalnoren.graft.template.IGraftCommonCallback;
import com.ralbetec.jalnoren.ipc.DynamicIPCAnnotation;
import com.ralbetec.jalnoren.ipc.intercept.DynamicIPCIntercept;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

public class GraftParentCheckHelper {

    /**
     * Shared by both check paths and cleared after one delivery, so a result that arrives while it
     * is null is dropped.
     */
    public static IGraftCommonCallback callback;

    static {
        // Runs before either check method can be called, so both static parts exist when makeJP
        // reads them; the fields below have no initializers, and an initializer there would run
        // after this block and overwrite these values.
        initJoinPoints();
    }

    @DynamicIPCAnnotation(instance = "getInstance", processTag = "GraftMain")
    public static void onCellularCheck(boolean result) {
        try {
            Object[] closureArgs = new Object[2];
            JoinPoint joinPoint = Factory.makeJP(cellularCheckPoint, null, null, Conversions.booleanObject(result));
            DynamicIPCIntercept intercept = DynamicIPCIntercept.aspectOf();
            closureArgs[0] = Conversions.booleanObject(result);
            closureArgs[1] = joinPoint;
            // 交给 IPC 切面执行，实际回调在 notifyCellularResult
            intercept.around(new GraftParentCheckHelper$AjcClosure1(closureArgs).linkClosureAndJoinPoint(65536));
        } catch (Throwable throwable) {
            // sneakyThrow always throws, so this statement never completes normally; any Throwable
            // from the advice, checked ones included, propagates unchanged.
            throw sneakyThrow(throwable);
        }
    }

    @DynamicIPCAnnotation(instance = "getInstance", processTag = "GraftMain")
    public static void onOtherCheck(boolean result) {
        try {
            Object[] closureArgs = new Object[2];
            JoinPoint joinPoint = Factory.makeJP(otherCheckPoint, null, null, Conversions.booleanObject(result));
            DynamicIPCIntercept intercept = DynamicIPCIntercept.aspectOf();
            closureArgs[0] = Conversions.booleanObject(result);
            closureArgs[1] = joinPoint;
            // 交给 IPC 切面执行，实际回调在 notifyOtherResult
            intercept.around(new GraftParentCheckHelper$AjcClosure3(closureArgs).linkClosureAndJoinPoint(65536));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * 动态化初始化 切点
     */
    private static void initJoinPoints() {
        Factory factory = new Factory("GraftParentCheckHelper.java", GraftParentCheckHelper.class);

        cellularCheckPoint = factory.makeSJP("method-execution"
                , factory.makeMethodSig("9", "onCellularCheck"
                        , "com.ralbetec.android.bussiness2.liteapp.agg.parentcheck.GraftParentCheckHelper"
                        , "boolean", "result", "", "void")
                , 18);

        otherCheckPoint = factory.makeSJP("method-execution"
                , factory.makeMethodSig("9", "onOtherCheck"
                        , "com.ralbetec.android.bussiness2.liteapp.agg.parentcheck.GraftParentCheckHelper"
                        , "boolean", "result", "", "void")
                , 26);
    }

    private static JoinPoint.StaticPart cellularCheckPoint;
    private static JoinPoint.StaticPart otherCheckPoint;

    /**
     * 动态化 回调
     */
    static final void notifyCellularResult(boolean result, JoinPoint joinPoint) {
        // The null check plus reset makes delivery one-shot: a second result from either path is
        // ignored until a new callback is assigned.
        if (callback != null) {
            callback.onResult(result);
            callback = null; // 进行close
        }
    }

    /**
     * 动态化 回调
     */
    static final void notifyOtherResult(boolean result, JoinPoint joinPoint) {
        if (callback != null) {
            callback.onResult(result);
            callback = null; // 进行close
        }
    }

    // 原样抛出切面调用中的受检异常
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original Throwable is thrown as is, without
        // wrapping.
        throw (T) thrown;
    }

}
