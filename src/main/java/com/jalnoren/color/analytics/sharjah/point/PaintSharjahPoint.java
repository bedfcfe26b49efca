/*
 * Reports paint-screen events: painting completion, guide show and finish, leaving the screen,
 * drawing completion and its follow-up clicks, and the publish prompt shown on exit. Each method
 * builds one event, maps its arguments onto parameter keys and reports at once. Numeric values
 * such as time spent and step counts are passed as numbers, not strings. The methods share no
 * state.
 */
package com.jalnoren.color.analytics.sharjah.point;

import com.jalnoren.color.analytics.sharjah.SharjahEvent;
import com.jalnoren.color.analytics.sharjah.SharjahPoint;

/**
 * 画画页
 */
public class PaintSharjahPoint {

    /**
     * 画画完成
     * 画作ID，耗时，步骤，画笔，样式
     */
    public static void reportPaintComplete(String id, long spend, int step, String brush, String style) {
        // The brush argument is sent under function and style under paintbrush_id.
        new SharjahPoint(SharjahEvent.PaintComplete)
                .putParam("paintingID", id)
                .putParam("spendTime", spend)
                .putParam("drawTimes", step)
                .putParam("function", brush)
                .putParam("paintbrush_id", style)
                .report();
    }

    /**
     * 引导展示
     */
    public static void reportGuideShow(String id, String brush) {
        new SharjahPoint(SharjahEvent.PaintGuideShow)
                .putParam("paintingID", id)
                .putParam("type", brush)
                .report();
    }

    /**
     * The isClosed argument is a string and is sent as given under result.
     */
    public static void reportGuideFinished(String id, String brush, String isClosed) {
        new SharjahPoint(SharjahEvent.PaintGuideFinished)
                .putParam("paintingID", id)
                .putParam("type", brush)
                .putParam("result", isClosed)
                .report();
    }

    /**
     * 离开画画页
     */
    public static void reportPaintDrawExit(String id, long spend, int step, int stickerNumber, int times, String brush) {
        // The step argument is sent as stage and times as drawTimes, with spend passed as the raw
        // long.
        new SharjahPoint(SharjahEvent.PaintDrawExit)
                .putParam("paintingID", id)
                .putParam("spendTime", spend)
                .putParam("stage", step)
                .putParam("stickerNumber", stickerNumber)
                .putParam("drawTimes", times)
                .putParam("function", brush)
                .report();
    }

    public static void reportPaintDrawComplete(String id, long spend, int step, String brush, int times, String category) {
        // Arguments map by position to keys whose names differ from the parameters: step goes to
        // stickerNumber, brush to pictureFrame and category to function.
        new SharjahPoint(SharjahEvent.PaintDrawComplete)
                .putParam("paintingID", id)
                .putParam("spendTime", spend)
                .putParam("stickerNumber", step)
                .putParam("pictureFrame", brush)
                .putParam("drawTimes", times)
                .putParam("function", category)
                .report();
    }

    public static void reportPaintDrawCompleteClick(String clickType, String id,String located,String brush) {
        // The located argument is sent under category and brush under function.
        new SharjahPoint(SharjahEvent.PaintDrawCompleteClick)
                .putParam("action", clickType)
                .putParam("category", located)
                .putParam("paintingID", id)
                .putParam("function", brush)
                .report();
    }


    public static void reportExitPublishClick(String id, String result) {
        // The function key is fixed to the painting label, the same value reportExitPublishShow
        // sends.
        new SharjahPoint(SharjahEvent.PaintExitPublishClick)
                .putParam("function", "画作")
                .putParam("action", result)
                .putParam("paintingID", id)
                .report();
    }

    public static void reportExitPublishShow(String id) {
        new SharjahPoint(SharjahEvent.PaintExitPublishShow)
                .putParam("function", "画作")
                .putParam("paintingID", id)
                .report();
    }


}
