/*
 * Hooks the network library's event sampling into the app's analytics. The object from
 * createSampling answers isEnabled from a switch stored in SharedPreferences, and sample
 * serializes the params map to JSON before recording it through AiolosSingleThread. Errors while
 * reading the switch or recording are printed and swallowed, so a failed read means sampling is
 * off.
 */
package com.jalnoren.color.utils.https;

import com.jalnoren.color.analytics.aiolos.AiolosSingleThread;
import com.jalnoren.color.utils.FirebaseDeveloperConfig;
import com.jalnoren.color.utils.KidsGsonUtil;
import com.ralbetec.jalnoren.network.sampling.ISampling;

import java.util.Map;

/**
 * 网络库提取埋点的开关与上报。
 * <p>
 * 开关由 firebase 配置控制，读取的是保存在SP中的值。
 */

public class TakeSampleUtils {

    /**
     * 是否开启提取埋点功能
     */
    static boolean isSamplingEnabled() {
        // Read on every call with no caching, so a changed switch takes effect at the next check.
        return readSamplingSwitch();
    }

    /**
     * 读取提取埋点的开关，读取异常时为false【不提取】
     */
    private static boolean readSamplingSwitch() {
        try {
            return FirebaseDeveloperConfig.isSamplingSwitchFromSp();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 创建提取的实例
     */
    public static ISampling createSampling() {
        return new ISampling() {

            @Override
            public void sample(String name, Map params) {
                try {
                    // The event name is passed unchanged and only the params map is converted to
                    // JSON.
                    AiolosSingleThread.recordEvent(name, KidsGsonUtil.toJson2(params));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public boolean isEnabled() {
                return isSamplingEnabled();
            }
        };
    }
}
