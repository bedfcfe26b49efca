/*
 * Entry point for starting a module by name: init asks the subclass whether the name is allowed,
 * then looks the module up in the ModuleManager singleton. An unregistered module is created by
 * reading the class name stored under that name in the app manifest's meta-data and calling that
 * class's getInstance through reflection. The result is registered, then given the same info and
 * listener through its own init. A rejected or empty name is reported through the listener, or
 * thrown when no listener is given.
 */
package com.ralbetec.android.modulelibrary;

import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.android.modulelibrary.exception.ModuleRejectInitException;
import com.ralbetec.android.modulelibrary.interfaces.IInitResultListener;
import com.ralbetec.android.modulelibrary.interfaces.IModuleInfo;
import com.ralbetec.android.modulelibrary.interfaces.IModuleInit;

import java.lang.reflect.Method;

public abstract class BBModule implements IModuleInit {

    /**
     * 允许初始化模块
     */
    public abstract boolean allowedInitModule(String moduleName);

    @Override
    public final void init(IModuleInfo initInfo, IInitResultListener resultListener) throws Exception {
        if (initInfo == null) {
            throw new NullPointerException("BBModule#init#initInfo object isn't null");
        }
        String moduleName = initInfo.getModuleName();
        if (allowedInitModule(moduleName)) {
            if (!TextUtils.isEmpty(moduleName)) {
                IModuleInit module = ModuleManager.getInstance().getModule(moduleName);
                // When the name is already registered, init does nothing further and the listener
                // gets no callback.
                if (module == null) {
                    module = (IModuleInit) createModuleInstance(moduleName);
                    // If creation fails, init reports the failure to the listener, if any, and returns.
                    if (module == null) {
                        if (resultListener != null) {
                            resultListener.onResult(false, "BBModule#init#module instance isn't created " + moduleName);
                        }
                        return;
                    }
                    // Registering before calling init means a nested init for the same name finds
                    // the entry and stops instead of creating a second instance.
                    ModuleManager.getInstance().registerModule(moduleName, module);
                    module.init(initInfo, resultListener);
                }
            } else {
                if (resultListener == null) {
                    throw new NullPointerException("BBModule#init#moduleName isn't null");
                } else {
                    resultListener.onResult(false, "BBModule#init#moduleName isn't null");
                }
            }
        } else {
            if (resultListener == null) {
                throw new ModuleRejectInitException("未支持" + moduleName);
            } else {
                resultListener.onResult(false, "未支持" + moduleName);
            }
        }
    }

    /**
     * 创建模块实例
     */
    private Object createModuleInstance(String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        try {
            // Example: meta-data named "pay" with value "com.example.PayModule" loads that class;
            // any exception here, including a missing key or class, makes the method return null.
            Class<?> cl = Class.forName(getMetaDataString(key));//获取class
            Method m = cl.getDeclaredMethod("getInstance");
            m.setAccessible(true);//这里的m为无参数方法，所或不用传递参数
            // getInstance must be declared on the class itself, static and without parameters; the
            // receiver passed is ignored for a static method.
            return m.invoke(new Object());
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * 获取AndroidManifest.xml中的值
     */
    private String getMetaDataString(String key) {
        try {
            return BBModuleManager.getContext().getPackageManager()
                    .getApplicationInfo(BBModuleManager.getContext().getPackageName(),
                            PackageManager.GET_META_DATA).metaData.getString(key);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }
}
