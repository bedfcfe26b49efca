/*
 * Decides whether the app can read the installed-apps list. isSupportGetInstalledAppsPermission
 * checks whether the platform itself declares that permission as dangerous, and caches "1" or "0"
 * in WMRAppGlobal for the life of the process. isHasGetInstalledAppsPermission treats an
 * unsupported permission as granted, and otherwise asks hasPermission. hasPermission calls
 * ContextCompat.checkSelfPermission by reflection, and returns false only when that call reports a
 * value other than 0.
 */
package com.ralbetec.jalnoren.wmrecommend.base.utils;

import android.content.Context;
import android.content.pm.PermissionInfo;
import android.text.TextUtils;

import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.jalnoren.wmrecommend.base.WMRAppGlobal;
import com.ralbetec.jalnoren.wmrecommend.base.WMRLog;
import com.ralbetec.jalnoren.wmrecommend.base.bean.PermissionBean;

import java.lang.reflect.Method;

public class WMRPermissionUtil {
    public static boolean isHasGetInstalledAppsPermission(Context context) {
        if(!isSupportGetInstalledAppsPermission(context)){
            return true;//不支持就默认为有权限
        }
        String permission = PermissionBean.ALL_GET_INSTALLED_APPS;
        boolean isHas  = hasPermission(permission);
        return isHas;
    }

    public static boolean isSupportGetInstalledAppsPermission(Context context) {
        String cacheKey = "IS_SUPPORT_GET_INSTALLED_APPS_PERMISSION";
        String result = WMRAppGlobal.getString(cacheKey);

        // The cache is held in memory only. The first answer in a process is reused until restart,
        // and the package manager is not asked again.
        if(!TextUtils.isEmpty(result)){
            return "1".equals(result);
        }

        try {
            PermissionInfo info = context.getPackageManager().getPermissionInfo(PermissionBean.ALL_GET_INSTALLED_APPS, 0);
            // Masking with PROTECTION_MASK_BASE removes the extra flag bits, so a dangerous
            // permission that carries flags still matches. A permission that is not declared
            // throws, for example NameNotFoundException, and falls through to cache "0".
            if(info!=null && "android".equals(info.packageName) && (info.protectionLevel & PermissionInfo.PROTECTION_MASK_BASE) == PermissionInfo.PROTECTION_DANGEROUS){
                WMRAppGlobal.setString(cacheKey, "1");
                return true;
            }
        } catch (Exception e) {
            WMRLog.e("WMR_权限","是否支持已安装列表权限捕获代码处的日志输出");
        }

        WMRLog.e("WMR_权限","不支持已安装列表权限");
        WMRAppGlobal.setString(cacheKey, "0");
        return false;
    }

    public static boolean hasPermission(String permission) {

        Class<?> contextClass = null;
        try {
            // Resolving the class literal throws an Error, not an Exception, when androidx is not
            // on the classpath, so Throwable is caught.
            contextClass = androidx.core.content.ContextCompat.class;//如果没有依赖androidx包,这里会抛异常
        } catch (Throwable e) {
            try {
                WMRLog.i("WMR_CORE","androidx.core.content.ContextCompat" + "found error!!!");
                contextClass = null;
            } catch (Exception e2) {
                WMRLog.i("WMR_CORE", e2.toString());
                return true;
            }
        }

        try {
            if (contextClass == null) {
                try {
                    contextClass = androidx.core.content.ContextCompat.class;//如果没有依赖androidx包,这里会抛异常
                } catch (Throwable e) {
                    WMRLog.i("WMR_CORE","androidx.core.content.ContextCompat" + "found error!!!");
                    contextClass = null;
                }
            }
            // Without ContextCompat, no check can be made, so the permission is treated as
            // granted.
            if (contextClass == null) {
                return true;
            }
            Method method = contextClass.getMethod("checkSelfPermission", new Class[]{Context.class, String.class});
            // checkSelfPermission is static, so the receiver is null. It checks against
            // BBModuleManager.getContext(), not a caller-supplied context.
            Object result = method.invoke((Object)null, new Object[]{BBModuleManager.getContext(), permission});
            // checkSelfPermission returns 0 for granted, so any other value, such as -1 for
            // denied, returns false and logs the manifest entry to add.
            if (((Integer)result).intValue() != 0) {
                WMRLog.i("WMR_CORE","You can fix this by adding the following to your AndroidManifest.xml file:\n<uses-permission android:name=\"" + permission + "\" />");
                return false;
            }
        } catch (Exception e) {
            WMRLog.i("WMR_CORE", e.toString());
            // Any reflection failure, such as a missing method, is treated as granted.
            return true;
        }

        return true;
    }
}
