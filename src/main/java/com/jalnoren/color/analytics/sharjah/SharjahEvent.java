/*
 * Lists the analytics events sent through SharjahPoint, each paired with a readable id string in
 * module-action form. SharjahPoint.report sends the constant's eventId, not its name, so this
 * string is what the analytics side receives.
 */
package com.jalnoren.color.analytics.sharjah;

public enum SharjahEvent {
    /**
     * Ids are grouped by the module prefix before the first dash, such as start-up, main page and
     * painting entries.
     */
    StartMainEnter("启动-进入页面"),
    MainEnter("主页-进入主页"),
    MaintTabChanged("主页-切换界面"),
    DefaultPageEnter("主页-进入DefaultPage"),
    MainImageLoad("主页-首页展示图片"),
    MainThemeShow("主页-画作展示"),
    MainClickPaint("主页-点击画作"),
    MainClickPaintAlbum("主页-画册点击"),
    MainEnterPaintAlbum("主页-进入画册"),

    PaintComplete("画作-涂色完成"),
    PaintDrawComplete("画作-画作完成"),
    PaintDrawCompleteClick("画作-画作完成点击"),
    PaintDrawExit("画作-画作退出"),

    THEME_DOWNLOAD_START("主题-下载-开始下载"),
    THEME_DOWNLOAD_SUCCESS("主题-下载-下载完成"),
    THEME_DOWNLOAD_FAIL("主题-下载-下载失败"),

    CommunityPageAction("社区-页面行为"),
    CommunityPublish("社区-发布作品"),
    CommunityMessageNew("社区-点赞弹窗"),
    CommunityPublishedClick("社区-我的发布点击"),
    CommunityDetailClick("社区-作品详情页点击"),
    PersonalPageClick("社区-他人主页点击"),
    FollowUserDynamicClick("社区-关注好友动态频道点击"),
    FollowUserDynamicActionClick("社区-关注好友动态频道内行为"),

    PaintGuideShow("引导-引导展示"),
    PaintGuideFinished("引导-引导结束"),

    ShareImageError("分享-失败"),

    UserProfileEdit("画作-个人信息"),

    DiyEntryClick("DIY模块-点击入口结果"),
    DiyEntryEnter("DIY模块-进入功能"),
    DiyModelComplete("模特-完成造型"),
    DIY_MODEL_COMP_DOWN_CLICK("素材-素材点击下载"),
    DIY_MODEL_COMP_DOWN_RESULT("素材-素材下载结果"),

    PURCHASE_POPUP_SHOW("订阅-弹窗展示"),
    PURCHASE_POPUP_CLICK("订阅-弹窗点击"),
    PURCHASE_POPUP_SUCCESS("订阅-付费完成"),
    PURCHASE_SUBS_PAGE_SHOW("订阅-页面展示"),
    PURCHASE_SUBS_PAGE_CLICK("订阅-页面点击"),

    AD_SHOW("广告-广告展示"),

    SearchUserEnter("社区-进入搜索"),
    SearchUserAction("社区-搜索行为"),

    DiyStickerSelect("贴纸-选择模板"),
    DiyStickerComplete("贴纸-贴纸完成"),

    DressUpMallClick("装扮商城-商城点击"),

    FollowFansMsgPopup("社区-关注弹窗"),

    GpGameAuthPopupClick("谷歌账号-授权弹窗点击"),
    GpGameObtainIdResult("谷歌账号 - App 启动获取 ID"),

    PaintExitPublishShow("画作-发布弹窗展示"),
    PaintExitPublishClick("画作-发布弹窗点击")
    ;

    /**
     * Sent as the event id, so renaming a constant leaves reports unchanged, while editing this
     * text changes the id the analytics side sees.
     */
    public final String eventId;

    /**
     * Each constant passes its label once when the enum loads, and the field is final afterwards.
     */
    SharjahEvent(String eventId) {
        this.eventId = eventId;
    }
}
