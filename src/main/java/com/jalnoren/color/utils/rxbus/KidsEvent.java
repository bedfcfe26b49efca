/*
 * Enumerates the keys that KidsRxBus posts and subscribes under. RxBus matches each constant as a
 * map key, and the payload travels separately from it.
 */
package com.jalnoren.color.utils.rxbus;

import com.jalnoren.color.download.PackageDownloadInfo;

public enum KidsEvent {
    APP_LAUNCH_EXIST,
    APP_GLOBAL_CONFIG(Boolean.class),         // 配置加载完成
    APP_UPDATE_WINDOW_FINISH,
    APP_LAUNCH_SPLASH_END,

    // 底部路由返回管理器
    ROUTE_GO_BACK,

    // 广告
    AD_REWARD_VIDEO_LOAD(Boolean.class),       // 激励广告是否加载成功
    AD_BANNER_CLICK(String.class),      // bannerAd点击
    AD_ADMOB_INIT,       // Admob广告初始化
    AD_TP_INIT,    // TP广告初始化

    NET_WIFI(Boolean.class),                 // 网络变化
    SVGA_PLAY_ENABLE(Boolean.class),          // 系统内存不足        渲染逻辑变化，需要svga停止动画（但是加载逻辑不能停，可以停播放）
    WEB_CLOSE,                 //网络页面关闭
    GC_FREQUENTLY,                 // 垃圾回收

    RELEASE_SPLASH_VIDEO,                // 释放缓存

    THEME_CLASSIFY_INDEX, //定位颜色分类/关注tab
    NAVIGATION_HOME(Integer.class), //主页首次出现底部导航栏
    CREATION_PUBLISH(Integer.class),            // 作品发布，发送jobId
    MAIN_REQUEST_REFRESH,        // 主页请求刷新
    MUSIC_SWITCH(Boolean.class),  // 音乐开关
    DEBUG_BLUSHER_NAME(String.class),  // 腮红切换

    API_REFRESH,
    SHOW_GUIDE_DEBUG(Integer.class),
    SHOW_MESSAGE_NEW_POPUP(String.class),
    POPUP_SHOW(Integer.class),
    AVATAR_CHANGE,
    COMMUNITY_ITEM_LIKE_CHANGED(String.class),

    // 背景音相关
    BGM_SOUND_SWITCH(String.class),
    BGM_PLAYING_STATE(Boolean.class),

    DEVICE_SILENT(Boolean.class),
    DRAW_SAME_COLOR(Boolean.class), //比色结果，选色事件

    DEVICE_INIT(String.class),
    GROUP_FILE_DOWNLOAD_INFO(Object.class),

    DEBUG_ACTION(String.class),
    DOWNLOAD_PROGRESS(PackageDownloadInfo.class), //各页面展示通知下载进度

    UNLOCK_ITEM_SELECT(Boolean.class), // 解锁作品事件是否持续选中

    REWARD_START,
    PAY_SUCCESS_CONFIRM, //支付成功确认
    SWITCH_COMMUNITY_MAIN,
    FORCE_REFRESH_NEW_MSG_COUNT, //强制刷新最新消息数
    POPUP_STATE(Boolean.class),  //true展开 false 收起
    DISMISS_FOLLOW_TIPS,
    LARGE_PALETTE_SHOW(Boolean.class),
    OPEN_MAIN_TAB(Boolean.class),
    VIP_STATE_CHANGE(Boolean.class);

    /**
     * Payload class given at declaration; constants declared without one leave it null. RxBus does
     * not compare posted payloads with it.
     */
    private Class<?> type;

    KidsEvent(Class<?> type) {
        this.type = type;
    }

    /**
     * Constants with no argument, such as APP_LAUNCH_EXIST, are typically posted through
     * KidsRxBus.post, which sends an empty-string payload.
     */
    KidsEvent() {
    }
}
