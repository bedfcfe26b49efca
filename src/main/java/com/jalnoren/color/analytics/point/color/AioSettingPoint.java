/*
 * Reports settings-page actions through plain AiolosPoint objects. Entry clicks carry no payload,
 * and avatar and nickname results are labelled "成功" on success or "返回" otherwise.
 */
package com.jalnoren.color.analytics.point.color;

import com.jalnoren.color.analytics.point.AiolosEvent;
import com.jalnoren.color.analytics.point.AiolosPoint;

public class AioSettingPoint {

    /**
     * 点击打开GP小游戏页面
     */
    public static void setGpGameClick() {
        new AiolosPoint(AiolosEvent.COMMON_SET_GP_GAME_CLICK).record();
    }


    /**
     * 设置头像后的结果事件
     *
     * @param isSuccess 成功，返回
     * @param index     头像索引
     */
    public static void avatarSet(boolean isSuccess, int index) {
        // index is sent as decimal text: avatar 3 set successfully gives label "成功" and detail
        // "3". An unsuccessful call still reports the index.
        new AiolosPoint(AiolosEvent.COMMON_SET_AVATAR)
                .setLabel(isSuccess ? "成功" : "返回")
                .setDetail(String.valueOf(index))
                .record();
    }


    /**
     * 设置昵称后的结果事件
     *
     * @param isSuccess 成功，返回
     */
    public static void nicknameSet(boolean isSuccess) {
        new AiolosPoint(AiolosEvent.COMMON_SET_NICKNAME)
                .setLabel(isSuccess ? "成功" : "返回")
                .record();
    }


    /**
     * 点击打开订阅页
     */
    public static void subsPageEnterClick() {
        new AiolosPoint(AiolosEvent.COMMON_SET_SUBS_PAGE_ENTER_CLICK).record();
    }
}
