/*
 * Reports whether the app is in the foreground. It prefers the activity count in SettingProvider's
 * bean and falls back to AppUtils.isAppOnForeground when no bean is returned.
 */
package com.ralbetec.android.modulebase.library.util;

import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.android.modulebase.library.bean.SettingProviderBean;
import com.ralbetec.android.modulebase.library.helper.SettingProvider;
import com.ralbetec.android.util.AppUtils;

/**
 * 前后台判断
 */
public class ForegroundJudgeHelper {

    public static boolean isForeground() {
        SettingProviderBean settingProviderBean = SettingProvider.getSettingProviderBean(BBModuleManager.getContext());
        boolean result;
        if (settingProviderBean != null) {
            // A count of zero or below counts as background.
            result = settingProviderBean.getActivityExistCount() > 0;
        } else {
            result = AppUtils.isAppOnForeground(BBModuleManager.getContext());
        }
        return result;
    }

}
