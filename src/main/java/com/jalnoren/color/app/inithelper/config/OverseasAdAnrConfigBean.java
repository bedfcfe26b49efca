/*
 * Holds a list of memory-limit rules for ads; each rule decides from the running SDK level and the
 * device's total memory whether ads are hidden, and logs the comparison. getLimitMemoryPhones
 * creates and stores an empty list when none is set, so it never returns null.
 */
package com.jalnoren.color.app.inithelper.config;

import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.jalnoren.color.utils.UIUtil;
import com.jalnoren.color.utils.log.KidsLogTag;
import com.jalnoren.color.utils.log.KidsLogUtil;
import com.ralbetec.android.base.BBModuleManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 海外广告 ANR 配置
 *
 */
@Keep
public class OverseasAdAnrConfigBean extends BaseConfigBean {


    /** 根据总内存，进行隐藏广告 */
    @Keep
    public static class AdAnrConfigBean {

        /**
         * [手机总内存]小于等于此值（MB），隐藏广告
         * 0、不处理
         */
        private long   androidRam = 0;
        /**
         * detail:
         * {@link android.os.Build.VERSION}
         */
        private String androidSDK = "";

        public long getAndroidRam() {
            return androidRam;
        }

        public String getAndroidSDK() {
            return androidSDK;
        }

        /** 是否隐藏广告 */
        public boolean isHideAd() {
            // 配置了 SDK，不包含当前Sdk版本
            if (!TextUtils.isEmpty(getAndroidSDK()) && !getAndroidSDK().contains(Build.VERSION.SDK_INT + "")) {
                // An SDK list that omits the running level ends the check before memory is read,
                // while an empty androidSDK applies the rule on every SDK level; matching is by
                // substring, as "29,30" contains "30".
                return false;
            }

            // Divided by 1024 twice to compare with androidRam, which is in MB; integer division
            // truncates, e.g. 3221225472 becomes 3072.
            long totalMem = UIUtil.getTotalMemory(BBModuleManager.getContext()) / 1024 / 1024;
            KidsLogUtil.log(KidsLogTag.AD_MANAGER, "【总运行内存】totalMem=%s 设置值%s", totalMem, androidRam);
            // 配置文件判断
            if (androidRam > 0 && totalMem <= androidRam) {
                KidsLogUtil.log(KidsLogTag.AD_MANAGER, "【总运行内存】totalMem=%s 小于 设置值%s 隐藏广告", totalMem, androidRam);
                // The test is less-than-or-equal, so with androidRam 3072 a device reporting
                // exactly 3072 MB hides ads; androidRam 0 never hides.
                return true;
            }
            return false;
        }


        @Override
        public String toString() {
            return "OverseasAdAnrConfigBean{" + "androidRam=" + androidRam + ", androidSDK='" + androidSDK + '\'' + '}';
        }
    }

    private List<AdAnrConfigBean> limitMemoryPhones;

    public List<AdAnrConfigBean> getLimitMemoryPhones() {
        if (limitMemoryPhones == null) {
            limitMemoryPhones = new ArrayList<>();
        }
        return limitMemoryPhones;
    }
}
