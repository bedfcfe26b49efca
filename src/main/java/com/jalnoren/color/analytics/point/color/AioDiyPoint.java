/*
 * Static helpers for DIY and model dress-up events; each builds a plain AiolosPoint, sets a label
 * and usually a detail, and records it at once. No state is kept between calls and dedupe is never
 * enabled, so every call is passed on to AiolosSingleThread.
 */
package com.jalnoren.color.analytics.point.color;

import com.jalnoren.color.analytics.point.AiolosEvent;
import com.jalnoren.color.analytics.point.AiolosPoint;

public class AioDiyPoint {


    /**
     * 模特组件下载点击事件
     *
     * @param label   组件名称
     */
    public static void modelCompDownClick(String label) {
        // Detail is always the literal "default", so this report always carries a detail.
        new AiolosPoint(AiolosEvent.DIY_MODEL_COMP_DOWN_CLICK)
                .setLabel(label)
                .setDetail("default")
                .record();
    }

    /**
     * 模型组件下载结果事件
     *
     * @param label       组件名称
     * @param componentId 结果详情
     */
    public static void modelCompDownResult(String label, String componentId) {
        // componentId becomes the detail; a null or empty one drops the detail from the report.
        new AiolosPoint(AiolosEvent.DIY_MODEL_COMP_DOWN_RESULT)
                .setLabel(label)
                .setDetail(componentId)
                .record();
    }

    /**
     * DIY完成创作事件
     */
    public static void stickerComplete(String label, String modelId) {
        new AiolosPoint(AiolosEvent.DIY_STICKER_COMPLETE)
                .setLabel(label)
                .setDetail(modelId)
                .record();
    }

    /**
     * DIY-模型换装模式-组件按钮点击事件
     *
     * @param label   部位名称
     * @param modelId 模特id
     */

    public static void modelDressUpItemClick(String label, String modelId) {
        new AiolosPoint(AiolosEvent.DIY_MODEL_DRESS_UP_ITEM_CLICK)
                .setLabel(label)
                .setDetail(modelId)
                .record();
    }


    /**
     * diy入口点击，注意第一个参数上报为detail，第二个参数上报为label
     */
    public static void entryClick(String detail, String label) {
        new AiolosPoint(AiolosEvent.DIY_ENTRY_CLICK)
                .setLabel(label)
                .setDetail(detail)
                .record();
    }


    /**
     * diy入口展示事件
     */
    public static void entryShow() {
        // Uses the fixed label "模特" and detail "default"; no caller input reaches this event.
        new AiolosPoint(AiolosEvent.DIY_ENTRY_SHOW)
                .setLabel("模特")
                .setDetail("default")
                .record();
    }

    /**
     * DIY场景中素材的选择事件
     */

    public static void stickerSelect(String label, String actionName) {
        // actionName is reported as the detail, next to the sticker label.
        new AiolosPoint(AiolosEvent.DIY_STICKER_SELECT)
                .setLabel(label)
                .setDetail(actionName)
                .record();
    }


    /**
     * 模型组件页切换事件
     *
     * @param label   部位名称
     * @param modelId 模特ID
     */

    public static void modelPageChanged(String label, String modelId) {
        // Same shape as modelDressUpItemClick, with the part name as label and the model id as
        // detail, but under the page-changed event.
        new AiolosPoint(AiolosEvent.DIY_MODEL_PAGE_CHANGED)
                .setLabel(label)
                .setDetail(modelId)
                .record();
    }


}
