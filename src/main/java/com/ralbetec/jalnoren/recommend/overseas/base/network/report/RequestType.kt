/*
 * Describes each monitored request kind as a sealed subclass that fixes its analytics event names,
 * an API-type label and a resource-type label, and takes the request URL at construction.
 * RequestReportMonitor passes the whole instance to EventsReporter and reads httpUrl to choose the
 * host to ping on failure. An empty eventNameStart means the kind has no start event; only
 * VideoPlayApi and PackageGameDownApi set one. Because the class is sealed, a when over
 * RequestType can cover every kind without an else branch.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.network.report

/**
 * All properties are read-only and are set only through subclass constructors, so a given kind
 * always carries the same event names and labels.
 */
sealed class RequestType(
    val eventNameStart: String,   //请求发起事件名称
    val eventNameSuccess: String, //请求成功事件名称
    val eventNameFail: String,    //请求失败事件名称
    val apiType: String,          //接口类型
    val sourceType: String,       //资源类型
    val httpUrl: String           //请求地址
){
    /**
     * An empty companion object lets extension functions be declared on RequestType.Companion.
     */
    companion object

    class GlobalConfigApi( //全局接口
        httpUrl: String
    ) : RequestType(
        eventNameStart = "",
        eventNameSuccess = "SB8844F7E_4028_5AA9_3591_35BCA9DC2101",
        eventNameFail = "P869C04EC_AA38_B71F_1D47_4E0478160261",
        apiType = "全局接口",
        sourceType = "接口",
        httpUrl = httpUrl
    )

    /**
     * Also takes sourceId to identify the item; the superclass does not store it.
     */
    class PackageGameInfoApi( //子包信息
        httpUrl: String ,
        val sourceId: String
    ) : RequestType(
        eventNameStart = "",
        eventNameSuccess = "W9CB18ECB_8CBF_D9F8_F8EF_5139061778E6",
        eventNameFail = "QBC43E627_45C7_57DC_50BD_8B84EAFCB71E",
        apiType = "请求子包地址",
        sourceType = "子包",
        httpUrl = httpUrl
    )

    class VideoInfoApi( //视频信息
        httpUrl: String,
        val sourceId: String
    ) : RequestType(
        eventNameStart = "",
        eventNameSuccess = "RCF5D1DBE_D8F6_D7E5_2C0D_EB2C2DA4FC19",
        eventNameFail = "VC1A4017D_64B2_22E4_9DF0_65D60B5D388B",
        apiType = "请求视频地址",
        sourceType = "视频",
        httpUrl = httpUrl
    )

    /**
     * One of the two kinds that define a start event, so its requests can be traced from start to
     * success or failure.
     */
    class VideoPlayApi( //视频播放
        httpUrl: String,
        val sourceId: String
    ) : RequestType(
        eventNameStart = "C6E754022_4AF5_A03F_D6A7_7548AFCC09BB",
        eventNameSuccess = "BDE3DB0DA_9E30_5938_5036_E80394CD46D6",
        eventNameFail = "CB2621531_AA85_244C_70FD_D2963B213275",
        apiType = "视频播放",
        sourceType = "视频",
        httpUrl = httpUrl
    )

    /**
     * Like VideoPlayApi, this kind has a start event as well as success and failure events.
     */
    class PackageGameDownApi( //子包下载
        httpUrl: String,
        val sourceId: String
    ) : RequestType(
        eventNameStart = "L4AEBC7CC_7DCD_A3EB_0A85_719ECD6AD4D1",
        eventNameSuccess = "EC597E2A4_BD4B_45BF_2BCB_AEBCAB346911",
        eventNameFail = "LEE19ADD8_B181_14AD_B0E9_AA0454659408",
        apiType = "子包下载",
        sourceType = "子包",
        httpUrl = httpUrl
    )

    /**
     * Takes no sourceId; only the URL varies between instances.
     */
    class RecommendAPI( //首页recommend接口
        httpUrl: String
    ) : RequestType(
        eventNameStart = "",
        eventNameSuccess = "G8A81B455_4AAE_6EFD_EB8C_BD39715A39D7",
        eventNameFail = "BD83738B8_D3C2_BEA2_29ED_87251504482F",
        apiType = "首页接口",
        sourceType = "接口",
        httpUrl = httpUrl
    )

}
