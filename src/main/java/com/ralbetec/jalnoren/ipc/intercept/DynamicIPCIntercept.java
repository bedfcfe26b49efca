/*
 * Wraps each execution of a method annotated with DynamicIPCAnnotation and decides whether to hand
 * the call to proceedIPC, inherited from BaseIPCIntercept, or to run it in this process. In
 * dynamic mode the IPC settings come from the call's arguments. Otherwise they are built from the
 * annotation's process tag, async flag and instance value. A single instance is created when the
 * class loads and is returned by aspectOf.
 */
package com.ralbetec.jalnoren.ipc.intercept;

import com.ralbetec.jalnoren.ipc.DynamicIPCAnnotation;
import com.ralbetec.jalnoren.ipc.IPCHelper;
import com.ralbetec.jalnoren.ipc.bean.DynamicIPCParam;

import java.lang.reflect.Method;

import org.aspectj.lang.NoAspectBoundException;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;
import org.aspectj.lang.reflect.MethodSignature;

@Aspect
public class DynamicIPCIntercept extends BaseIPCIntercept{

    /**
     * Set once by the static initializer, and stays null if construction threw, in which case
     * initError holds the cause.
     */
    public static DynamicIPCIntercept instance;
    private static Throwable initError;

    static {
        try {
            instance = new DynamicIPCIntercept();
        } catch (Throwable t) {
            initError = t;
        }
    }

    /**
     * Singleton lookup for this aspect. When construction failed, it throws NoAspectBoundException
     * carrying the stored cause rather than returning null.
     */
    public static DynamicIPCIntercept aspectOf() {
        if (instance == null) {
            throw new NoAspectBoundException("com.ralbetec.jalnoren.ipc.intercept.DynamicIPCIntercept", initError);
        }
        return instance;
    }

    /**
     * 动态IPC或直接IPC
     */
    @Pointcut("execution(@com.ralbetec.jalnoren.ipc.DynamicIPCAnnotation * *(..))")
    public void pointCut() {

    }




    /**
     * Any path that cannot reach a successful IPC call falls back to running the original method
     * in this process. This covers a missing signature, method or annotation, and any error
     * thrown on the IPC path.
     */
    @Around("pointCut()")
    public Object around(ProceedingJoinPoint joinPoint) throws Throwable {

        // Set just before each local run, so the catch below rethrows that run's exception instead
        // of running the method a second time.
        boolean proceeded = false;
        try {
            MethodSignature signature = (MethodSignature) joinPoint.getSignature();
            if (null == signature) {
                IPCHelper.log("BBIPC", "获取MethodSignature对象为空");
                proceeded = true;
                return proceed(joinPoint);
            }
            Method method = signature.getMethod();
            if (null == method) {
                IPCHelper.log("BBIPC", "获取MethodSignature.method对象为空");
                proceeded = true;
                return proceed(joinPoint);
            }

            DynamicIPCAnnotation annotation = method.getAnnotation(DynamicIPCAnnotation.class);
            if (null == annotation) {
                proceeded = true;
                return proceed(joinPoint);
            }
            //获取process tag
            String processTag = getProcessTag(annotation);
            //获取异步tag
            boolean async = getAsyncTag(annotation);

            DynamicIPCParam dynamicIPCParam;
            if (annotation.isDynamic()) {

                // Here the argument list decides: finding no param, or a param whose needIPC is
                // false, both lead to a local run.
                dynamicIPCParam = getDynamicIpcParamFroArgs(joinPoint.getArgs());

                if (null != dynamicIPCParam) {
                    if (!dynamicIPCParam.needIPC) {
                        IPCHelper.log("BBIPC", "IPC 不需要跨进程：");
                        proceeded = true;
                        return  proceed(joinPoint);
                    }
                } else {
                    proceeded = true;
                    return  proceed(joinPoint);
                }

            } else {

                // In static mode, async and instance are copied from the annotation, while the
                // dynamic branch keeps whatever the argument-derived param holds. Any exception
                // while building or filling the param reaches the outer catch and ends in a local
                // run.
                dynamicIPCParam = getDynamicIPCParamFromTag(processTag);
                dynamicIPCParam.async = async;
                dynamicIPCParam.instance = annotation.instance();

            }

            // An IPC failure is logged here, and control then drops to the local run at the end of
            // the method.
            try {
                return  proceedIPC(joinPoint,signature,dynamicIPCParam);
            } catch (Throwable throwable) {
                IPCHelper.logE("BBIPC", "IPC 通信异常33333333：" + throwable.getMessage());
            }

        } catch (Throwable throwable) {
            if (proceeded) {
                throw throwable;
            }
            IPCHelper.logE("BBIPC", "IPC 通信异常3：" + throwable.getMessage());
        }

        return proceed(joinPoint);


    }


    /**
     * Returns false if reading the annotation throws. It is protected so subclasses can change the
     * lookup.
     */
    protected boolean getAsyncTag(DynamicIPCAnnotation annotation) {
        try {
            return annotation.async();
        } catch (Throwable e) {
            return false;
        }
    }


    /**
     * Returns null when the annotation value cannot be read, which the caller passes on unchanged.
     */
    protected String getProcessTag(DynamicIPCAnnotation annotation) {
        try {
            return annotation.processTag();
        } catch (Throwable e) {
            return null;
        }
    }
}
