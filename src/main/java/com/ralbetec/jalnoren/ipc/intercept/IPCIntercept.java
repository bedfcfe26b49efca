/*
 * Wraps each execution of a method annotated with IPCAnnotation and, when this process may use
 * IPC, routes the call through proceedIPC from BaseIPCIntercept. The settings for that call come
 * from the annotation's process tag, async flag and instance value. needCheckIPC is the first
 * gate. A missing signature, method or annotation, or an empty tag inside the IPC main process,
 * leads to a plain local run. Any exception on the IPC path is logged and followed by a local run.
 */
package com.ralbetec.jalnoren.ipc.intercept;

import android.text.TextUtils;

import com.ralbetec.android.ipc.annotation.IPCAnnotation;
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
public class IPCIntercept extends BaseIPCIntercept{

    public static IPCIntercept instance;
    private static Throwable initError;

    static {
        try {
            instance = new IPCIntercept();
        } catch (Throwable t) {
            initError = t;
        }
    }

    public static IPCIntercept aspectOf() {
        if (instance == null) {
            throw new NoAspectBoundException("com.ralbetec.jalnoren.ipc.intercept.IPCIntercept", initError);
        }
        return instance;
    }


    /**
     * AspectJ 入口
     */
    @Pointcut("execution(@com.ralbetec.android.ipc.annotation.IPCAnnotation * *(..))")
    public void pointCut() {

    }

    /*
     * 判断统一入口，判断是否是主进程或者IPC单独进程
     */
    public boolean needCheckIPC() {

        // True when IPCHelper reports authority or when this is not the IPC main process, so the
        // only process that skips the IPC path is the IPC main process without authority.
        return IPCHelper.hasAuthority() || !IPCHelper.isIPCMainProcess();

    }

    /**
     * Every IPC failure is logged, and the method then runs in this process instead; a failure of a local run is rethrown.
     */
    @Around("pointCut()")
    public Object around(ProceedingJoinPoint joinPoint) throws Throwable {

        //首先判断当前是否满足IPC条件
        if (!needCheckIPC()) {
            return proceed(joinPoint);
        }


        // Set before each local run, so a failure there is rethrown by the catch rather than
        // causing a second local run.
        boolean proceeded = false;
        try {
            MethodSignature signature = ((MethodSignature) joinPoint.getSignature());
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

            IPCAnnotation annotation = method.getAnnotation(IPCAnnotation.class);
            if (null == annotation) {
                proceeded = true;
                return proceed(joinPoint);
            }

            //获取process tag
            String processTag = getProcessTag(annotation);
            //获取异步tag
            boolean async = getAsyncTag(annotation);

            //如果没有进程标志的 不需要IPC
            if (TextUtils.isEmpty(processTag)) {
                // TextUtils.isEmpty also covers the null returned when the tag cannot be read. An
                // empty tag leads to a local run only inside the IPC main process; anywhere else
                // it falls through and is used as is to build the IPC param.
                if (IPCHelper.isIPCMainProcess()) {//在IPC进程中就不回模仿跨进程
                    proceeded = true;
                    return proceed(joinPoint);
                }
            }

            DynamicIPCParam dynamicIPCParam = getDynamicIPCParamFromTag(processTag);
            dynamicIPCParam.async = async;
            dynamicIPCParam.instance = annotation.instance();

            // There is no inner catch here, so an IPC failure goes straight to the outer catch
            // while proceeded is still false; it is logged and the method then runs locally.
            return  proceedIPC(joinPoint,signature,dynamicIPCParam);

        } catch (Throwable throwable) {

            if (proceeded) {
                throw throwable;
            }
            IPCHelper.logE("BBIPC", "IPC 通信异常4：" + throwable.getMessage());
        }

        return proceed(joinPoint);


    }



    /**
     * Falls back to false when reading the annotation throws.
     */
    private boolean getAsyncTag(IPCAnnotation annotation) {
        try {
            boolean async = annotation.async();
            return async;
        } catch (Throwable e) {

        }

        return false;
    }


    private String getProcessTag(IPCAnnotation annotation) {

        try {
            return annotation.processTag();
        } catch (Throwable e) {

        }
        return null;
    }


}
