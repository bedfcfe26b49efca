/*
 * Reports analytics events for the home screen, gallery, community, publishing, follow feed,
 * startup and theme downloads. Two pieces of static state link the methods. The tab last passed to
 * reportTabChanged is attached to theme-show and painting-click events. A feed counter raised by
 * increaseDynamicTimes is attached to feed-click events. Some values are chosen at report time,
 * such as the network state read from KidsNetUtil; other methods map their arguments straight onto
 * event parameters and report at once.
 */
package com.jalnoren.color.analytics.sharjah.point;

import com.jalnoren.color.analytics.sharjah.SharjahEvent;
import com.jalnoren.color.analytics.sharjah.SharjahPoint;
import com.jalnoren.color.utils.KidsNetUtil;

public class MainSharjahPoint {


    /**
     * 主页展示
     */
    public static void reportMainEnter(boolean push, boolean localPush, String tab, boolean stickerHidden) {
        // Both source and push are derived from the push flag. Without push, localPush is ignored
        // and push reads as none; with push, localPush selects local versus server push. For
        // example, push true and localPush false gives push-launched with server push.
        new SharjahPoint(SharjahEvent.MainEnter)
                .putParam("source", push ? "推送唤起" : "主动开启")
                .putParam("push", push ? (localPush ? "本地推送" : "服务端推送") : "无")
                .putParam("tab", tab)
                .putParam("sticker", stickerHidden ? "未展示" : "展示")
                .report();
    }

    /**
     * tab切换
     */
    public static void reportTabChanged(String tab, boolean isAuto) {
        // The tab is stored first, so every later theme-show and painting-click event carries it
        // until the next change.
        currentTab = tab;
        new SharjahPoint(SharjahEvent.MaintTabChanged)
                .putParam("tab", tab)
                .putParam("type", isAuto ? "自动" : "手动")
                .report();
    }

    /**
     * Default tab used by those events until the first reportTabChanged call.
     */
    private static String currentTab = "主页";

    /**
     * 作品展示
     */
    public static void reportThemeShow(String tab, String cover, String id, String label, String idx, boolean random) {
        // When random is true, sort is reported as All instead of the given tab. The tab key
        // always comes from currentTab, not from the arguments.
        new SharjahPoint(SharjahEvent.MainThemeShow)
                .putParam("sort", random ? "All" : tab)
                .putParam("cover", cover)
                .putParam("paintingID", id)
                .putParam("Label", label)
                .putParam("order", idx)
                .putParam("tab", currentTab)
                .report();
    }

    /**
     * 点击作品
     */
    public static void reportClickPaint(String tab, String cover, String label, String id, String result, String idx) {
        // The tab argument is sent as sort, while the tab key takes the stored currentTab.
        new SharjahPoint(SharjahEvent.MainClickPaint)
                .putParam("sort", tab)
                .putParam("cover", cover)
                .putParam("result", label)
                .putParam("paintingID", id)
                .putParam("Label", result)
                .putParam("order", idx)
                .putParam("tab", currentTab)
                .report();
    }

    /**
     * 点击画作大图
     */
    public static void reportClickPaintAlbum(String label, String id) {
        new SharjahPoint(SharjahEvent.MainClickPaintAlbum)
                .putParam("result", label)
                .putParam("paintingID", id)
                .report();
    }

    /**
     * 进入画作
     */
    public static void reportMainEnterPaintAlbum() {
        new SharjahPoint(SharjahEvent.MainEnterPaintAlbum)
                .report();
    }

    /**
     * 点击画廊
     */
    public static void reportCommunityPageAction(String paintingId, String function, String result, String contentId) {
        new SharjahPoint(SharjahEvent.CommunityPageAction)
                .putParam("paintingID", paintingId)
                .putParam("function", function)
                .putParam("contentID", contentId)
                .putParam("action", result)
                .report();
    }

    /**
     * 个人页点击
     */
    public static void reportPersonalPageClick(String result, String paintingId) {
        new SharjahPoint(SharjahEvent.PersonalPageClick)
                .putParam("action", result)
                .putParam("paintingID", paintingId)
                .report();
    }

    /**
     * 发布页点击
     */
    public static void reportCommunityPublish(String paintingId, int category, String result, String contentId, String function) {
        // The result argument is sent under page, and the int category goes in as categoryID
        // without string conversion.
        new SharjahPoint(SharjahEvent.CommunityPublish)
                .putParam("page", result)
                .putParam("paintingID", paintingId)
                .putParam("categoryID", category)
                .putParam("contentID", contentId)
                .putParam("function", function)
                .report();
    }


    /**
     * 发布成功
     */
    public static void reportCommunityPublishedClick(String result, String category, String paintingId, String function) {
        new SharjahPoint(SharjahEvent.CommunityPublishedClick)
                .putParam("action", result)
                .putParam("category", category)
                .putParam("paintingID", paintingId)
                .putParam("function", function)
                .report();
    }


    /**
     * 作品详情页点击
     */
    public static void reportCommunityDetailClick(String name, String tag, String reviewId, String source, String sourceTag) {
        new SharjahPoint(SharjahEvent.CommunityDetailClick)
                .putParam("action", name)
                .putParam("tag", tag)
                .putParam("reviewID", reviewId)
                .putParam("source", source)
                .putParam("sourceTag", sourceTag)
                .report();
    }

    /**
     * 点击动态
     */
    public static void reportFollowUserDynamicClick() {
        // Here times is the in-memory count from increaseDynamicTimes, and result is picked by
        // checking the connection at the moment of reporting.
        new SharjahPoint(SharjahEvent.FollowUserDynamicClick)
                .putParam("times", dynamicTimes)
                .putParam("result", KidsNetUtil.isConnected() ? "正常展示" : "网络异常")
                .report();
    }

    /**
     * 动态次数
     */
    public static void increaseDynamicTimes() {
        // This only changes the counter; nothing is reported until reportFollowUserDynamicClick.
        dynamicTimes++;

    }

    /**
     * 动态内部点击
     */
    public static void reportFollowUserDynamicActionClick(String result) {
        // Uses the same connection check as the feed click, so both events label the network state
        // the same way.
        new SharjahPoint(SharjahEvent.FollowUserDynamicActionClick)
                .putParam("action", result)
                .putParam("result", KidsNetUtil.isConnected() ? "正常展示" : "网络异常")
                .report();
    }

    /**
     * Starts at zero in each process, is not persisted and is never reset here, so it counts every
     * increment since launch.
     */
    private static long dynamicTimes;

    /**
     * 新消息变成红点
     */
    public static void reportCommunityMessageNew( String result) {
        new SharjahPoint(SharjahEvent.CommunityMessageNew)
                .putParam("action", result)
                .report();
    }

    /**
     * 默认页进入
     */
    public static void reportDefaultPageEnter() {
        new SharjahPoint(SharjahEvent.DefaultPageEnter)
                .report();
    }


    /**
     * 下载失败
     */
    public static void reportThemeDownloadFail(String url, String errorMsg, String code) {
        // Forwards the failing URL, message and code as given, with no checks on empty or null
        // values.
        new SharjahPoint(SharjahEvent.THEME_DOWNLOAD_FAIL)
                .putParam("url", url)
                .putParam("errorMsg", errorMsg)
                .putParam("errorCode", code)
                .report();
    }

    /**
     * Reports a fans-message popup action, with the caller's result sent as action.
     */
    public static void reportFollowFansMsgPopup(String result) {
        new SharjahPoint(SharjahEvent.FollowFansMsgPopup)
                .putParam("action", result)
                .report();
    }

    /**
     * 启动进入主页
     */
    public static void reportStartMainEnter(String result) {
        // The result argument is sent under the tab key.
        new SharjahPoint(SharjahEvent.StartMainEnter)
                .putParam("tab", result)
                .report();
    }

}
