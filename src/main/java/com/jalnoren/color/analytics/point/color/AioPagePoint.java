/*
 * Static helpers that build a plain AiolosPoint for each page event and record it at once. Banner
 * clicks and profile-edit popups carry a label; banner shows and painting-page entry carry neither
 * label nor detail.
 */
package com.jalnoren.color.analytics.point.color;

import com.jalnoren.color.analytics.point.AiolosEvent;
import com.jalnoren.color.analytics.point.AiolosPoint;

public class AioPagePoint {

    /**
     * 主页banner点击事件
     */
    public static void mainBannerClick(String label) {
        new AiolosPoint(AiolosEvent.COMMON_PAGE_MAIN_BANNER_CLICK)
                .setLabel(label).record();
    }

    /**
     * Records the banner show event with a null label and no detail.
     */
    public static void mainBannerShow() {
        new AiolosPoint(AiolosEvent.COMMON_PAGE_MAIN_BANNER_SHOW).record();
    }


    /**
     * 资料编辑弹窗弹出
     */
    public static void userProfileEditPopup(String label) {
        new AiolosPoint(AiolosEvent.USER_PROFILE_EDIT_POPUP)
                .setLabel(label)
                .record();
    }

    /**
     * 进入画作页事件
     */
    public static void enterPaints() {
        new AiolosPoint(AiolosEvent.COMMON_ENTER_PAINTS)
                .record();
    }

}
