/*
 * Builds and sends analytics events for the DIY model and sticker screens: entry clicks, entries,
 * completions, component downloads and sticker selection. Two separate static counters, backed by
 * a preference cache, hold the entry counts for the model and sticker paths. The entry-click
 * report reads a static picture path that callers set beforehand. Every method creates a new
 * event, adds its parameters and reports it at once.
 */
package com.jalnoren.color.analytics.sharjah.point;

import com.jalnoren.color.analytics.sharjah.SharjahEvent;
import com.jalnoren.color.analytics.sharjah.SharjahPoint;
import com.jalnoren.color.utils.KidsPathHelper;
import com.jalnoren.color.utils.sp.SpCacheUtils;
import com.jalnoren.color.utils.sp.key.SpKey;

import java.util.Map;
import java.util.Set;

public class DiySharjahPoint {


    /**
     * 进入
     */
    public static void reportModelEnter() {
        // On the first call in a process the count is taken from the cache as stored and is
        // reported unchanged; later calls add one in memory. For example, a cached 3 gives reports
        // of 3, then 4, then 5.
        if (openTimes == null) {
            openTimes = (Integer) SpCacheUtils.getCached(SpKey.OpenDiyModelTimes);
        } else {
            openTimes = openTimes + 1;
        }
        // The current count is written back on every call, so the next process resumes from the
        // latest value.
        SpCacheUtils.putCachedAsync(SpKey.OpenDiyModelTimes, openTimes);
        new SharjahPoint(SharjahEvent.DiyEntryEnter)
                .putParam("function", "模特")
                .putParam("times", openTimes + "")
                .report();
    }

    /**
     * 贴纸进入
     */
    public static void reportStickerEnter() {
        // Uses its own stickerOpenTimes field. On the first call in a process it
        // loads the sticker count; after that it only increments in memory.
        if (stickerOpenTimes == null) {
            stickerOpenTimes = (Integer) SpCacheUtils.getCached(SpKey.OpenDiyStickerTimes);
        } else {
            stickerOpenTimes = stickerOpenTimes + 1;
        }
        SpCacheUtils.putCachedAsync(SpKey.OpenDiyStickerTimes, stickerOpenTimes);
        new SharjahPoint(SharjahEvent.DiyEntryEnter)
                .putParam("function", "饰品")
                .putParam("times", stickerOpenTimes + "")
                .report();
    }

    /**
     * 点击模特-完成
     */
    public static void reportModelComplete(long spendTime, Map param) {
        SharjahPoint sharjahPoint = new SharjahPoint(SharjahEvent.DiyModelComplete)
                .putParam("speedTime", spendTime + "");
        // Every entry of the caller's map is copied into the event after speedTime. Keys are cast
        // to String, so a non-String key throws ClassCastException, and a null map fails here with
        // NullPointerException.
        Set<Map.Entry> entries = param.entrySet();
        for (Map.Entry entry : entries) {
            sharjahPoint.putParam((String) entry.getKey(), entry.getValue());
        }
        sharjahPoint.report();
    }

    /**
     * 贴纸-完成
     */
    public static void reportStickerComplete(long spendTime) {
        new SharjahPoint(SharjahEvent.DiyStickerComplete)
                .putParam("speedTime", spendTime + "")
                .report();
    }

    /**
     * 点击入口
     */
    public static void reportEntryClick(String result, String function) {
        // The pic parameter comes from the static picPath: an http URL is reported as a
        // server-delivered picture and anything else as a local image. Set picPath before this
        // call so the report describes the current entry.
        new SharjahPoint(SharjahEvent.DiyEntryClick)
                .putParam("function", function)
                .putParam("pic", KidsPathHelper.isHttpUrl(picPath) ? "服务端下发" : "本地图片")
                .putParam("result", result)
                .report();
    }


    /**
     * Callers assign this before reportEntryClick; this class only reads it and never writes it.
     */
    public static String picPath;

    /**
     * 点击模特部件下载
     */
    public static void reportModelCompDownClick(String materialID) {
        new SharjahPoint(SharjahEvent.DIY_MODEL_COMP_DOWN_CLICK)
                .putParam("function", "模特")
                .putParam("materialID", materialID)
                .report();
    }

    /**
     * 模特部件下载结果
     */
    public static void reportModelCompDownResult(String materialID, String result) {
        new SharjahPoint(SharjahEvent.DIY_MODEL_COMP_DOWN_RESULT)
                .putParam("function", "模特")
                .putParam("materialID", materialID)
                .putParam("result", result)
                .report();
    }

    /**
     * 贴纸类型选择
     *
     * @param type     贴纸类型
     * @param material 特定素材的id
     */
    public static void reportStickerSelect(String type, String material) {
        // The type argument is sent under source and the material id under template.
        new SharjahPoint(SharjahEvent.DiyStickerSelect)
                .putParam("template", material)
                .putParam("source", type)
                .report();
    }


    /**
     * Model entry counter; it stays null until the first reportModelEnter loads it from the cache.
     */
    private static Integer openTimes;

    /**
     * Sticker entry counter, kept apart from the model counter and stored under its own cache key.
     */
    private static Integer stickerOpenTimes;
}
