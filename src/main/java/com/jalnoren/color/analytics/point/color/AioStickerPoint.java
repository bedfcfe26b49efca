/*
 * Static helpers for the sticker page, each recording one plain AiolosPoint at once: page entry,
 * frame choice, sticker select and sticker removal. Only framesSelect sets a detail, the frame
 * name beside the page name.
 */
package com.jalnoren.color.analytics.point.color;

import com.jalnoren.color.analytics.point.AiolosEvent;
import com.jalnoren.color.analytics.point.AiolosPoint;

public class AioStickerPoint {
    /**
     * 贴纸页进入
     */
    public static void pageEnter(String label) {
        new AiolosPoint(AiolosEvent.STICKER_PAGE_ENTER)
                .setLabel(label)
                .record();
    }

    /**
     * 挑选框图点击
     */
    public static void framesSelect(String pageName, String frameName) {
        new AiolosPoint(AiolosEvent.STICKER_FRAMES_SELECT)
                .setLabel(pageName)
                .setDetail(frameName)
                .record();
    }

    /**
     * 选中贴纸
     */
    public static void itemSelected(String label) {
        // Selection and removal report only the caller's label, with no detail.
        new AiolosPoint(AiolosEvent.STICKER_ITEM_SELECTED)
                .setLabel(label)
                .record();
    }

    /**
     * 删除已添加的贴纸
     */
    public static void itemRemove(String label) {
        new AiolosPoint(AiolosEvent.STICKER_ITEM_REMOVE)
                .setLabel(label)
                .record();
    }


}
