/*
 * Reports colour-editing events and owns countRange, which buckets counts into fixed text ranges;
 * AioClickPoint also calls countRange for draw completion. pageExit sends the bucket of the
 * coloured count as detail.
 */
package com.jalnoren.color.analytics.point.color;

import com.jalnoren.color.analytics.point.AiolosEvent;
import com.jalnoren.color.analytics.point.AiolosPoint;

/**
 * describe：主题相关统计点
 */
public class AioThemePoint extends AiolosPoint {

    private AioThemePoint(AiolosEvent aiolosEvent) {
        super(aiolosEvent);
    }

    /**
     * 页面点击颜色事件
     */
    public static void colorClick(String label) {
        new AioThemePoint(AiolosEvent.COMMON_EDIT_PAGE_COLOR_CLICK)
                .setLabel(label)
                .record();
    }

    /**
     * 涂块填充点击
     */
    public static void colorFillClick(String label) {
        new AioThemePoint(AiolosEvent.COMMON_EDIT_PAGE_COLOR_FILL_CLICK)
                .setLabel(label)
                .record();
    }


    /**
     * 页面退出事件
     *
     * @param label 具体哪一个页面
     * @param count 页面上色数量
     */
    public static void pageExit(String label, int count) {
        // For example, count 12 is sent as detail "6-15".
        new AioThemePoint(AiolosEvent.COMMON_EDIT_PAGE_EXIT)
                .setLabel(label)
                .setDetail("" + countRange(count))
                .record();

    }

    /**
     * 将数量转换为上报用的区间文本
     */
    public static String countRange(int count) {
        // Each branch assigns a value, so the empty starting value is never returned.
        String result = "";
        // Zero and negative counts share bucket "0". Upper bounds are inclusive, so 5 gives "1-5",
        // 6 gives "6-15" and 100 gives "61-100".
        if (count <= 0) {
            result = "0";
        } else {
            if (count <= 5) {
                result = "1-5";
            } else {
                if (count <= 15) {
                    result = "6-15";
                } else {
                    if (count <= 30) {
                        result = "16-30";
                    } else {
                        if (count <= 60) {
                            result = "31-60";
                        } else {
                            if (count <= 100) {
                                result = "61-100";
                            } else {
                                // Any count from 101 up, including Integer.MAX_VALUE, ends here.
                                result = "100次以上";
                            }
                        }
                    }
                }
            }
        }
        return result;
    }

}
