/*
 * Turns in-app actions, playback data, request outcomes and network probes into named analytics
 * events, sent through EventsReporterManager as string maps. Nearly every method reads baseMap,
 * adds the fields the caller supplied, usually skipping empty strings and zero IDs, and passes the
 * map with a fixed event name to reportSingleEvent or a related call. Most methods do this inside
 * BaseApp.appScope.launch, so the call returns at once and the map is filled when the coroutine
 * runs; the rest build and send on the caller's thread. networkState adds a day-gated ping probe
 * whose results arrive through ShellUtils callbacks.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.analysis

import android.text.TextUtils

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.ralbetec.android.analysis.helper.SharjahAssistHelper
import com.ralbetec.android.base.util.SpUtil
import com.ralbetec.android.ipc.annotation.IPCAnnotation
import com.ralbetec.android.util.GsonUtils
import com.ralbetec.android.util.NetworkUtils
import com.ralbetec.android.util.RegexUtils
import com.ralbetec.android.util.ShellUtils
import com.ralbetec.android.util.TimeUtils
import com.ralbetec.jalnoren.recommend.overseas.base.BaseApp
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.agepage.AgePageHelper
import com.ralbetec.jalnoren.recommend.overseas.base.firebase.config.FirebaseConfig
import com.ralbetec.jalnoren.recommend.overseas.base.network.report.RequestType
import com.ralbetec.jalnoren.recommend.overseas.base.utils.TimeUtil

import kotlinx.coroutines.launch

/**
 * A Kotlin object whose only members besides the reporting methods are the computed instance and
 * baseMap properties; the shared event state sits behind EventsReporterManager.
 */
object EventsReporter {

    /** The singleton in the `EventsReporter.instance.x` form many callers use. */
    val instance: EventsReporter
        get() = this

    /**
     * A computed property: every read calls EventsReporterManager.getBaseMap() again, so each
     * method reads it once into a local map and adds its keys to that result. Which map comes
     * back, and what it already holds, is decided by getBaseMap.
     */
    private val baseMap: MutableMap<String, String>
        get() = EventsReporterManager.getBaseMap()

    /**
     * The current NetworkUtils type is read from the application context on each call and mapped
     * to the short label sent as NetworkType. For example, NETWORK_4G gives "4G".
     */
    private fun getNetworkTypeName(): String {
        val mNetworkType = NetworkUtils.getNetworkType(BaseApp.appContext)
        var networkType = "unknown"
        when (mNetworkType) {
            NetworkUtils.NetworkType.NETWORK_WIFI -> networkType = "wifi"
            NetworkUtils.NetworkType.NETWORK_4G -> networkType = "4G"
            NetworkUtils.NetworkType.NETWORK_3G -> networkType = "3G"
            NetworkUtils.NetworkType.NETWORK_2G -> networkType = "2G"
            NetworkUtils.NetworkType.NETWORK_5G -> networkType = "5G"
            NetworkUtils.NetworkType.NETWORK_NO -> networkType = "no"
            else -> {}
        }
        // Any type not matched above keeps the initial "unknown".
        return networkType
    }

    /**
     * 注册登录
     * @param resource 登录内容，如邮箱、Google等
     * @param operation 操作：点击、注册成功、登录成功、注册失败、登录失败
     * @param errorInfo 错误码
     */
    fun accountLogin(
        operation: String,
        resource: String? = null,
        loginType: String? = null,
        errorInfo: String? = null
    ) {
        // The arguments are captured at the call, but baseMap is read and the event is sent only
        // when the coroutine runs. The base fields therefore reflect that moment rather than the
        // moment of the click.
        BaseApp.appScope.launch {
            val map = baseMap
            map["Operation"] = operation
            // Here, and in most methods below, an optional string that is null or empty is left
            // out entirely rather than sent as an empty value.
            if (!loginType.isNullOrEmpty()) {
                map["LoginType"] = loginType
            }
            if (!errorInfo.isNullOrEmpty()) {
                map["ErrorInfo"] = errorInfo
            }
            if (!resource.isNullOrEmpty()) {
                map["Resource"] = resource
            }
            EventsReporterManager.reportSingleEvent("注册登录", map)
        }
    }

    /**
     * 年龄选择弹窗页点击
     * @param operation 点击某个BTN
     * @param ageLevel 年龄段
     * @param page 推荐页、年龄页、其它
     */
    fun ageDialogClick(
        ageLevel: String,
        page: String = "推荐页",
        operation: String
    ) {
        BaseApp.appScope.launch {
            val map = baseMap
            map["Operation"] = operation
            // ageLevel and page are non-null, so isNullOrEmpty works as a plain emptiness check.
            // Passing page = "" drops Page instead of sending the default.
            if (!ageLevel.isNullOrEmpty()) {
                map["AgeLevel"] = ageLevel
            }
            if (!page.isNullOrEmpty()) {
                map["Page"] = page
            }
            EventsReporterManager.reportSingleEvent("年龄选择", map)
        }
    }

    /**
     * 广告展示上报
     * @param adType
     * @param source 首页广告、冷启动广告、详情页广告、播放页广告、年龄页广告
     * @param appID 应用内点开的广告id
     * @param mediaID
     */
    @IPCAnnotation
    @JvmStatic
    fun adShow(adType: String, source: String, appID: String = "", mediaID: String = "") {
        // @JvmStatic exposes adShow as a static method to Java callers. The body follows the same
        // launch-and-fill pattern as the other methods.
        BaseApp.appScope.launch {
            val map = baseMap
            map["AdType"] = adType
            map["Source"] = source
            if (!appID.isNullOrEmpty()) {
                map["AppID"] = appID
            }
            if (!mediaID.isNullOrEmpty()) {
                map["MediaID"] = mediaID
            }
            EventsReporterManager.reportSingleEvent("广告展示", map)
        }
    }

    /**
     * 专区页点击
     * @param operation 操作 ：点击{SubjectName}、进入会员专区、进入课程专区
     * @param packageGameId 点击行为所有的packageGameid(仅点击时上传填
     * @param albumId 影片合集ID(仅点击时上传填，其它可不传)
     * @param position 点击位置
     * @param from 其它（缺省情况）、课程专区、会员专区
     * @param audioID 音频id
     * @param audioAlbumID 音频专辑ID
     */
    fun subjectPageClick(
        operation: String,
        packageGameId: String = "",
        albumId: Int = 0,
        mediaID: Int = 0,
        position: Int = 0,
        from: String? = "",
        audioID: Int = 0,
        audioAlbumID: Int = 0
    ) {
        BaseApp.appScope.launch {
            val map = baseMap
            map["Operation"] = operation
            if (!packageGameId.isNullOrEmpty()) {
                map["PackageGameID"] = packageGameId
            }
            // Integer IDs use 0 to mean "not set": albumId = 0 is omitted, while albumId = 37 is
            // sent as "37".
            if (albumId != 0) {
                map["AlbumID"] = albumId.toString()
            }
            if (mediaID != 0) {
                map["MediaID"] = mediaID.toString()
            }
            // Position is written even when it is 0, unlike the ID fields, so this event always
            // carries a Position value.
            map["Position"] = position.toString()
            if (!from.isNullOrEmpty()) {
                map["From"] = from
            }
            if (audioID != 0) {
                map["AudioID"] = audioID.toString()
            }
            if (audioAlbumID != 0) {
                map["AudioAlbumID"] = audioAlbumID.toString()
            }
            EventsReporterManager.reportSingleEvent("专区页点击", map)
        }
    }

    /**
     * 听页最近记录点击
     * @param operation 操作：点击{视频名}、点击{视频合集名}、仅点击时上传
     */
    fun tabRecordPageClick(operation: String) {
        // Only Operation is added to the base map, under the same event name that
        // videoRecordPageClick uses.
        BaseApp.appScope.launch {
            val map = baseMap
            map["Operation"] = operation
            EventsReporterManager.reportSingleEvent("听_最近记录页点击", map)
        }
    }

    /**
     * 启动访问：每次启动各首页 Tab 首次访问时上报一次，与个人页的"启动访问个人页"同一事件
     * @param operation 启动访问推荐页、启动访问好看页、启动访问好玩页
     */
    fun reportLaunchVisit(operation: String) {
        // Launch visits reuse tabRecordPageClick, so they are reported under that recent-record
        // event name and differ only by the Operation string.
        tabRecordPageClick(operation)
    }

    /**
     * 听页课后练习点击，弹窗点击
     * @param operation 课后练习弹窗、查看课后练习、再做几遍、跳过课后练习
     * @param videoAlbumId 视频合集ID 仅点击时上传
     * @param videoId 视频ID  仅点击时上传
     */
    fun videoOfflinePageClick(
        operation: String,
        videoAlbumId: Int = 0,
        videoId: Int = 0
    ) {
        BaseApp.appScope.launch {
            val map = baseMap
            map["Operation"] = operation
            // Both IDs are always written, so a call that omits them sends "0" for each instead of
            // leaving the keys out.
            map["VideoAlbumID"] = videoAlbumId.toString()
            map["VideoID"] = videoId.toString()
            EventsReporterManager.reportSingleEvent("听_课后练习页点击", map)
        }
    }

    /**
     * 听页点击
     * @param operation 操作
     * @param videoAlbumId 视频合集ID 仅点击时上传
     * @param videoId 视频ID  仅点击时上传
     * @param appPayType 视频查看权限：VIP Free等付费包括Coin、Ad、Share的时候，需要上传该字段，否则说明视频属于会员可视范围，不用上传
     */
    fun videoPlayPageClick(
        operation: String,
        resource: String,
        videoAlbumId: Int = 0,
        videoId: Int = 0,
        appPayType: String
    ) {
        // All five fields are sent unconditionally; an empty resource or appPayType goes out as an
        // empty string.
        BaseApp.appScope.launch {
            val map = baseMap
            map["Operation"] = operation
            map["VideoAlbumID"] = videoAlbumId.toString()
            map["VideoID"] = videoId.toString()
            map["AppPayType"] = appPayType
            map["Resource"] = resource
            EventsReporterManager.reportSingleEvent("听页点击", map)
        }
    }

    /**
     * 听页最近记录点击
     * @param operation 操作：点击{视频名}、点击{视频合集名}、仅点击时上传
     * @param videoAlbumId 视频合集ID 仅点击时上传
     * @param videoId 视频ID  仅点击时上传
     */
    fun videoRecordPageClick(operation: String, videoAlbumId: Int = 0, videoId: Int = 0) {
        // As in videoOfflinePageClick, VideoAlbumID and VideoID are always present and default to
        // "0".
        BaseApp.appScope.launch {
            val map = baseMap
            map["Operation"] = operation
            map["VideoAlbumID"] = videoAlbumId.toString()
            map["VideoID"] = videoId.toString()
            EventsReporterManager.reportSingleEvent("听_最近记录页点击", map)
        }
    }

    /**
     * 会员弹窗点击
     * @param operation 会员弹窗、关闭、立即开通、获取会员、活动介绍、仅点击时上传
     * @param resource 来至哪里 (点击时上传)
     *          MemberCenter  # Member Center 页面
     *          DetailPage    # 详情页-更多功能-会员功能
     *          Course Area   # 课程专区页
     *          LaterPlay     # 稍后再播
     *          MoreFunction  # 更多功能
     *          Home          # 首页
     *          HomeAd        # 首页广告
     *          PopUp         # 开屏弹窗广告
     *          VIP           # 会员专区
     *          RecordPage    # 记录页
     *          OneDollarPromo  # 一元促销活动
     *          ADSPromo      # ADS活动页
     * @param packageGameId
     */
    fun vipDialog(
        operation: String,
        resource: String? = "",
        packageGameId: String? = "",
        videoAlbumID: Int = 0,
        videoID: Int = 0
    ) {
        // resource and packageGameId may be null or empty and are then left out. Zero video IDs
        // are left out as well.
        BaseApp.appScope.launch {
            val map = baseMap
            map["Operation"] = operation
            if (!resource.isNullOrEmpty()) {
                map["Resource"] = resource
            }
            if (!packageGameId.isNullOrEmpty()) {
                map["PackageGameID"] = packageGameId
            }
            if (videoAlbumID != 0) {
                map["VideoAlbumID"] = videoAlbumID.toString()
            }
            if (videoID != 0) {
                map["VideoID"] = videoID.toString()
            }
            EventsReporterManager.reportSingleEvent("会员弹窗点击", map)
        }
    }

    /**
     * 会员页上报（点击）
     * @param operation 打开页面、返回、一元点击、月度点击、季度点击、年度点击、仅点击时上传
     * @param argBean VipReportResourceBean
     */
    fun vipPage(
        operation: String,
        argBean: VipReportResourceBean?,
        error: String? = "",
        errorCode: String? = ""
    ) {
        BaseApp.appScope.launch {
            val map = baseMap
            map["Operation"] = operation
            if (!error.isNullOrEmpty()) {
                map["Error"] = error
            }
            if (!errorCode.isNullOrEmpty()) {
                map["ErrorCode"] = errorCode
            }
            // With a null argBean, only Operation and any Error or ErrorCode are sent. Otherwise
            // each non-empty bean field is copied under its own key.
            argBean?.let {
                if (!it.resource.isNullOrEmpty()) {
                    map["Resource"] = it.resource
                }
                if (!it.packageGameId.isNullOrEmpty()) {
                    map["PackageGameID"] = it.packageGameId.toString()
                }
                if (!it.videoAlbumId.isNullOrEmpty()) {
                    map["VideoAlbumID"] = it.videoAlbumId.toString()
                }
                if (!it.videoId.isNullOrEmpty()) {
                    map["VideoID"] = it.videoId.toString()
                }
            }
            EventsReporterManager.reportSingleEvent("会员页", map)
        }
    }

    /**
     * 详情页点击
     * @param operation 操作： 收藏，取消收藏，点击选集，打开分享，安图画还是听故事，打开他的作品，输入搜索内容，搜索，点击{搜索结果}，点击播放，点击反馈，打开游戏，反馈提交，反馈取消
     * @param videoAlbumId 视频专辑ID 当用户点击{搜索结果}即针对专辑点击该字段必填。
     */
    fun watchPageClick(
        module: String = "",
        position: Int = 0,
        operation: String,
        name: String = "",
        videoAlbumId: Int = 0,
        videoAlbumName: String = "",
        videoId: Int = 0,
        videoName: String = "",
        packageGameId: String = "",
        from: String = ""
    ) {
        // Only Operation is always written. Name, Module, Position, From, the two video IDs and
        // PackageGameID are each added only when non-empty or non-zero.
        BaseApp.appScope.launch {
            val map = baseMap
            map["Operation"] = operation
            if (!name.isNullOrEmpty()) {
                map["Name"] = name
            }
            //Module 视频下的所有专辑（packageGameId空集合）ModuleID为专辑ID，其他为0(仅点击上传)
            if (module.isNotEmpty()) {
                map["Module"] = module
            }
            if (position != 0) {
                map["Position"] = position.toString()
            }
            if (!from.isNullOrEmpty()) {
                map["From"] = from
            }
            if (videoAlbumId != 0) {
                map["VideoAlbumID"] = videoAlbumId.toString()
            }
            if (videoId != 0) {
                map["VideoID"] = videoId.toString()
            }
            if (!packageGameId.isNullOrEmpty()) {
                map["PackageGameID"] = packageGameId
            }
            EventsReporterManager.reportSingleEvent("视频页点击", map)
        }
    }

    /**
     * 弹窗点击
     * @param dialog 注册成功弹窗，评价弹窗，反馈弹窗，检测弹窗，分享弹窗，我的音频播放列表，VIP弹窗，登录弹窗，更多功能，分类弹窗
     * @param operation 点击提交，取消，屏外/溢出，点击
     * @param name 弹窗名称
     *
     */
    fun dialogClick(dialog: String, operation: String, name: String? = null) {
        // Dialog and Operation are always written; Name is added only for a non-empty name.
        BaseApp.appScope.launch {
            val map = baseMap
            map["Dialog"] = dialog
            map["Operation"] = operation
            if (!name.isNullOrEmpty()) {
                map["Name"] = name
            }
            EventsReporterManager.reportSingleEvent("弹窗点击", map)
        }
    }

    /**
     * 下载成功提示
     * @param operation 操作，点击{游戏名称}，仅点击时上传
     * @param packageGameName 安装包名称
     * @param packageGameId 安装包ID
     * @param gameVerID 游戏版本号，仅点击时上传
     */
    fun downloadSuccessTip(
        operation: String,
        packageGameName: String = "",
        packageGameId: String = "",
        isVip: Boolean = false,
        gameVerID: Int = 100000,
        resource: String = ""
    ) {
        BaseApp.appScope.launch {
            val map = baseMap
            map["Operation"] = operation
            if (!packageGameName.isNullOrEmpty()) {
                map["PackageGameName"] = packageGameName
            }
            if (!packageGameId.isNullOrEmpty()) {
                map["PackageGameID"] = packageGameId
            }
            // VIP is always sent, as one of two fixed strings chosen by isVip.
            map["VIP"] = if (isVip) "是" else "否"
            // The default gameVerID of 100000 counts as "not given": 100000 omits GameVerID, while
            // 100001 sends "100001".
            if (gameVerID != 100000) {
                map["GameVerID"] = gameVerID.toString()
            }
            // Resource is written unconditionally, so the default empty resource is sent as an
            // empty string.
            map["Resource"] = resource
            EventsReporterManager.reportSingleEvent("下载成功提示", map)
        }
    }

    /**
     * 进入app
     */
    fun enterApp() {
        // Sends the base map with no extra keys.
        BaseApp.appScope.launch {
            val map = baseMap
            EventsReporterManager.reportSingleEvent("进入app", map)
        }
    }

    /**
     * 应用异常
     * @param type 类型：异常、bugly错误收集
     */
    fun reportAppException(type: String, errorMsg: String?) {
        // Runs on the caller's thread with no coroutine. The error text goes under the lower-case
        // key errorMsg, unlike the ErrorMsg key used elsewhere in this object.
        val map = baseMap
        map["Type"] = type
        if (!errorMsg.isNullOrEmpty()) {
            map["errorMsg"] = errorMsg
        }
        EventsReporterManager.reportSingleEvent("应用异常", map)
    }

    /**
     * 及时曝光上报
     */
    fun exposedImmediately(eventCode: String, map: Map<String, Any>) {
        // The caller's map is passed through as it is, with no baseMap fields added. It goes
        // through reportSingleEventWithoutGA with a fixed 0 argument rather than through
        // reportSingleEvent.
        BaseApp.appScope.launch {
            EventsReporterManager.reportSingleEventWithoutGA(eventCode, 0, eventPair = map)
        }
    }

    /**
     * 收藏记录页点击
     * @param operation 操作：点击{视频名}、点击{视频合集名}、仅点击时上传
     * @param videoAlbumId 视频合集ID
     * @param videoId 视频ID
     * @param packageGameId  所属游戏ID
     * @param packageGameName 所属游戏名称
     */
    fun collectionRecordPageClick(
        operation: String,
        videoAlbumId: Int = 0,
        videoId: Int = 0,
        packageGameName: String = "",
        packageGameId: String = "",
        resource: String = ""
    ) {
        // Each of the five optional fields is omitted when empty or zero. forbiddenRecordPageClick
        // and historyRecordPageClick repeat this field set under their own event names.
        BaseApp.appScope.launch {
            val map = baseMap
            map["Operation"] = operation
            if (videoAlbumId != 0) {
                map["VideoAlbumID"] = videoAlbumId.toString()
            }
            if (videoId != 0) {
                map["VideoID"] = videoId.toString()
            }
            if (!packageGameName.isNullOrEmpty()) {
                map["PackageGameName"] = packageGameName
            }
            if (!packageGameId.isNullOrEmpty()) {
                map["PackageGameID"] = packageGameId
            }
            if (!resource.isNullOrEmpty()) {
                map["Resource"] = resource
            }
            EventsReporterManager.reportSingleEvent("收藏记录页点击", map)
        }
    }

    /**
     * 禁听页点击
     * @param operation 操作：点击{视频名}、点击{视频合集名}、仅点击时上传
     * @param videoAlbumId 视频合集ID
     * @param videoId 视频ID
     * @param packageGameId  所属游戏ID
     * @param packageGameName 所属游戏名称
     * @param resource 固定上传forbidden
     */
    fun forbiddenRecordPageClick(
        operation: String, videoAlbumId: Int = 0,
        videoId: Int = 0,
        packageGameName: String = "",
        packageGameId: String = "",
        resource: String = ""
    ) {
        // Uses the same field rules as collectionRecordPageClick; only the event name differs.
        BaseApp.appScope.launch {
            val map = baseMap
            map["Operation"] = operation
            if (videoAlbumId != 0) {
                map["VideoAlbumID"] = videoAlbumId.toString()
            }
            if (videoId != 0) {
                map["VideoID"] = videoId.toString()
            }
            if (!packageGameName.isNullOrEmpty()) {
                map["PackageGameName"] = packageGameName
            }
            if (!packageGameId.isNullOrEmpty()) {
                map["PackageGameID"] = packageGameId
            }
            if (!resource.isNullOrEmpty()) {
                map["Resource"] = resource
            }
            EventsReporterManager.reportSingleEvent("禁听页点击", map)
        }
    }

    /**
     * Google推送事件
     * @param operation 操作
     * @param param 附加参数
     */
    fun googlePushEvent(
        operation: String,
        name: String = "",
        content: String = "",
        param: Map<String, Any>? = null
    ) {
        BaseApp.appScope.launch {
            val map = baseMap
            map["Operation"] = operation
            if (!name.isNullOrEmpty()) {
                map["Name"] = name
            }
            if (!content.isNullOrEmpty()) {
                map["Content"] = content
            }
            // When param is non-null it is sent instead of map, so Operation, Name and Content
            // reach the event only when param is null. The map is still built from baseMap in both
            // cases.
            EventsReporterManager.reportSingleEvent("Firebase推送事件", 0, param ?: map)
        }
    }

    /**
     * 历史记录页点击
     * @param operation 操作：点击{视频名}、点击{视频合集名}、仅点击时上传
     * @param videoAlbumId 视频合集ID
     * @param videoId 视频ID
     * @param packageGameId  所属游戏ID
     * @param packageGameName 所属游戏名称
     * @param resource 固定上传history
     */
    fun historyRecordPageClick(
        operation: String,
        videoAlbumId: Int = 0,
        videoId: Int = 0,
        packageGameName: String = "",
        packageGameId: String = "",
        resource: String = ""
    ) {
        // Handles fields the same way as collectionRecordPageClick and forbiddenRecordPageClick,
        // under the history event name.
        BaseApp.appScope.launch {
            val map = baseMap
            map["Operation"] = operation
            if (videoAlbumId != 0) {
                map["VideoAlbumID"] = videoAlbumId.toString()
            }
            if (videoId != 0) {
                map["VideoID"] = videoId.toString()
            }
            if (!packageGameName.isNullOrEmpty()) {
                map["PackageGameName"] = packageGameName
            }
            if (!packageGameId.isNullOrEmpty()) {
                map["PackageGameID"] = packageGameId
            }
            if (!resource.isNullOrEmpty()) {
                map["Resource"] = resource
            }
            EventsReporterManager.reportSingleEvent("历史记录页点击", map)
        }
    }

    /**
     * 接口请求
     */
    fun interfaceRequest(
        operation: String,
        requestUrl: String,
        requestTime: Long,
        data: String,
        errorMsg: String
    ) {
        BaseApp.appScope.launch {
            val map = baseMap
            map["Operation"] = operation
            // The request URL is stored under Type, not under a URL key, and requestTime is sent
            // as its decimal string.
            map["Type"] = requestUrl
            map["requestTime"] = requestTime.toString()
            if (!data.isNullOrEmpty()) {
                map["Data"] = data
            }
            if (!errorMsg.isNullOrEmpty()) {
                map["ErrorMsg"] = errorMsg
            }
            // AppPayType is read from VipUtil when the coroutine runs, so it reflects the pay type
            // at reporting time, not at the call.
            map["AppPayType"] = VipUtil.getPlayPayType()
            EventsReporterManager.reportSingleEvent("接口请求", map)
        }
    }

    /**
     * 二次运营
     * @param module 视频侧模块ID：首页模块ID-推荐页模块ID-细分模块ID 必填
     * @param position 位置
     * @param operation 打开游戏 关闭游戏 模块停留-点击视频分类 搜索框输入内容 推荐标签页-右侧标签栏五个按钮(更多内容/喜爱榜单/游戏榜单/宝宝听/宝宝演) 推荐视频 专辑-点击视频 专辑-点击更多 打开便利贴 关闭便利贴
     * @param name 点击区域 必填
     * @param packageGameId 游戏ID
     * @param from 视频分为以下集中（播放或下载周边内容均为上报下来的固定值）：
     * 视频：封面视频videoAlbum，视频合集翻版为videoTab-推荐页关键词（如videoTab-scientificKnowledgeTab-yj GoGo）
     * 音频:封面视频audioAlbum，视频合集翻版为audioTab-推荐页关键词（如audioTab-scientificKnowledgeTab-yj GoGo）
     * 游戏：封面视频overseasPackgeGame，视频合集翻版为gameTab-推荐页关键词（如gameTab-scientificKnowledgeTab-yj GoGo）
     * 二级出口：周边内容（显示固定值homePagePeripheral），视频合集翻版为lowerPeripheral-推荐页关键词（如lowerPeripheral-scientificKnowledgeTab-yj GoGo）
     */
    fun recommendPage(
        operation: String = "",
        packageGameId: String = "",
        videoAlbumID: Int = 0,
        videoID: Int = 0,
        ageGroup: String = "",
        module: String = "",
        position: Int = 0,
        name: String = "",
        tABbar: String = "",
        audioID: Int = 0,
        audioAlbumID: Int = 0,
        langAndAge: String = "",
        from: String = "",
        tabPageName: String = ""
    ) {
        BaseApp.appScope.launch {
            val map = baseMap
            map["Operation"] = operation
            // AgeGroup and InitialLanguage are always written, so their empty defaults are sent as
            // empty strings. Every other optional field is dropped when empty or zero.
            map["AgeGroup"] = ageGroup
            map["InitialLanguage"] = langAndAge
            if (!packageGameId.isNullOrEmpty()) {
                map["PackageGameID"] = packageGameId
            }
            if (from.isNotEmpty()) { //封面视频、视频合集
                map["From"] = from
            }
            //Module Tab页（首页）：audio/video/game 视频下细分的Tab（video）：数字 年龄弹窗：“语言编码 年龄”
            //国际首页： 0：前5广告 1：前两个免费 2：不区分
            if (module.isNotEmpty()) {
                map["Module"] = module
            }
            if (position != 0) {
                map["Position"] = position.toString()
            }
            if (!name.isNullOrEmpty()) {
                map["Name"] = name
            }
            if (!tABbar.isNullOrEmpty()) {
                map["TABbar"] = tABbar
            }
            if (!tabPageName.isNullOrEmpty()) {
                map["TabPageName"] = tabPageName
            }
            if (audioID != 0) {
                map["AudioID"] = audioID.toString()
            }
            if (audioAlbumID != 0) {
                map["AudioAlbumID"] = audioAlbumID.toString()
            }
            if (videoAlbumID != 0) {
                map["VideoAlbumID"] = videoAlbumID.toString()
            }
            if (videoID != 0) {
                map["VideoID"] = videoID.toString()
            }
            EventsReporterManager.reportSingleEvent("二次运营", map)
        }
    }

    /**
     * 推荐页上报
     * @param from 其它（缺省情况）、课程专区、会员专区
     * @param module moduleID：首页页签标签 xx不在模块中上传，Module(字符串）：模块ID-专辑ID/游戏ID(仅点击时上传，无效传-1)
     * @param position 位置 仅点击时上传
     * @param operation 打开年龄弹窗、年龄选择弹窗按钮点击、切换Tab、模块停留、视频点击、查看更多点击、课程类型点击、立即开通、视频-合集点击、专辑点击、搜索点击、游戏-安装点击（仅点击使用）
     * @param name 按钮名（按钮上传）
     * @param packageGameId
     */
    fun mainPageClick(
        module: String = "",
        position: Int = 0,
        operation: String,
        name: String = "",
        packageGameName: String = "",
        packageGameId: String = "",
        from: String = ""
    ) {
        // Operation is the only field always written. The other strings are added when non-empty,
        // and Position when non-zero.
        BaseApp.appScope.launch {
            val map = baseMap
            map["Operation"] = operation
            if (!name.isNullOrEmpty()) {
                map["Name"] = name
            }
            if (!packageGameName.isNullOrEmpty()) {
                map["PackageGameName"] = packageGameName
            }
            if (module.isNotEmpty()) {
                map["Module"] = module
            }
            if (position != 0) {
                map["Position"] = position.toString()
            }
            if (!packageGameId.isNullOrEmpty()) {
                map["PackageGameID"] = packageGameId
            }
            if (!from.isNullOrEmpty()) {
                map["From"] = from
            }
            EventsReporterManager.reportSingleEvent("首页点击", map)
        }
    }

    /**
     * 听页练习页点击
     * @param operation 操作：点击{视频名}、点击{视频合集名}、仅点击时上传
     * @param videoAlbumId 视频合集ID
     * @param videoId 视频ID
     * @param packageGameId  所属游戏ID
     * @param packageGameName 所属游戏名称
     */
    fun offlinePageClick(
        operation: String,
        position: Int = 0,
        videoAlbumId: Int = 0,
        videoAlbumName: String = "",
        videoId: Int = 0,
        videoName: String = "",
        packageGameName: String = "",
        packageGameId: String = "",
        resource: String = "",
        amount: Int = 0
    ) {
        BaseApp.appScope.launch {
            val map = baseMap
            map["Operation"] = operation
			// resource takes priority: when it is non-empty, neither PackageGameName nor a game or
			// album ID is sent.
			if (!resource.isNullOrEmpty()) {
				map["Resource"] = resource
			} else {
				if (!packageGameName.isNullOrEmpty()) {
					map["PackageGameName"] = packageGameName
				}
				if (!packageGameId.isNullOrEmpty()) {
					// A packageGameId of "0" switches the key from game ID to album ID. For
					// example, resource = "", packageGameId = "0" and videoAlbumId = 12 give
					// VideoAlbumID = "12", and a zero videoAlbumId still sends "0". With
					// packageGameId = "55", PackageGameID = "55" is sent and VideoAlbumID is not.
					if (packageGameId == "0") {
						map["VideoAlbumID"] = videoAlbumId.toString()
					} else {
						map["PackageGameID"] = packageGameId
					}
				}
			}
            // Amount does not depend on the resource branch and is sent whenever it is non-zero.
            if (amount != 0) {
                map["Amount"] = amount.toString()
            }
            EventsReporterManager.reportSingleEvent("听页练习页点击", map)
        }
    }

    /**
     * 退出提示弹窗点击
     */
    fun restPageClick(operation: String, resource: String) {
        // Operation and Resource are both sent as given, empty values included.
        BaseApp.appScope.launch {
            val map = baseMap
            map["Operation"] = operation
            map["Resource"] = resource
            EventsReporterManager.reportSingleEvent("听_休息页点击", map)
        }
    }

    /**
     * 搜索页点击
     * @param operation 操作：点击{视频名}、点击{视频合集名}、仅点击时上传
     * @param name 搜索词 仅点击时上传
     */
    fun searchPageClick(
        operation: String,
        name: String = ""
    ) {
        // The map is built and sent on the caller's thread, unlike most methods here. name is
        // non-null, so isNotEmpty is enough.
        val map = baseMap
        map["Operation"] = operation
        if (name.isNotEmpty()) {
            map["Name"] = name
        }
        EventsReporterManager.reportSingleEvent("搜索页点击", map)
    }

    /**
     * 搜索页点击
     * @param operation 操作：点击{视频名}、点击{视频合集名}、仅点击时上传
     * @param name 搜索词 仅点击时上传
     * @param from 其它（缺省情况）、课程专区、会员专区
     */
    fun searchTabPageClick(
        operation: String = "",
        searchKey: String = "",
        name: String = "",
        from: String = ""
    ) {
        // Also runs on the caller's thread. Operation is written even with its empty default,
        // while Name, From and SearchKey are omitted when empty.
        val map = baseMap
        map["Operation"] = operation
        if (!name.isNullOrEmpty()) {
            map["Name"] = name
        }
        if (!from.isNullOrEmpty()) {
            map["From"] = from
        }
        if (!searchKey.isNullOrEmpty()) {
            map["SearchKey"] = searchKey
        }
        EventsReporterManager.reportSingleEvent("首页-搜索页", map)
    }

    /**
     * 家长核查弹窗事件
     * @param operation 点击提交、取消、屏外/溢出、展示
     * @param resource no-内容 /yes/内容 ，屏外/溢出 展示上传
     * @param frequency 校验失败次数,提交时上传
     */
    fun parentCheckDialogClick(
        operation: String,
        resource: String,
        frequency: Int = 0
    ) {
        // Resource is always sent, even when empty.
        BaseApp.appScope.launch {
            val map = baseMap
            map["Operation"] = operation
            map["Resource"] = resource
            // Frequency is omitted when it is 0 and otherwise sent as its string; for example, 3
            // gives "3".
            if (frequency != 0) {
                map["Frequency"] = frequency.toString()
            }
            EventsReporterManager.reportSingleEvent("家长核查弹窗事件", map)
        }
    }

    /**
     * 个性化推荐页上报
     * @param operation 打开推荐、展开画质选择弹窗、选择字幕、跳转会员中心、切换视频清晰度、点击双语字幕切换、观看视频、点击分享按钮、点击播放按钮、点击参与活动、点击反馈。
     * @param videoAlbumID 当用户点击观看视频的时候videoAlbumID上传
     * @param videoID videoID 当用户点击观看视频的时候videoID上传
     * @param ageGroup
     * @param module
     */
    fun personalityPageClick(
        operation: String = "",
        packageGameId: String = "",
        videoAlbumID: Int = 0,
        videoID: Int = 0,
        ageGroup: String = AgePageHelper.getAgeGroup(),
        module: String = "",
        position: Int = 0,
        audioID: Int = 0,
        audioAlbumID: Int = 0,
        from: String = ""
    ) {
        // The ageGroup default is read from AgePageHelper at call time, before the launch.
        BaseApp.appScope.launch {
            val map = baseMap
            map["Operation"] = operation
            // AgeGroup is always written, even if the value is empty.
            map["AgeGroup"] = ageGroup
            if (from.isNotEmpty()) { //封面视频、视频合集
                map["From"] = from
            }
            if (videoAlbumID != 0) {
                map["VideoAlbumID"] = videoAlbumID.toString()
            }
            if (audioAlbumID != 0) {
                map["AudioAlbumID"] = audioAlbumID.toString()
            }
            if (audioID != 0) {
                map["AudioID"] = audioID.toString()
            }
            if (videoID != 0) {
                map["VideoID"] = videoID.toString()
            }
            if (module.isNotEmpty()) {
                map["Module"] = module
            }
            if (position != 0) {
                map["Position"] = position.toString()
            }
            EventsReporterManager.reportSingleEvent("个性化推荐页点击", map)
        }
    }

    /**
     * 用户信息弹窗点击
     * @param operation 无（缺省）、取消、关闭/屏外溢出、提交
     */
    fun userInfoDialogClick(
        operation: String,
        age: String = "",
        gender: String = "",
        interest: String = ""
    ) {
        // Age, Gender and Interest are always sent, as empty strings when not given.
        BaseApp.appScope.launch {
            val map = baseMap
            map["Operation"] = operation
            map["Age"] = age
            map["Gender"] = gender
            map["Interest"] = interest
            EventsReporterManager.reportSingleEvent("用户信息弹窗点击", map)
        }
    }

    /**
     * 设置页点击
     */
    fun settingPageClick(operation: String, from: String = "", name: String? = null, errorInfo: String? = null) {
        // from is non-null, while name and errorInfo are nullable; each of the three is skipped
        // when null or empty.
        BaseApp.appScope.launch {
            val map = baseMap
            map["Operation"] = operation
            if (!from.isNullOrEmpty()) {
                map["From"] = from
            }
            if (!name.isNullOrEmpty()) {
                map["Name"] = name
            }
            if (!errorInfo.isNullOrEmpty()) {
                map["ErrorInfo"] = errorInfo
            }
            EventsReporterManager.reportSingleEvent("设置页点击", map)
        }
    }

    /**
     * 听页推荐标签点击
     * @param tabPageName 心理健康 性格习惯 科普知识 历史文化 体育运动
     * @param tabPagePlayTime 推荐页时长(初始化时等于0，当标签切换时，上报上一个tab的总时长)
     * @param ageGroup 字符串： 数字 如0到6岁上传“0”( 当开始年龄为0的时候)
     */
    fun recommendTabPagePlayTime(
        tabPageName: String = "",
        tabPagePlayTime: Long = 0,
        ageGroup: String? = null
    ) {
        BaseApp.appScope.launch {
            val map = baseMap
            if (!tabPageName.isNullOrEmpty()) {
                map["TabPageName"] = tabPageName
            }
            // A zero play time is omitted rather than sent as "0", while 1500 is sent as "1500".
            if (tabPagePlayTime != 0L) {
                map["TabPagePlayTime"] = tabPagePlayTime.toString()
            }
            // AgeGroup is always present; a null ageGroup becomes an empty string.
            map["AgeGroup"] = ageGroup ?: ""
            EventsReporterManager.reportSingleEvent("听_推荐标签停留", map)
        }
    }

    /**
     * 上报视频播放时长
     */
    fun reportVideoPlayTime(
        currentClassName: String?,
        mediaId: String,
        albumID: String,
        bitType: String,
        policyID: String,
        playtime: Int,
        createTime: Long,
        oneOfThree: Int,
        twoOfThree: Int,
        isComplete: Int,
        extraArgs: Map<String, Any>?
    ) {
        // Forwards synchronously to temporaryPlayVideoCountToReport, with fixed null, 0L and 0
        // values in the slots this method does not fill. playtime is passed twice: right after
        // mediaId and again just before extraArgs.
        EventsReporterManager.temporaryPlayVideoCountToReport(
            "视频播放时长",
            currentClassName,
            mediaId,
            playtime,
            albumID,
            bitType,
            policyID,
            null,
            null,
            0L,
            null,
            createTime,
            isComplete,
            oneOfThree,
            twoOfThree,
            0,
            playtime,
            extraArgs
        )
    }

    /**
     * 视频流程事件
     * @param triggerTiming 触发检测时刻
     */
    fun reportVideoFlow(
        mediaId: String?,
        albumID: String?,
        bitType: String?,
        policyID: String?,
        triggerTiming: String?,
        errorInfo: String?,
        networkStatus: String?,
        playtime: String?,
        resource: String
    ) {
        // Each nullable string is added only when non-empty. The event goes through the
        // three-argument reportSingleEvent with a fixed 0.
        BaseApp.appScope.launch {
            val map = baseMap
            if (!mediaId.isNullOrEmpty()) {
                map["MediaID"] = mediaId
            }
            if (!albumID.isNullOrEmpty()) {
                map["AlbumID"] = albumID
            }
            if (!bitType.isNullOrEmpty()) {
                map["BitType"] = bitType
            }
            if (!policyID.isNullOrEmpty()) {
                map["PolicyID"] = policyID
            }
            // AppPayType and NetworkType are computed inside the coroutine, so they describe the
            // state when the event is built.
            map["AppPayType"] = VipUtil.getPlayPayType()
            map["NetworkType"] = getNetworkTypeName()
            if (!triggerTiming.isNullOrEmpty()) {
                map["TriggerTiming"] = triggerTiming
            }
            if (!errorInfo.isNullOrEmpty()) {
                map["ErrorInfo"] = errorInfo
            }
            if (!networkStatus.isNullOrEmpty()) {
                // networkStatus is stored under the key Status.
                map["Status"] = networkStatus
            }
            if (!playtime.isNullOrEmpty()) {
                map["Playtime"] = playtime
            }
            if (!resource.isNullOrEmpty()) {
                map["Resource"] = resource
            }
            EventsReporterManager.reportSingleEvent("视频流程事件", 0, map)
        }
    }

    /**
     * 发送接口请求事件
     * eventCode 事件名
     * label_2 通知类型
     * label_3 提交url
     * label_4 网络类型
     * label_5 调用页面
     * label_6 packageGameId
     */
    fun reportRequest(requestType: RequestType, networkType: String) {
        // Runs synchronously. Labels 2 to 5 are always set from the RequestType and the caller's
        // network type, and httpUrl is written even when empty.
        val map = baseMap
        map["label_2"] = requestType.apiType
        map["label_3"] = requestType.httpUrl
        map["label_4"] = networkType
        map["label_5"] = requestType.sourceType
        // Only the four request types matched here supply a sourceId. Any other subtype, or a null
        // sourceId, leaves label_6 out.
        val sourceId = when (requestType) {
            is RequestType.PackageGameInfoApi -> requestType.sourceId
            is RequestType.PackageGameDownApi -> requestType.sourceId
            is RequestType.VideoInfoApi -> requestType.sourceId
            is RequestType.VideoPlayApi -> requestType.sourceId
            else -> null
        }
        sourceId?.let {
            map["label_6"] = it
        }
        // The event name comes from the request type: start, failure and timing events for one
        // type use its eventNameStart, eventNameFail and eventNameSuccess.
        EventsReporterManager.reportSingleEvent(requestType.eventNameStart, map)
    }

    /**
     * 网络状态
     * @param isConfigError 是否是配置信息错误上传
     */
    fun networkState(
        isConfigError: Boolean = false
    ) {
        //PingResult
        data class PingResult(
            //IP
            var ip: String = "",
            //avg
            var avgTime: String = "",
            //无效包
            var lossRate: String = ""
        )

        //判断最后上报时间
        val firstReportTimestamp =
            SpUtil.getDefault().getLong("event_network_state_first_report_day_timestamp", 0)
        // The first stored day opens a reporting window. Once the span from that day to now is
        // more than 5 units of 86400000 ms (one day), the method returns without probing. For
        // example, with the start of day D stored, a call on day D+7 stops here.
        if (firstReportTimestamp != 0L) {
            //判断相差的天数，大于5天直接退出
            if (TimeUtils.getTimeSpan(
                    System.currentTimeMillis(),
                    firstReportTimestamp,
                    86400000
                ) > 5
            ) return
        } else {
            // On the first call, the start of today is stored rather than the current time, so the
            // window counts from midnight of that day.
            SpUtil.getDefault().putLong(
                "event_network_state_first_report_day_timestamp", TimeUtil.startOfDay(System.currentTimeMillis())
            )
        }
        // This allows at most one probe per day. Zero means no probe has run yet; otherwise at
        // least one day unit must have passed since the stored start-of-day.
        val lastReportTimestamp = SpUtil.getDefault().getLong("event_network_state_last_report_timestamp", 0)
        if (lastReportTimestamp == 0L || TimeUtils.getTimeSpan(
                System.currentTimeMillis(),
                lastReportTimestamp,
                86400000
            ) >= 1
        ) {
            // The timestamp is saved before the config-error branch and before any ping runs, so
            // an error report or a failed probe still uses up that day's slot.
            SpUtil.getDefault().putLong("event_network_state_last_report_timestamp", TimeUtil.startOfDay(System.currentTimeMillis()))
            //如果是firebase拉取的ping地址配置信息错误，上传固定数值
            if (isConfigError) {
                // A config error sends one fixed event without pinging and returns; the later
                // steps run only for a normal probe.
                val map = mapOf(
                    "Operation" to "ping",
                    "ErrorMsg" to "Firebase configuration error",
                    "NetworkType" to getNetworkTypeName()
                )
                EventsReporterManager.reportSingleEventWithReadTime(
                    "网络状况", 0, map
                )
                return
            }
            //上传ping之前的事件
            val map = mapOf(
                "Operation" to "ping发起",
                "NetworkType" to getNetworkTypeName()
            )
            // A start marker is sent before any domain is pinged, so the per-domain results follow
            // this marker.
            EventsReporterManager.reportSingleEventWithReadTime(
                "网络状况", 0, map
            )

            //读取域名列表
            val fireDomainsBean = GsonUtils.fromJson<FirebaseConfig>(
                FirebaseRemoteConfig.getInstance().getString("jalnoren_play_oversea_domainping_android"),
                FirebaseConfig::class.java
            )
            // A null parse result, a null domainList or an empty list ends the method here, after
            // the start marker has been sent. The return inside the inline let leaves networkState
            // itself.
            fireDomainsBean?.let { config ->
                config.domainList?.let { domains ->
                    if (domains.isEmpty()) return
                    domains.forEach { domain ->
                        val command = "ping -c 4 $domain"
                        // Each domain gets its own asynchronous ping with -c 4. The callback
                        // parses the output and sends that domain's event.
                        ShellUtils.execCmdAsync(command, false) { shellResponse ->
                            var pingSucceeded = false
                            //正常获取到ping时
                            val errorMsg = shellResponse.errorMsg
                            // A ping counts as successful when its error output is null or empty,
                            // and only then is the normal output parsed.
                            if (errorMsg.isNullOrEmpty()) {
                                pingSucceeded = true
                            }
                            //解析ping返回信息
                            val pingResult = PingResult()
                            var pingErrorMsg = ""
                            //如果返回的正确信息
                            if (pingSucceeded) {
                                // The output is scanned line by line, and each PingResult field
                                // keeps the first value found. Later lines cannot overwrite an IP,
                                // average or loss rate that is already set.
                                shellResponse.successMsg?.let { successMsg ->
                                    successMsg.split("\n").forEach { item ->
                                        //IP
                                        if (pingResult.ip.isEmpty()) {
                                            // The pattern matches a dotted IPv4 address with each
                                            // part from 0 to 255. A line without a match leaves ip
                                            // empty, so the next line is tried.
                                            val regex =
                                                "((2[0-4]\\d|25[0-5]|[01]?\\d\\d?)\\.){3}(2[0-4]\\d|25[0-5]|[01]?\\d\\d?)"
                                            val ipMatches = RegexUtils.getMatches(regex, item)
                                            val ip = ipMatches.getOrNull(0) ?: ""
                                            pingResult.ip = ip
                                        }
                                        //avg
                                        if (pingResult.avgTime.isEmpty()) {
                                            if (item.contains("avg")) {
                                                // For example, "rtt min/avg/max/mdev =
                                                // 10.1/20.5/30.2/5.0 ms" splits on "/" into seven
                                                // parts, and index 4 is "20.5", the average.
                                                val splitData = item.split("/")
                                                pingResult.avgTime = splitData.getOrNull(4) ?: ""
                                            }
                                        }
                                        //无效包
                                        if (pingResult.lossRate.isEmpty()) {
                                            if (item.contains("packet loss")) {
                                                // For example, in "4 packets transmitted, 4
                                                // received, 0% packet loss, time 3004ms" the third
                                                // comma part is " 0% packet loss", which becomes
                                                // "0".
                                                val splitData =
                                                    item.split(",").getOrNull(2)
                                                        ?.replace("% packet loss", "")?.trim()
                                                pingResult.lossRate = splitData ?: ""
                                            }
                                        }
                                    }
                                }
                            } else {
                                //异常返回信息
                                if (pingErrorMsg.isEmpty()) {
                                    // The error text has "ping:" removed and is trimmed. An
                                    // exception leaves pingErrorMsg empty, and then no ErrorMsg
                                    // key is sent.
                                    try {
                                        pingErrorMsg = shellResponse.errorMsg
                                            .replace("ping:", "")
                                            .trim()
                                    } catch (ex: Exception) {
                                    }
                                }
                            }
                            //组装域名上报信息
                            val eventCode = "ping"
                            // Each callback reads baseMap again for its own domain event, with
                            // Operation set to "ping".
                            val map = baseMap
                            map["Operation"] = eventCode
                            map["Domain"] = domain
                            if (pingResult.ip.isNotEmpty()) {
                                map["IP"] = pingResult.ip
                            }
                            var readTime = 0
                            if (pingResult.avgTime.isNotEmpty()) {
                                // The average string is multiplied by 1000 and truncated: "20.5"
                                // gives 20500, which is both the avgTime value and the readTime
                                // passed with the event. With no average, readTime stays 0.
                                readTime = (pingResult.avgTime.toFloat() * 1000).toInt()
                                map["avgTime"] = readTime.toString()
                            }
                            if (pingResult.lossRate.isNotEmpty()) {
                                // A loss rate that is not a plain integer falls back to 100. For
                                // "4 packets transmitted, 0 received, +4 errors, 100% packet
                                // loss", the third part is "+4 errors", toInt fails, and LossRate
                                // is sent as "100".
                                var lossRateValue = 100
                                try {
                                    lossRateValue = pingResult.lossRate.toInt()
                                } catch (ex: Exception) {
                                }
                                map["LossRate"] = lossRateValue.toString()
                            }
                            if (pingErrorMsg.isNotEmpty()) {
                                map["ErrorMsg"] = pingErrorMsg
                            }
                            // NetworkType is read when the callback runs, after the ping, not when
                            // networkState was called.
                            map["NetworkType"] = getNetworkTypeName()
                            EventsReporterManager.reportSingleEventWithReadTime(
                                "网络状况", readTime, map
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * 发送接口请求失败事件
     * eventCode 事件名
     * label_2 通知类型
     * label_3 提交url
     * label_4 网络类型
     * label_5 调用页面
     * label_6 packageGameId
     * label_7 ip
     * label_8 状态码
     * label_9 错误描述
     */
    fun reportRequestFailure(
        requestType: RequestType, networkType: String, targetIP: String?, errorMsg: String, errorCode: String
    ) {
        // Uses the same label layout as reportRequest, but label_3 is left out when httpUrl is
        // empty, and labels 7 to 9 carry the failure detail.
        val map = baseMap
        map["label_2"] = requestType.apiType
        if (!requestType.httpUrl.isNullOrEmpty()) {
            map["label_3"] = requestType.httpUrl
        }
        map["label_4"] = networkType
        map["label_5"] = requestType.sourceType
        val sourceId = when (requestType) {
            is RequestType.PackageGameInfoApi -> requestType.sourceId
            is RequestType.PackageGameDownApi -> requestType.sourceId
            is RequestType.VideoInfoApi -> requestType.sourceId
            is RequestType.VideoPlayApi -> requestType.sourceId
            else -> null
        }
        sourceId?.let {
            map["label_6"] = it
        }
        if (!targetIP.isNullOrEmpty()) {
            map["label_7"] = targetIP
        }
        // An error code of "" or "0" is omitted: "0" sends no label_8, while "504" sends "504".
        if (errorCode.isNotEmpty() && errorCode != "0") {
            map["label_8"] = errorCode
        }
        if (errorMsg.isNotEmpty()) {
            map["label_9"] = errorMsg
        }
        EventsReporterManager.reportSingleEvent(requestType.eventNameFail, map)
    }

    /**
     * 发送接口请求耗时事件
     * eventCode 事件名
     * label_2 通知类型
     * label_3 提交url
     * label_4 网络类型
     * label_5 调用页面
     * label_6 packageGameId
     * label_7 耗时 毫秒
     */
    fun reportRequestTook(requestType: RequestType, networkType: String, tookMs: Long) {
        val map = baseMap
        map["label_2"] = requestType.apiType
        map["label_3"] = requestType.httpUrl
        map["label_4"] = networkType
        map["label_5"] = requestType.sourceType
        // label_7 holds the elapsed milliseconds as a string; for example, 350 gives "350". The
        // other labels match reportRequest.
        map["label_7"] = tookMs.toString()
        val sourceId = when (requestType) {
            is RequestType.PackageGameInfoApi -> requestType.sourceId
            is RequestType.PackageGameDownApi -> requestType.sourceId
            is RequestType.VideoInfoApi -> requestType.sourceId
            is RequestType.VideoPlayApi -> requestType.sourceId
            else -> null
        }
        sourceId?.let {
            map["label_6"] = it
        }
        EventsReporterManager.reportSingleEvent(requestType.eventNameSuccess, map)
    }

    /**
     * 音频播放点击事件
     * （这里是全局的上报，非专辑子列表点击，但是默认首条不上报事件）
     * @param operation 播放，下一曲，上一曲，顺序播放，循环播放，随机播放
     * @param resource 来自首页-计划，或其它入口
     * @param audioAlbumId 音频专辑ID 否，仅点击时上传
     * @param audioID 音频ID 否，仅点击时上传
     */
    fun reportAudioPlayPageClick(
        operation: String,
        resource: String = "",
        audioAlbumId: Int = 0,
        audioID: Int = 0
    ) {
        // Runs synchronously, like the other audio methods below.
        val map = baseMap
        map["Operation"] = operation
        if (audioAlbumId != 0) {
            map["AudioAlbumID"] = audioAlbumId.toString()
        }
        if (audioID != 0) {
            map["AudioID"] = audioID.toString()
        }
        // resource packs a page source and a module source joined by "|@|". "Home|@|Plan" gives
        // PageResource = "Home" and ModuleResource = "Plan", "Home|@|" sends only PageResource,
        // and text after a second separator is ignored. Without the separator, neither key is
        // sent.
        if (resource.isNotEmpty() && resource.contains("|@|")) {
            // Because resource contains the separator, the split has at least two parts, so index
            // 1 always exists.
            val resourceSplit = resource.split("|@|")
            if (!TextUtils.isEmpty(resourceSplit[0])) {
                map["PageResource"] = resourceSplit[0]
            }
            if (!TextUtils.isEmpty(resourceSplit[1])) {
                map["ModuleResource"] = resourceSplit[1]
            }
        }
        EventsReporterManager.reportSingleEvent("音频播放页点击", map)
    }

    /**
     * 音频播放失败事件
     */
    fun reportAudioPlayFailure(
        audioId: Int, audioAlbumId: Int, bitRate: Int?, cloudId: String?, errorInfo: String
    ) {
        // Starts from an empty HashMap instead of baseMap, so this event carries none of the base
        // fields. TriggerTiming is always the fixed first-play value.
        val map = HashMap<String, String>()
        map["AudioID"] = audioId.toString()
        map["AudioAlbumID"] = audioAlbumId.toString()
        map["TriggerTiming"] = "首次播放"
        bitRate?.let {
            map["Rate"] = it.toString()
        }
        // cloudId is skipped only when null; an empty string is still sent as CloudID, unlike the
        // isNullOrEmpty checks used elsewhere.
        if (cloudId!=null) {
            map["CloudID"] = cloudId
        }
        map["ErrorInfo"] = errorInfo
        EventsReporterManager.reportSingleEvent("音频播放失败", map)
    }

    /**
     * 音频专辑详情页点击
     * @param operation 打开页面，播放，加入计划, 移出计划，分享
     * @param resource 来自首页-计划，或其它入口
     * @param audioAlbumId 音频专辑ID 否，仅点击时上传
     * @param audioID 音频ID 否，仅点击时上传
     */
    fun reportAudioAlbumPageClick(
        operation: String,
        resource: String = "",
        audioAlbumId: Int = 0,
        audioID: Int = 0
    ) {
        // Splits resource the same way as reportAudioPlayPageClick, under the album detail event
        // name.
        val map = baseMap
        map["Operation"] = operation
        if (audioAlbumId != 0) {
            map["AudioAlbumID"] = audioAlbumId.toString()
        }
        if (audioID != 0) {
            map["AudioID"] = audioID.toString()
        }
        if (resource.isNotEmpty() && resource.contains("|@|")) {
            val resourceSplit = resource.split("|@|")
            if (!TextUtils.isEmpty(resourceSplit[0])) {
                map["PageResource"] = resourceSplit[0]
            }
            if (!TextUtils.isEmpty(resourceSplit[1])) {
                map["ModuleResource"] = resourceSplit[1]
            }
        }
        EventsReporterManager.reportSingleEvent("音频专辑详情页点击", map)
    }

    /**
     * 上报音频播放数据
     */
    fun reportAudioPlayCount(
        audioId: String,
        playTime: Int,
        albumId: String,
        bitRate: String,
        cloudID: String,
        playNet: String,
        fileSize: Long,
        no: String,
        createDate: Long,
        isComplete: Int,
        oneOfThree: Int,
        twoOfThree: Int,
        exitSecond: Int,
        extraArgs: Map<String, Any>
    ) {
        // Forwards every argument unchanged and in the same order to SharjahAssistHelper; nothing
        // from baseMap is added here.
        SharjahAssistHelper.temporaryPlayAudioCountToReport(
            audioId,
            playTime,
            albumId,
            bitRate,
            cloudID,
            playNet,
            fileSize,
            no,
            createDate,
            isComplete,
            oneOfThree,
            twoOfThree,
            exitSecond,
            extraArgs
        )
    }

}
