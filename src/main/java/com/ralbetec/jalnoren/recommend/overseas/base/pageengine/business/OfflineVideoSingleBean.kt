/*
 * Wraps one offline video as a list item that carries its album, episode, language and price
 * fields. The constructor stores those fields, sets the forbidden flag through onStart, picks a
 * one-, two- or three-column view holder proxy from the area name, derives the span size from that
 * proxy and builds the key. bindView passes the forbidden flag to VideoUtil.runTaskChain and
 * builds the play route inside its callback. Two factories build items from a VideoDetailBean or
 * from a DownloadInfo. The DownloadInfo path parses price info and derives the mark tag and the
 * isLimitFree and isVip values from it.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business

import android.content.Context
import android.os.Bundle
import android.view.View
import com.ralbetec.android.util.FixedFormatter
import com.ralbetec.jalnoren.android.download.DownloadInfo
import com.ralbetec.jalnoren.recommend.overseas.base.BaseApp
import com.ralbetec.jalnoren.recommend.overseas.base.config.page.PageRouter
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.bean.PriceInfoBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.config.AreaConfig
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.config.MarkTagConfig
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.OfflineVideoSingle1ColumnProxy
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.OfflineVideoSingle2ColumnProxy
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.OfflineVideoSingle3ColumnProxy
import com.ralbetec.jalnoren.recommend.overseas.base.setup.ForbiddenInit
import com.ralbetec.jalnoren.recommend.overseas.base.utils.StringFormateUtil
import com.ralbetec.jalnoren.recommend.overseas.base.utils.VideoUtil
import com.ralbetec.jalnoren.recommend.overseas.base.video.bean.VideoDetailBean

class OfflineVideoSingleBean : AbsOfflineRecordBean {
    private val key: String
    private val vhProxyClazz: Class<*>
    private val spanCount: Int
    /**
     * The constructor does not set this. Both factories assign it after construction, so it stays
     * null for items built directly.
     */
    var downloadInfo: DownloadInfo? = null
    val videoId: Int
    val albumId: Int
    val albumName: String
    val mediaType: Int
    val no: Int
    val duration: Long
    val fileSize: String
    val lang: String
    val defaultLang: String
    val price: Double?
    val priceInfo: PriceInfoBean?
    val albumPrice: Double?
    val albumPriceInfo: PriceInfoBean?

    constructor(
        areaConfig: AreaConfig, title: String, coverUrl: String,
        originPosition: Int, videoId: Int, albumId: Int, albumName: String,
        mediaType: Int, no: Int, duration: Long, fileSize: String,
        lang: String, defaultLang: String,
        markTagConfig: Int, isLimitFree: Boolean, isVip: Boolean,
        price: Double?, priceInfo: PriceInfoBean?,
        albumPrice: Double?, albumPriceInfo: PriceInfoBean?,
    ) : super(areaConfig, title, coverUrl, originPosition, markTagConfig, isLimitFree, isVip) {
        this.videoId = videoId
        this.albumId = albumId
        this.albumName = albumName
        this.mediaType = mediaType
        this.no = no
        this.duration = duration
        this.fileSize = fileSize
        this.lang = lang
        this.defaultLang = defaultLang
        this.price = price
        this.priceInfo = priceInfo
        this.albumPrice = albumPrice
        this.albumPriceInfo = albumPriceInfo

        // onStart reads albumId and videoId, so it runs only after both are assigned above.
        onStart()

        // The layout depends on the area the item is shown in
        vhProxyClazz = when (areaConfig.areaName) {
            "\u4e2a\u6027\u9875-\u79bb\u7ebf\u6a21\u5f0ftab\u680f" -> OfflineVideoSingle2ColumnProxy::class.java
            "\u89c6\u9891\u4e0b\u8f7d\u4e13\u8f91\u4e8c\u7ea7\u7ba1\u7406\u9875\u9762" -> OfflineVideoSingle1ColumnProxy::class.java
            "\u79bb\u7ebf\u6a21\u5f0f\u9875-\u89c6\u9891tab" -> OfflineVideoSingle1ColumnProxy::class.java
            else -> OfflineVideoSingle3ColumnProxy::class.java
        }

        // This reads through the getter, so it must follow the vhProxyClazz assignment. For
        // example, an area name that matches none of the three strings gets the three-column proxy
        // and a span of 20.
        spanCount = when (getVhProxyClazz()) {
            OfflineVideoSingle1ColumnProxy::class.java -> 60
            OfflineVideoSingle2ColumnProxy::class.java -> 30
            else -> 20
        }

        // For example, video 12 in album 5 with language "en" gives "12_5_en". mediaType and no
        // are not in the key, although areItemsTheSame compares them.
        key = "${videoId}_${albumId}_${lang}"
    }


    override fun bindView(context: Context, view: View?, pageFrom: String?) {
        val videoBean = this

        // The forbidden flag goes to runTaskChain. The bundle is built and the route opened only
        // inside the callback it receives.
        VideoUtil.runTaskChain(context, active, pageFrom) {
            val extraBundle = Bundle()
            extraBundle.putInt("video_album_id", videoBean.albumId)
            extraBundle.putString("video_album_name", videoBean.albumName)
            extraBundle.putInt("video_id", videoBean.videoId)
            extraBundle.putString("language", videoBean.lang)
            // The queue type is 2 only when the area name equals the last string the constructor
            // maps to the one-column proxy. Every other area sends 3, including the other
            // one-column area.
            extraBundle.putInt(
                "video_play_queue_type",
                if ("\u79bb\u7ebf\u6a21\u5f0f\u9875-\u89c6\u9891tab" == videoBean.areaConfig.areaName)
                    2
                else
                    3
            )

            // from carries a page key that VideoUtil builds from the source page and this item's
            // module code and area name.
            extraBundle.putString(
                "from",
                VideoUtil.buildPageKey(
                    pageFrom, videoBean.areaConfig.moduleCode, videoBean.areaConfig.areaName
                )
            )
            PageRouter.buildPostcard("/video/play").with(extraBundle).navigation(context)
        }
    }

    /**
     * An item counts as the same only when video id, album id, language, media type and episode
     * number all match.
     */
    override fun areItemsTheSame(other: Any): Boolean {
        if (other is OfflineVideoSingleBean) {
            if (videoId == other.videoId
                && albumId == other.albumId
                && lang == other.lang
                && mediaType == other.mediaType
                && no == other.no
            ) {
                return true
            }
        }
        return false
    }

    /**
     * Including active means a forbidden-state change counts as changed content. The language, the
     * price fields and downloadInfo are not compared.
     */
    override fun areContentsTheSame(other: Any): Boolean {
        if (other is OfflineVideoSingleBean) {
            if (title == other.title
                && cover == other.cover
                && markTagConfig == other.markTagConfig
                && albumName == other.albumName
                && duration == other.duration
                && fileSize == other.fileSize
                && active == other.active
            ) {
                return true
            }
        }
        return false
    }

    override fun getSpanSize(): Int {
        return spanCount
    }

    override fun getKey(): String {
        return key
    }

    override fun getVhProxyClazz(): Class<*> {
        return vhProxyClazz
    }


    override fun onStart() {
        // active is true if either the whole album or this single video is forbidden. The album
        // check runs first, and when it is true the single-video check is skipped.
        active = ForbiddenInit.isAlbumForbidden(albumId) || ForbiddenInit.isSingleForbidden(videoId)
    }

    companion object {
        fun fromVideoDetail(
            pageFrom: String, videoDetailBean: VideoDetailBean, originPosition: Int, appLang: String, downloadInfo: DownloadInfo?,
        ): OfflineVideoSingleBean {
            // The area config is fixed to two "local_offline" values here. fileSize is passed as
            // an empty string, and appLang becomes lang while the detail's default language goes
            // to defaultLang.
            val offlineVideoSingleBean = OfflineVideoSingleBean(
                areaConfig = AreaConfig("local_offline", "local_offline"),
                videoDetailBean.name, videoDetailBean.cover, originPosition,
                videoDetailBean.id, videoDetailBean.albumId, videoDetailBean.albumName,
                videoDetailBean.mediaType, videoDetailBean.no, videoDetailBean.duration, "", appLang, videoDetailBean.defaultLang,
                videoDetailBean.markTagConfig, videoDetailBean.isLimitFree, videoDetailBean.isVip,
                videoDetailBean.price,videoDetailBean.priceInfo,videoDetailBean.albumPrice,videoDetailBean.albumPriceInfo
            )
            // downloadInfo may be null here. Unlike fromDownloadInfo, this factory always sets
            // sourcePageName to pageFrom.
            offlineVideoSingleBean.downloadInfo = downloadInfo
            offlineVideoSingleBean.sourcePageName = pageFrom
            return offlineVideoSingleBean
        }

        fun fromDownloadInfo(pageFrom: String, downloadInfo: DownloadInfo, areaConfig: AreaConfig? = null): OfflineVideoSingleBean {

            // refPrice and priceInfo become the video's price fields below. price and
            // albumPriceInfo become the album price fields. Both info values are parsed with
            // PriceInfoBean.fromJson.
            val refPrice = downloadInfo.refPrice
            val priceInfoBean = PriceInfoBean.fromJson(downloadInfo.priceInfo)

            val price = downloadInfo.price
            val albumPriceInfoBean = PriceInfoBean.fromJson(downloadInfo.albumPriceInfo)
            // hasAnyPrice looks at all four price values and feeds both the mark tag code and
            // isVip. hasPriceInfo looks only at the video's price info and becomes isLimitFree.
            val hasAnyPrice = VideoSingleBean.hasAnyPrice(albumPriceInfoBean, price, priceInfoBean, refPrice)
            val hasPriceInfo = VideoSingleBean.hasPriceInfo(priceInfoBean)
            // The fallback config uses pageFrom as its area name, so the constructor's layout then
            // depends on the calling page. A pageFrom that matches none of the three names gives
            // three columns. downloadInfo.no serves as both originPosition and the episode number.
            return OfflineVideoSingleBean(
                areaConfig ?: AreaConfig(
                    "local_offline", "local_offline", areaName = pageFrom
                ),
                downloadInfo.videoName, downloadInfo.iconPath, downloadInfo.no,
                downloadInfo.sourceId.toInt(), downloadInfo.albumId, downloadInfo.albumName,
                downloadInfo.videoType,
                markTagConfig = MarkTagConfig.getMarkTagCode("", false, hasAnyPrice),
                no = downloadInfo.no,
                fileSize = StringFormateUtil.toAsciiDigits(
                    FixedFormatter.formatFileSize(
                        BaseApp.appContext, downloadInfo.fileLength
                    )
                ),
                duration =downloadInfo.duration.toLong(),
                lang = downloadInfo.language,
                defaultLang = "",
                isLimitFree = hasPriceInfo,
                isVip = hasAnyPrice,
                price = refPrice,
                priceInfo = priceInfoBean,
                albumPrice = price,
                albumPriceInfo = albumPriceInfoBean
            ).apply {
                this.downloadInfo = downloadInfo
                // sourcePageName is set only when the fallback config is used. With a
                // caller-supplied areaConfig it is left untouched.
                if (areaConfig == null) sourcePageName = pageFrom
            }
        }
    }
}
