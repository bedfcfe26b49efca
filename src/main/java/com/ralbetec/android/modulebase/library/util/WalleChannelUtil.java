/*
 * Reads the distribution channel that the Walle library wrote into the installed APK. If the APK
 * has no channel it falls back to the string resource default, or to "A001" when that resource is
 * empty.
 */
package com.ralbetec.android.modulebase.library.util;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.android.walle.WalleChannelReader;
import com.ralbetec.android.modulebase.library.R;

/**
 * <p>Description: 从APK中获取渠道号</p>
 */
public class WalleChannelUtil {

    /**
     * 从APK中获取渠道号
     *
     * @return 渠道号
     */
    public static String getChannel(Context context) {
        String channel = context.getResources().getString(R.string.modulebase_replaceable_default_channel_value);
        if (TextUtils.isEmpty(channel)) {
            channel = "A001";
        }
        return WalleChannelReader.getChannel(context, channel);
    }
}
