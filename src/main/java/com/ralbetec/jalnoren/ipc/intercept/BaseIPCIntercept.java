/*
 * Decides, for an intercepted method call, whether to run it locally, drop it, or send it to
 * another process, and performs the remote call. Subclasses get a DynamicIPCParam, either from the
 * method arguments through getDynamicIpcParamFroArgs or from a tag through
 * getDynamicIPCParamFromTag, and pass it to proceedIPC. proceedIPC picks a transport with
 * getIPCType. For a remote type, startIPC turns the call into a MethodItem, sends it as JSON by
 * AIDL or ContentProvider through sendMessage, and parses the reply into the method's return type.
 * Static counters keep timing averages shared by every interceptor.
 */
package com.ralbetec.jalnoren.ipc.intercept;

import android.text.TextUtils;

import com.ralbetec.android.ipc.annotation.IPCAnnotation;
import com.ralbetec.jalnoren.ipc.IPCHelper;
import com.ralbetec.jalnoren.ipc.aidl.BBIPCMessage;
import com.ralbetec.jalnoren.ipc.aidl.IPCProcessProvider;
import com.ralbetec.jalnoren.ipc.aidl.IpcClientManager;
import com.ralbetec.jalnoren.ipc.bean.DynamicIPCParam;
import com.ralbetec.jalnoren.ipc.bean.IPCMainProcessInfo;
import com.ralbetec.jalnoren.ipc.core.AidlIPCHelper;
import com.ralbetec.jalnoren.ipc.core.CpIPCHelper;
import com.ralbetec.jalnoren.ipc.core.MethodItem;
import com.ralbetec.jalnoren.ipc.cp.BaseIPCContentProvider;
import com.ralbetec.jalnoren.ipc.utils.ReflectCacheManager;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Type;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.reflect.MethodSignature;

public class BaseIPCIntercept {
    /**
     * Codes returned by getIPCType: 0 runs the original method, 1 returns null without calling
     * anything, and the other codes choose a transport in sendMessage.
     */
    protected static final int IPC_TYPE_LOCAL=0;
    protected static final int IPC_TYPE_NULL=1;
    protected static final int IPC_TYPE_ALL_AIDL = 2;
    protected static final int IPC_TYPE_ALL_CP = 3;
    /**
     * AIDL and CP are bit values, so CP2AIDL is 16 | 32 = 48; sendMessage compares codes for
     * equality and does not test bits.
     */
    protected static final int IPC_TYPE_AIDL = 32;
    protected static final int IPC_TYPE_CP = 16;
    protected static final int IPC_TYPE_CP2AIDL = IPC_TYPE_CP | IPC_TYPE_AIDL;

    /**
     * These counters are shared by all instances and subclasses. totalTime/totalCount time
     * startIPCImpl, the _Real pair times the whole startIPC call in proceedIPC, and index numbers
     * each remote call in the logs.
     */
    protected static long totalTime = 0;
    protected static int totalCount = 0;

    protected static long totalTime_Real = 0;
    protected static int totalCount_Real = 0;
    protected static int index=0;


    /**
     * AIDL and ALL_AIDL go through AidlIPCHelper; ALL_CP, CP and CP2AIDL go through CpIPCHelper.
     * LOCAL, NULL or any other code gives null, which startIPCImpl treats as an empty reply.
     */
    private String[] sendMessage(int type, DynamicIPCParam ipcParamBean, BBIPCMessage message) {
        if (type == IPC_TYPE_AIDL) {
            IPCHelper.log("BBIPC", "IPCIntercept.sendMessage111");
            return AidlIPCHelper.sendMessage(ipcParamBean, message);
        } else if (type == IPC_TYPE_ALL_AIDL) {
            IPCHelper.log("BBIPC", "IPCIntercept.sendMessage444");
            return AidlIPCHelper.sendMessage(ipcParamBean, message);
        } else if (type == IPC_TYPE_ALL_CP) {
            IPCHelper.log("BBIPC", "IPCIntercept.sendMessage555");
            return CpIPCHelper.sendMessage(ipcParamBean,message);
        } else if (type == IPC_TYPE_CP|| type == IPC_TYPE_CP2AIDL) {
            IPCHelper.log("BBIPC", "IPCIntercept.sendMessage222");
            return CpIPCHelper.sendMessage(ipcParamBean, message);
        } else {
            IPCHelper.log("BBIPC", "IPCIntercept.sendMessage333");
            return null;
        }
    }

    private Object startIPC(ProceedingJoinPoint joinPoint,
                            MethodSignature signature,
                            DynamicIPCParam ipcParamBean, int ipcType) {
        // An async call is sent on IPCHelper's worker thread and the caller gets null at once,
        // whatever the method's return type; failures on that thread are only logged.
        if (ipcParamBean.async) {
            IPCHelper.runInThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        startIPCImpl(joinPoint, signature, ipcParamBean,ipcType);
                    } catch (Throwable e) {
                        IPCHelper.logE("BBIPC", "IPC 通信异常1：" + e.getMessage());
                    }

                }
            });
            return null;
        } else {
            // A synchronous failure is logged and also returns null, the same value as an empty
            // reply.
            try {
                return startIPCImpl(joinPoint, signature, ipcParamBean, ipcType);
            } catch (Throwable e) {
                IPCHelper.logE("BBIPC", "IPC 通信异常2：" + e.getMessage());
            }
        }
        return null;
    }

    private Object startIPCImpl(ProceedingJoinPoint joinPoint,
                                MethodSignature signature,
                                DynamicIPCParam ipcParamBean, int ipcType) throws Throwable {
        long t1 = System.currentTimeMillis();
        // A null item means the call cannot be described for the other side: either a non-static
        // method has no instance name, or parsing failed. In that case the original method runs in
        // this process instead.
        MethodItem methodItem = createMethodItem(joinPoint, signature, ipcParamBean.instance);
        if (methodItem == null) {
            return proceed(joinPoint);
        }

        //构造返回值类型的参数
        boolean genericReturn;
        Class<?> returnTypeClass = signature.getReturnType();
        // Only a declared return type of exactly java.lang.Object counts as generic. The flag is
        // sent with the message, and a type name in the reply then replaces realReturnType.
        if (returnTypeClass != null && TextUtils.equals(returnTypeClass.getName(), Object.class.getName())) {
            genericReturn = true;
        } else {
            genericReturn = false;
        }
        Class<?> realReturnTypeClass = returnTypeClass;
        // The generic return type keeps type arguments such as those in List<String>, which the
        // raw Class would lose during JSON parsing.
        Type realReturnType = signature.getMethod().getGenericReturnType();
        IPCHelper.log("BBIPC", "IPC 通信开始：" + methodItem.getRealMethodName(), ++index,methodItem, "returnTypeClass = " + returnTypeClass.getName());

        //开始IPC
        String ipcJson = IPCHelper.toJson(methodItem);
        BBIPCMessage message = new BBIPCMessage(ipcParamBean.senderProcessName, ipcParamBean.targetProcessName, ipcJson);
        message.setProcessTag(ipcParamBean.processTag);
        message.setAsync(ipcParamBean.async);
        message.setGenericReturn(genericReturn);
        String[] resultJsonAndType = sendMessage(ipcType, ipcParamBean, message);
        String resultJson = null;
        if (resultJsonAndType != null && resultJsonAndType.length > 0) {
            resultJson = resultJsonAndType[0];
            if (genericReturn && resultJsonAndType.length > 1 && !TextUtils.isEmpty(resultJsonAndType[1])) {
                try {
                    // Example: a method declared to return Object that gets the reply {json,
                    // "java.lang.Integer"} is parsed as Integer. If the lookup throws, the
                    // declared generic type is kept.
                    realReturnType = ReflectCacheManager.getClazz(resultJsonAndType[1]);
                    IPCHelper.log("BBIPC", "IPC 修正后的返回类型：returnType = " + String.valueOf(realReturnType));
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
        long t2 = System.currentTimeMillis();
        // The average is integer milliseconds; for example, 250 ms over 3 calls logs 83.
        totalTime = totalTime + (t2 - t1);
        totalCount++;
        IPCHelper.log("BBIPC", "********** IPC 平均通信耗时 1！！！！："+ totalTime/totalCount +" **********:"+index, "进程名:" + IPCHelper.getProcessName());


        // The message was still sent and its reply awaited; only the value is dropped.
        if (ipcParamBean.async) {
            IPCHelper.log("BBIPC", "IPC 通信成功！！！！:" + methodItem.getRealMethodName() + "：异步通信无返回值");
            IPCHelper.log("BBIPC", "IPC 通信耗时！！！！：" + (t2 - t1) +" "+ methodItem.getRealMethodName(), "ipcType = "+ipcType, "进程名:" + IPCHelper.getProcessName());
            return null;
        }
        //返回值类型解析
        if (realReturnTypeClass.getName().equals("void")) {
            IPCHelper.log("BBIPC", "IPC 通信成功！！！！：" + methodItem.getRealMethodName() + "：void");
            IPCHelper.log("BBIPC", "IPC 通信耗时！！！！：" + (t2 - t1) +" "+ methodItem.getRealMethodName(), "ipcType = "+ipcType, "进程名:" + IPCHelper.getProcessName());
            return null;
        } else {
            if (resultJson != null) {
                Object result = null;
                // Parsed with realReturnType, which is the method's generic return type unless the
                // reply's type name replaced it.
                result = IPCHelper.fromJson(resultJson, realReturnType);


                IPCHelper.log("BBIPC", "IPC 通信成功！！！！：" + methodItem.getRealMethodName(), resultJson);
                IPCHelper.log("BBIPC", "IPC 通信耗时！！！！：" + (t2 - t1) +" "+ methodItem.getRealMethodName(), "ipcType = "+ipcType, "进程名:" + IPCHelper.getProcessName());
                return result;
            } else {
                // Send failures, empty replies and unknown type codes all end here with null.
                IPCHelper.log("BBIPC", "IPC 通信成功 结果为空！！！！：" + methodItem.getRealMethodName(), methodItem, "ipcType = "+ipcType);
                return null;
            }
        }



    }


    protected MethodItem createMethodItem(ProceedingJoinPoint joinPoint,
                                          MethodSignature signature, String instance) {
        try {
            Class<?>[] paramTypes = signature.getParameterTypes();
            String methodName = signature.getName();
            Class<?> methodClass = signature.getDeclaringType();
            Object[] args = joinPoint.getArgs();
            String[] stringArgsClass = null;
            // Argument type names come from the declared parameter types, not from the runtime
            // classes of the args. If the two counts differ, the names array stays null and only
            // the args are sent.
            if (paramTypes != null && args != null && paramTypes.length == args.length) {
                stringArgsClass = new String[paramTypes.length];
                for (int i = 0; i < paramTypes.length; i++) {
                    stringArgsClass[i] = paramTypes[i].getName();
                }
            }
            MethodItem tempItem = new MethodItem(methodClass.getName(), methodName, stringArgsClass
                    , args);
            //只支持 单例，静态方法
            if (!isStaticMethod(signature)) {
                if (TextUtils.isEmpty(instance)) {
                    IPCHelper.log("BBIPC", "只支持单例和静态方法，请正确配置单例的Instance方法", tempItem);
                    return null;
                }
                tempItem.setInstanceName(instance);
            }
            return tempItem;
        } catch (Exception e) {
            // Any error while building the item returns null, which makes startIPCImpl fall back
            // to a local call.
            IPCHelper.log("BBIPC", "解析异常");
        }
        return null;
    }

    /**
     * Builds routing from a tag alone. An empty tag targets the configured IPC main process, and
     * "Main" targets the process named after the package with the main process authority. Any
     * other tag is resolved through IPCHelper.getAuthority and IPCProcessProvider. Only processTag
     * is copied; async, sender and instance keep their defaults.
     */
    protected DynamicIPCParam getDynamicIPCParamFromTag(String tag) {
        DynamicIPCParam dynamicIPCParam=new DynamicIPCParam();
        dynamicIPCParam.processTag=tag;
        if(TextUtils.isEmpty(tag)){
            IPCMainProcessInfo ipcMainProcessInfo = IPCHelper.getIpcMainProcessInfo();
            dynamicIPCParam.authority = ipcMainProcessInfo.authority;
            dynamicIPCParam.targetProcessName = ipcMainProcessInfo.processName;
        }else  if (TextUtils.equals(tag, "Main")) {
            dynamicIPCParam.authority = IPCHelper.getMainProcessAuthority();
            dynamicIPCParam.targetProcessName = IPCHelper.getPackageName();
        } else {
            dynamicIPCParam.authority = IPCHelper.getAuthority(tag);
            dynamicIPCParam.targetProcessName = IPCProcessProvider.getInstance().resolveProcessName(dynamicIPCParam.processTag);
            // When either half is missing, gaps are filled from the IPC main process info only if
            // its tag equals this tag. If both are missing, both are copied; otherwise the missing
            // half is filled when the present half matches. For any other tag the gaps stay empty.
            if (TextUtils.isEmpty(dynamicIPCParam.authority) || TextUtils.isEmpty(dynamicIPCParam.targetProcessName)) {
                //如果对应的进程未配置，那么就指向MainProcess
                IPCMainProcessInfo ipcMainProcessInfo = IPCHelper.getIpcMainProcessInfo();
                if (TextUtils.equals(ipcMainProcessInfo
                        .processTag, tag)) {
                    //与MainProcess配置的一致
                    if (TextUtils.isEmpty(dynamicIPCParam.authority) && TextUtils.isEmpty(dynamicIPCParam.targetProcessName)) {
                        dynamicIPCParam.authority = ipcMainProcessInfo.authority;
                        dynamicIPCParam.targetProcessName = ipcMainProcessInfo.processName;
                    } else if (TextUtils.equals(dynamicIPCParam.authority, ipcMainProcessInfo.authority)) {
                        dynamicIPCParam.targetProcessName = ipcMainProcessInfo.processName;
                    } else if (TextUtils.equals(dynamicIPCParam.targetProcessName, ipcMainProcessInfo.processName)) {
                        dynamicIPCParam.authority = ipcMainProcessInfo.authority;
                    }
                }
            }

        }
        return dynamicIPCParam;
    }

    /**
     * 从args里获取IPCParam，获取完后会把配置的信息去除
     * @param args
     * @return
     */
    protected DynamicIPCParam getDynamicIpcParamFroArgs(Object[] args) {
        // Only the first DynamicIPCParam in args is used; the result is null when args is null or
        // holds none.
        if (args==null) return null;
        for (Object arg:args) {
            if(arg instanceof  DynamicIPCParam) {
                DynamicIPCParam beforeParam=(DynamicIPCParam)arg;
                // The method works on a copy and then clears needIPC on the caller's own object.
                // That object therefore reads false after this call, while the copy keeps the flag
                // it had.
                DynamicIPCParam afterParam =new DynamicIPCParam();
                afterParam.processTag=beforeParam.processTag;
                afterParam.async=beforeParam.async;
                afterParam.authority=beforeParam.authority;
                afterParam.targetProcessName=beforeParam.targetProcessName;
                afterParam.senderProcessName=beforeParam.senderProcessName;
                afterParam.needIPC=beforeParam.needIPC;
                afterParam.instance = beforeParam.instance;
                beforeParam.needIPC=false;

                if(TextUtils.isEmpty(afterParam.targetProcessName)
                        && TextUtils.isEmpty(afterParam.authority)){
                    // With neither target nor authority set, everything is rebuilt from the tag.
                    // Only async, the sender and the instance carry over; needIPC does not.
                    DynamicIPCParam finalParam = getDynamicIPCParamFromTag(afterParam.processTag);
                    finalParam.async=beforeParam.async;
                    finalParam.senderProcessName=beforeParam.senderProcessName;
                    finalParam.instance=beforeParam.instance;
                    return finalParam;
                } else if(TextUtils.isEmpty(afterParam.authority)){
                    IPCMainProcessInfo ipcMainProcessInfo = IPCHelper.getIpcMainProcessInfo();
                    if (TextUtils.equals(afterParam.targetProcessName,
                            ipcMainProcessInfo.processName)) {
                        //processName==MainProcess的配置
                        afterParam.authority = ipcMainProcessInfo.authority;
                    } else if(TextUtils.equals(afterParam.targetProcessName,
                            IPCHelper.getPackageName())){
                        afterParam.authority = IPCHelper.getMainProcessAuthority();
                    } else {
                        //processName!=MainProcess 的配置
                        afterParam.authority = IPCHelper.getAuthority(afterParam.processTag);
                    }
                } else if(TextUtils.isEmpty(afterParam.targetProcessName)) {
                    IPCMainProcessInfo ipcMainProcessInfo = IPCHelper.getIpcMainProcessInfo();
                    if (TextUtils.equals(afterParam.authority,
                            ipcMainProcessInfo.authority)) {
                        afterParam.targetProcessName = ipcMainProcessInfo.processName;
                    } else if(TextUtils.equals(afterParam.authority,
                            IPCHelper.getMainProcessAuthority())){
                        afterParam.targetProcessName = IPCHelper.getPackageName();
                    } else {
                        afterParam.targetProcessName = IPCProcessProvider.getInstance().resolveProcessName(afterParam.processTag);
                    }
                }
                // When both target and authority were given, the copy is returned unchanged.
                return afterParam;
            }
        }
        return null;
    }


    /**
     * Checked in order: a null param, a target equal to this process, or a sender other than this
     * process all mean LOCAL. A remote path is taken unless the param names no target and its
     * authority is the one this process's provider serves.
     */
    protected int getIPCType(DynamicIPCParam ipcParamBean) {
        if(ipcParamBean==null) return IPC_TYPE_LOCAL;
        if (TextUtils.equals(ipcParamBean.targetProcessName,
                IPCHelper.getProcessName())) {
            return IPC_TYPE_LOCAL;
        }
        if (!TextUtils.equals(ipcParamBean.senderProcessName, IPCHelper.getProcessName())) {
            return IPC_TYPE_LOCAL;
        }
        if (!TextUtils.isEmpty(ipcParamBean.targetProcessName) || TextUtils.isEmpty(ipcParamBean.authority)
                || !TextUtils.equals(BaseIPCContentProvider.getIPCAuthorities(), ipcParamBean.authority)) {
            // "ALL" is checked before the mode. It uses AIDL from the main process or when
            // IpcClientManager reports enabled, and ContentProvider otherwise.
            if (TextUtils.equals(ipcParamBean.targetProcessName, "ALL")) {
                if (IPCHelper.isMainProcess() || IpcClientManager.getInstance().enable()) {
                    return IPC_TYPE_ALL_AIDL;
                } else {
                    return IPC_TYPE_ALL_CP;
                }
            }
            // Mode 0 uses only the ContentProvider. Mode 1 prefers a known authority over an
            // online peer, and mode 2 prefers the online peer. Any other mode, or no usable route,
            // ends in NULL.
            switch (IPCHelper.getIPCMode()) {
                case 0:
                    if (!TextUtils.isEmpty(ipcParamBean.authority)) {
                        return IPC_TYPE_CP;
                    }
                    break;
                case 1:
                    if (!TextUtils.isEmpty(ipcParamBean.authority)) {
                        return IPC_TYPE_CP;
                    }
                    if (IPCProcessProvider.getInstance().isProcessOnline(ipcParamBean.targetProcessName)) {
                        return IPC_TYPE_AIDL;
                    }
                    // Example: in mode 1 with no authority, an offline target and tag "x", outside
                    // the main and IPC main processes, with IpcClientManager not enabled, the
                    // result is CP2AIDL (48). sendMessage then uses CpIPCHelper, which falls back
                    // to the main process authority.
                    if (IPCHelper.isMainProcess()) {
                        return IPC_TYPE_NULL;
                    }
                    if (!TextUtils.isEmpty(ipcParamBean.targetProcessName) || !TextUtils.isEmpty(ipcParamBean.processTag)) {
                        if (IPCHelper.isIPCMainProcess() || IpcClientManager.getInstance().enable()) {
                            return IPC_TYPE_NULL;
                        }
                        return IPC_TYPE_CP2AIDL;
                    }
                    break;
                case 2:
                    if (IPCProcessProvider.getInstance().isProcessOnline(ipcParamBean.targetProcessName)) {
                        return IPC_TYPE_AIDL;
                    }
                    if (!TextUtils.isEmpty(ipcParamBean.authority)) {
                        return IPC_TYPE_CP;
                    }
                    if (IPCHelper.isMainProcess()) {
                        return IPC_TYPE_NULL;
                    }
                    // Same fallback as mode 1, reached only after the online check and the
                    // authority check.
                    if (!TextUtils.isEmpty(ipcParamBean.targetProcessName) || !TextUtils.isEmpty(ipcParamBean.processTag)) {
                        //ProcessName或tag必须有
                        if (IPCHelper.isIPCMainProcess() || IpcClientManager.getInstance().enable()) {
                            return IPC_TYPE_NULL;
                        }
                        return IPC_TYPE_CP2AIDL;
                    }
                    break;
            }
            return IPC_TYPE_NULL;
        } else {
            return IPC_TYPE_LOCAL;
        }
    }


    /**
     * Reads instance() from the method's IPCAnnotation; the result is null when the signature or
     * annotation is missing or reflection throws.
     */
    protected String getInstanceName(MethodSignature signature) {
        if (signature == null) return null;
        String result = null;
        try {
            Method method = signature.getMethod();
            IPCAnnotation ipcAnnotation = method.getAnnotation(IPCAnnotation.class);
            if (ipcAnnotation == null) return null;
            result = ipcAnnotation.instance();
        } catch (Exception e) {
            result = null;
        }
        return result;
    }


    /**
     * 返回这个方法是否是静态的
     *
     * @param signature
     * @return
     */
    protected boolean isStaticMethod(MethodSignature signature) {
        // Returns false for a null signature or when reading modifiers throws, and
        // createMethodItem then treats the method as an instance method.
        if (signature == null) return false;
        boolean result;
        try {
            int modifiers = signature.getModifiers();
            result = Modifier.isStatic(modifiers);
        } catch (Exception e) {
            result = false;
        }
        return result;
    }

    /**
     * When IPCHelper.isDebug() is true, exceptions from the original method propagate; otherwise
     * they are swallowed and null is returned.
     */
    protected Object proceed(ProceedingJoinPoint joinPoint) throws Throwable{
        if(IPCHelper.isDebug()){
            return joinPoint.proceed();
        } else {
            try {
                return joinPoint.proceed();
            } catch (Throwable throwable){
                return null;
            }
        }
    }

    protected Object proceedIPC(ProceedingJoinPoint joinPoint,
                                MethodSignature signature,DynamicIPCParam ipcParamBean) throws Throwable {
        // The type is computed before needIPC is cleared; needIPC is false on the param after this
        // call, whatever the type.
        int ipcType=getIPCType(ipcParamBean);
        ipcParamBean.needIPC=false;

        if(IPCHelper.isDebug()) {
            IPCHelper.logE("BBIPC", "IPC 通信方案："+ipcType+" processName = " + IPCHelper.getProcessName() + "\n" +
                    " ipcParamBean="+ipcParamBean.targetProcessName+"\n"+
                    " intercept="+this.getClass().getName()+"\n"+
                    " method="+signature.getDeclaringType()+"."+signature.getName());
        }

        if(ipcType==IPC_TYPE_LOCAL){
            return proceed(joinPoint);
        } else if( ipcType==IPC_TYPE_NULL){
            return null;
        } else {
            // For sync calls the elapsed time covers the whole send; for async calls it covers
            // only the hand-off to the worker thread, so the _Real average mixes both.
            long t1 = System.currentTimeMillis();
            Object result=startIPC(joinPoint,signature,ipcParamBean,ipcType);
            long t2 = System.currentTimeMillis();
            totalTime_Real = totalTime_Real + (t2 - t1);
            totalCount_Real++;
            IPCHelper.log("BBIPC", "********** IPC 实际平均通信耗时 1！！！！："+ totalTime_Real /totalCount_Real +" **********:"+index, "进程名:" + IPCHelper.getProcessName());
            return result;
        }

    }



}
