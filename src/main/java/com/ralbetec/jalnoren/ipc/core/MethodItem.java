package com.ralbetec.jalnoren.ipc.core;

import android.text.TextUtils;

import com.ralbetec.jalnoren.ipc.IPCHelper;
import com.ralbetec.jalnoren.ipc.utils.ReflectCacheManager;

import java.util.Arrays;

/**
 * A method call as it travels between processes (as JSON): the class, the method, its parameter
 * type names, the arguments, and for an instance method the name of the static method that gives
 * the instance.
 */
public class MethodItem {

    public String className;
    public String methodName;
    public String[] paramTypes;
    public Object[] args;
    public String instanceName;

    public MethodItem(String className, String methodName, String[] paramTypes, Object[] args) {
        this.className = className;
        this.methodName = methodName;
        this.paramTypes = paramTypes;
        this.args = args;
    }

    public void setInstanceName(String instanceName) {
        this.instanceName = instanceName;
    }

    public boolean isStaticMethod() {
        return TextUtils.isEmpty(instanceName);
    }

    public String getRealMethodName() {
        return className + "." + methodName;
    }

    /**
     * After the JSON trip the arguments are Gson's plain values (numbers as Double, objects as
     * maps); each is turned back into its parameter's type.
     */
    public void fix() throws ClassNotFoundException {
        if (args == null || paramTypes == null || args.length != paramTypes.length) {
            return;
        }
        for (int i = 0; i < args.length; i++) {
            if (args[i] != null) {
                args[i] = IPCHelper.fromJson(IPCHelper.toJson(args[i]), ReflectCacheManager.getClazz(paramTypes[i]));
            }
        }
    }

    @Override
    public String toString() {
        return "MethodItem{" + getRealMethodName() + ", instance=" + instanceName
                + ", paramTypes=" + Arrays.toString(paramTypes) + ", args=" + Arrays.toString(args) + '}';
    }
}
