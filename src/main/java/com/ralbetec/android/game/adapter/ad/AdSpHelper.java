/*
 * Tracks first launch per key by storing a timestamp in one preferences file.
 */
package com.ralbetec.android.game.adapter.ad;

import android.text.TextUtils;

import com.ralbetec.android.base.util.SpUtil;

public class AdSpHelper {

    private static final String SP_NAME = "bbframework_ad_first_open_spfile";
    /**
     * 判断是否为游戏第一次启动，true：未存储，说明默认是第一次启动，false：第二次或之后启动
     */
    public static boolean isFirstOpen(String key){
        // An empty or null key falls back to the file name itself as the key.
        if (TextUtils.isEmpty(key)){
            key=SP_NAME;
        }
        long openTime = SpUtil.getInstance(SP_NAME).getLong(key,0L);
        // A stored 0 means never stored: the first call saves the current time and returns true,
        // and later calls return false.
        if (openTime == 0){
            //没有启动时间为第一次启动
            SpUtil.getInstance(SP_NAME).putLong(key, System.currentTimeMillis());
            return true;
        }else {
            //已经存储了启动时间为第二次或之后启动
            return false;
        }
    }

}
