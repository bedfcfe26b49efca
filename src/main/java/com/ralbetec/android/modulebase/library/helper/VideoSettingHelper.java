/*
 * Fetches the most recent VideoSettingBean through DatabaseManager's findLast. Any exception is
 * printed and null is returned instead.
 */
package com.ralbetec.android.modulebase.library.helper;

import com.ralbetec.android.db.DatabaseManager;
import com.ralbetec.android.modulebase.library.bean.VideoSettingBean;

public class VideoSettingHelper {

    public static VideoSettingBean getVideoSettingBean(){
        try {
            return DatabaseManager.where("").findLast(VideoSettingBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
