/*
 * Static helpers that record click, tab, launch, community, push and drawing events; each builds a
 * point, sets a label and detail, and calls record() at once. Most use the private AioClickPoint
 * constructor and a few build a plain AiolosPoint, but both record the same way. The static
 * tabName links two methods: tabClick stores the tab it reports, and commonItemClick later sends
 * that tab as detail. launchTime buckets the time since KidsAppUtil's launch time, and
 * commonDrawComplete borrows AioThemePoint.countRange to bucket its count.
 */
package com.jalnoren.color.analytics.point.color;

import android.text.TextUtils;

import com.jalnoren.color.analytics.point.AiolosEvent;
import com.jalnoren.color.analytics.point.AiolosPoint;
import com.jalnoren.color.utils.KidsAppUtil;

/**
 * Adds no instance state or overrides to AiolosPoint, and the private constructor means points of
 * this type are built only by the static methods here.
 */
public class AioClickPoint extends AiolosPoint {
    /**
     * Holds the last tab label passed to tabClick, starting at "首页". commonItemClick sends it as
     * detail, so item clicks are tagged with the most recently selected tab. It is public and
     * static, so other code can also overwrite it.
     */
    public static String tabName = "首页";

    private AioClickPoint(AiolosEvent aiolosEvent) {
        super(aiolosEvent);
    }

    /**
     * 首页item点击事件，detail为当前tab名称
     *
     * @param label item类型
     */
    public static void commonItemClick(String label) {
        // Reads tabName at call time, so before any tabClick the detail is "首页".
        new AioClickPoint(AiolosEvent.COMMON_ITEM_CLICK)
                .setLabel(label)
                .setDetail(tabName)
                .record();
    }

    /**
     * 首页item点击后续结果事件
     *
     * @param label  item类型
     * @param detail 结果
     */
    public static void commonItemClickResult(String label, String detail) {
        // label and detail pass straight through; a null or empty detail makes record() use the
        // call without a detail.
        new AioClickPoint(AiolosEvent.COMMON_ITEM_CLICK_RESULT)
                .setLabel(label)
                .setDetail(detail)
                .record();
    }

    /**
     * 启动时长
     */
    public static void launchTime() {
        // cost is the time since the module started (KidsAppUtil.initAppState), in whole seconds. Upper bounds are
        // inclusive: 5 gives "0-5秒", 8 gives "6-10秒", 60 gives "21-60秒". A negative cost falls through to "60秒以上".
        long cost = (System.currentTimeMillis() - KidsAppUtil.getLaunchTime()) / 1000;
        // Every branch below overwrites this, so the empty string is never reported.
        String cls = "";
        // Integer division truncates: 5999 ms gives cost 5 and "0-5秒", while 6000 ms gives 6 and
        // "6-10秒".
        if (cost >= 0 && cost <= 5) {
            cls = "0-5秒";
        } else if (cost > 5 && cost <= 10) {
            cls = "6-10秒";
        } else if (cost > 10 && cost <= 20) {
            cls = "11-20秒";
        } else if (cost > 20 && cost <= 60) {
            cls = "21-60秒";
        } else {
            cls = "60秒以上";
        }

        // Only a label is set, so record() reports the bucket with no detail.
        new AioClickPoint(AiolosEvent.COMMON_LAUNCH_TIME)
                .setLabel(cls)
                .record();
    }

    /**
     * GO按钮点击事件
     */
    public static void goClick() {
        // No label or detail is set, so record() passes a null label to AiolosSingleThread.
        new AioClickPoint(AiolosEvent.COMMON_GO_CLICK).record();
    }

    /**
     * 定制页按钮点击事件
     */
    public static void editPageBtnClick(String label, String detail) {
        new AioClickPoint(AiolosEvent.COMMON_EDIT_PAGE_BTN_CLICK)
                .setLabel(label)
                .setDetail(detail)
                .record();
    }

    /**
     * 画作完成按钮点击事件
     */
    public static void drawPaintFinish(String label, String detail) {
        new AioClickPoint(AiolosEvent.COMMON_DRAW_PAINT_FINISH)
                .setLabel(label)
                .setDetail(detail)
                .record();
    }


    /**
     * 设置页链接点击事件
     *
     * @param label 链接名称
     */
    public static void settingLinkClick(String label) {
        // Link name only; detail stays null, so the report without a detail is used.
        new AioClickPoint(AiolosEvent.COMMON_SETTING_LINK_CLICK)
                .setLabel(label)
                .record();
    }

    /**
     * 设置页开关点击事件
     */
    public static void settingSwitchClick(String label, String detail) {
        new AioClickPoint(AiolosEvent.COMMON_SETTING_SWITCH_CLICK)
                .setLabel(label)
                .setDetail(detail)
                .record();
    }

    /**
     * 底部tab切换点击事件，同时记录当前tab名称
     */
    public static void tabClick(String label, boolean isAuto) {
        // The tab name is stored before the event is built, so this report and every later
        // commonItemClick use the new tab. An automatic switch updates it the same way as a manual
        // one.
        tabName = label;
        new AioClickPoint(AiolosEvent.COMMON_TAB_CLICK)
                .setLabel(tabName)
                .setDetail(isAuto ? "自动" : "手动")
                .record();
    }

    /**
     * 分类tab点击事件
     */
    public static void commonClassifyTabClick() {
        // Sends the event alone; which classify tab was hit is not included.
        new AioClickPoint(AiolosEvent.COMMON_CLASSIFY_TAB_CLICK).record();
    }


    /**
     * 社区创作内容点击事件
     */
    public static void communityCreationClick(String label, String detail) {
        new AioClickPoint(AiolosEvent.COMMUNITY_CREATION_CLICK)
                .setLabel(label)
                .setDetail(detail)
                .record();
    }

    /**
     * 创作内容取消关注点击事件
     */
    public static void communityCreationDelFollowClick() {
        new AioClickPoint(AiolosEvent.COMMUNITY_CREATION_DEL_FOLLOW_CLICK).record();
    }

    /**
     * 删除创作事件
     */
    public static void communityCreationDelete() {
        new AioClickPoint(AiolosEvent.COMMUNITY_CREATION_DELETE).record();
    }

    /**
     * 社区详情点击事件
     */
    public static void communityDetailClick(String label) {
        new AioClickPoint(AiolosEvent.COMMUNITY_DETAIL_CLICK)
                .setLabel(label)
                .record();
    }


    /**
     * 关注Tab内 动态栏目点击事件
     */
    public static void communityFollowDynamicTabClick() {
        new AioClickPoint(AiolosEvent.COMMUNITY_FOLLOW_DYNAMIC_TAB_CLICK).record();
    }

    /**
     * @param label     消息分类
     * @param messageId 消息ID
     */
    public static void communityMessageClick(String label, long messageId) {
        // messageId is sent as decimal text, e.g. 42 becomes detail "42".
        new AioClickPoint(AiolosEvent.COMMUNITY_MESSAGE_CLICK)
                .setLabel(label)
                .setDetail(String.valueOf(messageId))
                .record();
    }

    /**
     * 我的发布点击事件
     *
     * @param label  作品类型
     * @param detail 作品ID
     */
    public static void communityPublishedClick(String label, String detail) {
        new AioClickPoint(AiolosEvent.COMMUNITY_PUBLISHED_CLICK)
                .setLabel(label)
                .setDetail(detail)
                .record();
    }

    /**
     * 换装商城入口点击事件
     */
    public static void dressUpMallEnterClick() {
        new AioClickPoint(AiolosEvent.DRESS_UP_MALL_ENTER_CLICK).record();
    }


    /**
     * 画笔订阅按钮点击事件
     */
    public static void paintBrushSubsBtnClick() {
        // Built as a plain AiolosPoint rather than an AioClickPoint; both record identically,
        // since the subclass overrides nothing.
        new AiolosPoint(AiolosEvent.PAINT_BRUSH_SUBS_BTN_CLICK).record();
    }

    /**
     * 订阅页面从画笔进入的展示事件
     */
    public static void paintBrushSubsShow() {
        new AiolosPoint(AiolosEvent.PAINT_BRUSH_SUBS_SHOW).record();
    }

    /**
     * 涂色页退出发布事件
     */
    public static void paintExitPublish(String label) {
        new AiolosPoint(AiolosEvent.PAINT_EXIT_PUBLISH)
                .setLabel(label)
                .record();
    }

    /**
     * 发布弹窗展示事件
     */
    public static void paintPublishPopupShow() {
        new AiolosPoint(AiolosEvent.PAINT_PUBLISH_POPUP_SHOW).record();
    }


    /**
     * 个人主页点击事件
     */
    public static void personalPageClick(String label, String detail) {
        new AioClickPoint(AiolosEvent.PERSONAL_PAGE_CLICK)
                .setLabel(label)
                .setDetail(detail)
                .record();
    }

    /**
     * 服务端推送/本地推送的推送点击事件
     *
     * @param isLocal 是否为本地推送，否则为服务端推送
     * @param page    推送页面，为空时记为主页
     */
    public static void commonPush(boolean isLocal, String page) {
        // A null or empty page is reported as "主页", so detail is never empty and the
        // three-argument recordEvent is always used.
        new AioClickPoint(AiolosEvent.COMMON_PUSH)
                .setLabel(isLocal ? "本地推送" : "服务端推送")
                .setDetail(TextUtils.isEmpty(page) ? "主页" : page)
                .record();
    }

    /**
     * 定制页放大缩小事件
     */
    public static void editPageBigClick(boolean isBigger, String label) {
        // The caller's label goes into detail here, while the label slot gets "放大" or "缩小" from
        // isBigger.
        new AioClickPoint(AiolosEvent.COMMON_EDIT_PAGE_BIG_CLICK)
                .setLabel(isBigger ? "放大" : "缩小")
                .setDetail(label)
                .record();
    }


    /**
     * 背景音乐button点击
     *
     * @param label 来源
     */
    public static void commonDrawBgmButtonClick(String label) {
        new AiolosPoint(AiolosEvent.COMMON_DRAW_BGM_BUTTON_CLICK)
                .setLabel(label)
                .record();
    }

    /**
     * 关闭背景音乐列表
     *
     * @param label 来源
     */
    public static void commonDrawBgmListClose(String label) {
        new AiolosPoint(AiolosEvent.COMMON_DRAW_BGM_LIST_CLOSE)
                .setLabel(label)
                .record();
    }

    /**
     * 画作点击
     *
     * @param label 来源
     */
    public static void commonDrawClick(String label) {
        new AioClickPoint(AiolosEvent.COMMON_DRAW_CLICK)
                .setLabel(label)
                .record();
    }

    /**
     * 完成涂色
     *
     * @param label   来源
     * @param percent 上色数量，按区间上报
     */
    public static void commonDrawComplete(String label, int percent) {
        // percent is bucketed by AioThemePoint.countRange: 70 becomes "61-100", 0 or below becomes
        // "0", and anything above 100 becomes "100次以上".
        new AioClickPoint(AiolosEvent.COMMON_DRAW_COMPLETE)
                .setLabel(label)
                .setDetail(AioThemePoint.countRange(percent))
                .record();
    }

    /**
     * 完成涂色页按钮点击
     *
     * @param label 来源
     * @param isUp  是否达到70%
     */
    public static void commonDrawCompletePageBtnClick(String label, boolean isUp) {
        // Only the boolean reaches the report; the 70% test is made by the caller.
        new AioClickPoint(AiolosEvent.COMMON_DRAW_COMPLETE_PAGE_BTN_CLICK)
                .setLabel(label)
                .setDetail(isUp ? "达到70%" : "未达到70%")
                .record();
    }


}
