/*
 * Turns a page-engine DataBean entry for a single video into a list item that picks its
 * view-holder proxy and span size, checks the forbidden lists and opens the player when bound.
 * fromDataBean chooses title and cover by module code, derives two price flags and the mark tag,
 * and passes them to the constructor, while createPlaceholder builds a near-empty item from codes
 * and IDs alone. Construction runs in declaration order: the init block refreshes active through
 * onStart, then proxyClazz is chosen from the module codes and layout flags, then itemSpanSize is
 * chosen from proxyClazz. bindView hands active to VideoUtil.runTaskChain with a lambda that
 * routes to the play page using a Bundle built from this item. The two comparison overrides keep
 * item identity apart from displayed content.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business

import android.content.Context
import android.os.Bundle
import android.view.View
import com.ralbetec.jalnoren.recommend.overseas.base.config.page.PageRouter
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.bean.DataBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.bean.PriceInfoBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.config.AreaConfig
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.config.MarkTagConfig
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.BannerImmersiveItemVideoSingleProxy
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.BannerIrregularItemVideoSingleProxy
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.BannerItemVideoSingleProxy
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.CardGifVideoSingleProxy
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.H5ImageVideoSingleBeanProxy
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.IPRecommendVideoSingleProxy
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.MediaAlbum1ColumnVideoSingleProxy
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.MediaAlbum2ColumnVideoSingleProxy
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.MediaAlbumIrregularVideoSingleProxy
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.MediaHotSet2ColumnVideoSingleProxy
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.MediaRoleScene3ColumnVideoSingleProxy
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.NestCardGifVideoSingleProxy
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.NestImmersePromoteVideoSingleItemProxy
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.NestMediaAlbum1RowVideoSingleItemProxy
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.NestMediaHotSet1RowVideoSingleItemProxy
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.NestMediaRoleScene1RowVideoSingleProxy
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.PromoteVideoSingleProxy
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.Scene2VideoSingleProxy
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.Scene3VideoSingleProxy
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.SceneVideoSingleProxy
import com.ralbetec.jalnoren.recommend.overseas.base.setup.ForbiddenInit
import com.ralbetec.jalnoren.recommend.overseas.base.utils.PriceInfoUtil
import com.ralbetec.jalnoren.recommend.overseas.base.utils.VideoUtil

/**
 * 单视频节目业务Bean
 *
 * 继承[MemberBusinessBean]，
 *
 * 补充单视频特有的跳转，以及布局样式
 *
 * @param videoId 视频ID
 * @param videoName 视频名称
 * @param albumId 专辑ID
 * @param albumName 专辑名称
 * @param promotionTitle 标题推广，即dataBean中的fieldData的promotionTitle
 * @param promotionSubTitle 推广副标题，即dataBean中的fieldData的promotionSubTitle
 * @param initPlayLang 初始播放语言，即dataBean中的fieldData的initPlayLang
 * @param cardGifUrl 卡片GIF图地址，即dataBean中的fieldData的cardGifUrl
 * @param cardImgUrl 卡片封面图地址，即dataBean中的fieldData的cardImgUrl
 * @param showDataSwitch 是否显示数据开关，即dataBean中的fieldData的showDataSwitch
 */
class VideoSingleBean(
    areaConfig: AreaConfig,
    title: String,
    cover: String,
    position: Int,
    markTagConfig: Int,
    style: BusinessStyleBean,
    val videoId: Int,
    val videoName: String,
    val albumId: Int,
    val albumName: String,
    val promotionTitle: String? = null,
    val promotionSubTitle: String? = null,
    private val initPlayLang: String,
    val cardGifUrl: String? = null,
    val cardImgUrl: String? = null,
    val showDataSwitch: Boolean,
    isLimitFree: Boolean, isVip: Boolean
) : MemberBusinessBean(
    areaConfig,
    title, cover, position, markTagConfig, style,
    isLimitFree = isLimitFree, isVip = isVip
) {

    /**
     * Factories and price checks; none of them read instance state.
     */
    companion object {
        fun fromDataBean(
            areaConfig: AreaConfig,
            dataBean: DataBean,
            position: Int
        ): VideoSingleBean {
            // Computed once and used twice: as an input to the mark tag and as isLimitFree.
            val hasPriceInfo = hasPriceInfo(dataBean.fieldData.priceInfo)
            // Argument order maps fieldData.priceInfo and price to the album pair, and
            // mediaPriceInfo and refPrice to the second pair; the result feeds both the mark tag
            // and isVip.
            val hasAnyPrice = hasAnyPrice(
                dataBean.fieldData.priceInfo,
                dataBean.fieldData.price,
                dataBean.fieldData.mediaPriceInfo,
                dataBean.fieldData.refPrice
            )
            // Title comes from dataBean.title only for Scene, Scene2 and Scene3, otherwise from
            // fieldData.name. Both ids go through toIntOrNull, so a non-numeric or out-of-range id
            // such as "12a" becomes 0. Long_Image takes picUrl with no fallback, so an empty
            // picUrl gives an empty cover.
            return VideoSingleBean(
                areaConfig = areaConfig,
                title = when (areaConfig.moduleCode) {
                    // 只有前几个模块，title在DataBean里。后续的模块，都在FieldData里
                    "Scene2", "Scene3", "Scene" -> dataBean.title

                    else -> dataBean.fieldData.name
                },
                cover = when (areaConfig.moduleCode) {
                    "Long_Image" -> dataBean.picUrl

                    "AreaData" -> {
                        // For AreaData the second-page code decides the cover order, using the
                        // same two orders as the top-level branches.
                        when (areaConfig.secondPageModuleCode) {
                            "Media_RoleScene", "Media_Album_Irregular" -> {
                                // picUrl first; coverUrl is used only when picUrl is empty.
                                dataBean.picUrl.ifEmpty { dataBean.fieldData.coverUrl }
                            }

                            else -> {
                                // coverUrl first; for example coverUrl "" and picUrl "p.png" give
                                // "p.png".
                                dataBean.fieldData.coverUrl.ifEmpty { dataBean.picUrl }
                            }
                        }
                    }

                    // 这些模块，封面优先是picUrl
                    "Scene2", "Scene3", "Recommend", "Immerse_Promote",
                    "Recommend_Immersive", "Recommend_Irregular", "Scene",
                    "Media_RoleScene", "Media_Album_Irregular", "Promote", "IPRecommend",
                        -> dataBean.picUrl.ifEmpty { dataBean.fieldData.coverUrl }

                    else -> dataBean.fieldData.coverUrl.ifEmpty { dataBean.picUrl }
                },
                position = position,
                markTagConfig = MarkTagConfig.getMarkTagCode(
                    dataBean.markTag, hasPriceInfo, hasAnyPrice
                ),
                style = BusinessStyleBean.create(
                    areaConfig,
                    dataBean.fieldData.bgColor,
                    areaConfig.styleFieldData?.maskOpacity,
                    areaConfig.styleFieldData?.colorValue
                ),

                // VideoSingle自带的字段
                videoId = dataBean.id.toIntOrNull() ?: 0,
                videoName = dataBean.fieldData.name,
                albumId = dataBean.refId.toIntOrNull() ?: 0,
                albumName = dataBean.fieldData.albumName,
                promotionTitle = dataBean.fieldData.promotionTitle,
                promotionSubTitle = dataBean.fieldData.promotionSubTitle,
                initPlayLang = dataBean.fieldData.initPlayLang,
                cardGifUrl = dataBean.fieldData.cardGifUrl,
                cardImgUrl = dataBean.fieldData.cardImgUrl,
                showDataSwitch = dataBean.fieldData.showDataSwitch,

                isLimitFree = hasPriceInfo,
                isVip = hasAnyPrice,
            )
        }

        /**
         * Builds an item carrying only IDs and a module code, with empty texts, no price flags and
         * a default style. The same code fills moduleCode, secondPageModuleCode and areaName, so
         * proxy selection and the "from" key follow it; construction still runs onStart, so active
         * reflects the forbidden lists for these IDs.
         */
        fun createPlaceholder(
            moduleCode: String,
            albumId: Int,
            videoId: Int
        ): VideoSingleBean {
            return VideoSingleBean(
                areaConfig = AreaConfig(moduleCode = moduleCode, secondPageModuleCode = moduleCode, areaName = moduleCode),
                title = "",
                cover = "",
                position = 0,
                markTagConfig = 0,
                style = BusinessStyleBean(),
                videoId = videoId,
                videoName = "",
                albumId = albumId,
                albumName = "",
                initPlayLang = "",
                showDataSwitch = false,
                isLimitFree = false,
                isVip = false
            )
        }

        /**
         * True when PriceInfoUtil.isPriceTypeOne accepts the info; fromDataBean stores the result
         * as isLimitFree.
         */
        fun hasPriceInfo(priceInfo: PriceInfoBean?): Boolean {
            return PriceInfoUtil.isPriceTypeOne(priceInfo)
        }

        /**
         * Each pair is checked with PriceInfoUtil.canPurchaseAlbum; the result is false only when
         * neither pair passes, and the second pair is not checked when the first passes.
         */
        fun hasAnyPrice(
            albumPriceInfo: PriceInfoBean?, albumPrice: Double,
            priceInfo: PriceInfoBean?, price: Double
        ): Boolean {
            // Album and single video follow the same rule, so either one priced is enough.
            return PriceInfoUtil.canPurchaseAlbum(albumPriceInfo, albumPrice) ||
                PriceInfoUtil.canPurchaseAlbum(priceInfo, price)
        }

        /**
         * Single-pair form of the check that hasAnyPrice applies to each pair.
         */
        fun hasAlbumPrice(albumPriceInfo: PriceInfoBean?, albumPrice: Double): Boolean {
            return PriceInfoUtil.canPurchaseAlbum(albumPriceInfo, albumPrice)
        }
    }

    /**
     * The current active value, set by onStart, is passed to VideoUtil.runTaskChain with the page
     * name; navigation to the player is the final lambda.
     */
    override fun bindView(context: Context, view: View?, pageName: String?) {
        VideoUtil.runTaskChain(context, active, pageName) {
            navigateToPlay(this, pageName, context)
        }
    }

    /**
     * Packs this item's IDs, names, VIP flag, source key and start language into a Bundle and
     * routes to /video/play through PageRouter. From bindView the bean argument is this item.
     */
    private fun navigateToPlay(
        bean: VideoSingleBean, pageName: String?, context: Context
    ) {
        val bundle = Bundle().apply {
            putInt("video_album_id", bean.albumId)
            putString("video_album_name", bean.albumName)

            // video_id and video_album_id are 0 when fromDataBean could not parse the ids.
            putInt("video_id", bean.videoId)
            // isVip is the hasAnyPrice result from fromDataBean, or false for placeholders.
            putBoolean("video_is_vip", bean.isVip)
            putInt(
                "video_play_queue_type",
                1
            )
            // The source key joins the page name with this item's module code and area name via
            // VideoUtil.buildPageKey.
            putString(
                "from",
                VideoUtil.buildPageKey(
                    pageName,
                    bean.areaConfig.moduleCode,
                    bean.areaConfig.areaName
                )
            )
            // initPlayLang is private, so this entry and areItemsTheSame are its only uses.
            putString("initPlayLang", bean.initPlayLang)
        }
        // with(bundle) attaches the extras before navigation(context) starts the route.
        PageRouter
            .buildPostcard("/video/play")
            .with(bundle)
            .navigation(context)
    }










    /**
     * Identity is the triple videoId, albumId and initPlayLang, so the same video with another
     * start language counts as a different item; any other type returns false.
     */
    override fun areItemsTheSame(other: Any): Boolean {
        return other is VideoSingleBean
                && videoId == other.videoId
                && albumId == other.albumId
                && initPlayLang == other.initPlayLang
    }

    /**
     * Only title, cover, album name, background colour, both price flags and the area's show-title
     * flag are compared, so a change in another field, such as promotionTitle or cardGifUrl,
     * leaves the contents equal.
     */
    override fun areContentsTheSame(other: Any): Boolean {
        return other is VideoSingleBean
                && title == other.title
                && cover == other.cover
                && albumName == other.albumName
                && style.bgColor == other.style.bgColor
                && isLimitFree == other.isLimitFree
                && isVip == other.isVip
                && areaConfig.isShowItemTitle == other.areaConfig.isShowItemTitle
    }

    /**
     * Returns the value fixed at construction; the area's layout flags are not read again.
     */
    override fun getSpanSize(): Int {
        return itemSpanSize
    }

    /**
     * proxyClazz is fixed at construction from the module codes and layout flags.
     */
    override fun getVhProxyClazz(): Class<*> {
        return proxyClazz
    }

    /**
     * Runs before proxyClazz and itemSpanSize are set, since Kotlin runs init blocks and property
     * initializers in declaration order; onStart must therefore read only constructor properties
     * such as albumId and videoId.
     */
    init {
        // 创建对象的同时，去更新下禁投状态
        onStart()
    }

    // 代理类在创建时按模块编码确定
    private val proxyClazz: Class<*> = when (areaConfig.moduleCode) {
        // Area
        "AreaData", "CollectionData" -> {
            // AreaData and CollectionData defer to the second-page code; unlisted codes fall to
            // the one-column proxy.
            when (areaConfig.secondPageModuleCode) {
                "Media_RoleScene" -> {
                    MediaRoleScene3ColumnVideoSingleProxy::class.java
                }

                "Media_Album_Irregular" -> {
                    MediaAlbumIrregularVideoSingleProxy::class.java
                }

                // 其他情况都按常用的1列处理
                else -> {
                    MediaAlbum1ColumnVideoSingleProxy::class.java
                }
            }
        }
        "Immerse_Promote" -> {
            NestImmersePromoteVideoSingleItemProxy::class.java
        }
        "Scene" -> {
            SceneVideoSingleProxy::class.java
        }
        "Scene2" -> {
            Scene2VideoSingleProxy::class.java
        }
        "Scene3" -> {
            Scene3VideoSingleProxy::class.java
        }
        // 公模-Media_Album
        "Media_Album" -> when {
            // hasLayout1 is tested first, so an area with both layout flags gets the one-column
            // proxy; with neither flag the nested one-row proxy is used.
            areaConfig.hasLayout1 -> {
                MediaAlbum1ColumnVideoSingleProxy::class.java
            }

            // 布局二，2列
            areaConfig.hasLayout2 -> {
                MediaAlbum2ColumnVideoSingleProxy::class.java
            }

            else -> {
                NestMediaAlbum1RowVideoSingleItemProxy::class.java
            }
        }
        // 公模-Media_RoleScene
        "Media_RoleScene" -> {
            NestMediaRoleScene1RowVideoSingleProxy::class.java
        }
        // 公模-Media_HotSet
        "Media_HotSet" -> when {
            // Only layout two gives the two-column proxy; anything else uses the nested one-row
            // proxy.
            areaConfig.hasLayout2 -> {
                MediaHotSet2ColumnVideoSingleProxy::class.java
            }

            else -> {
                NestMediaHotSet1RowVideoSingleItemProxy::class.java
            }
        }
        "Media_Album_Irregular" -> {
            MediaAlbumIrregularVideoSingleProxy::class.java
        }
        // 公模Card_Gif
        "Card_Gif" -> when {
            // isNested is compared with true, so null counts as not nested.
            areaConfig.isNested == true -> NestCardGifVideoSingleProxy::class.java
            else -> CardGifVideoSingleProxy::class.java
        }
        // 公模Promote
        "Promote" -> PromoteVideoSingleProxy::class.java
        // 公模Recommend
        "Recommend" -> {
            BannerItemVideoSingleProxy::class.java
        }
        "Recommend_Immersive" -> {
            BannerImmersiveItemVideoSingleProxy::class.java
        }
        "Recommend_Irregular" -> {
            BannerIrregularItemVideoSingleProxy::class.java
        }
        "Long_Image" -> {
            H5ImageVideoSingleBeanProxy::class.java
        }
        "IPRecommend" -> {
            IPRecommendVideoSingleProxy::class.java
        }
        // 其他模块按1列处理
        else -> MediaAlbum1ColumnVideoSingleProxy::class.java
    }

    // spanSize在创建时按代理类确定
    private val itemSpanSize: Int = when (getVhProxyClazz()) {
        // Matches on proxyClazz through getVhProxyClazz, which works because proxyClazz is
        // declared above this property; reversing the order would read it unset and fall to
        // super.getSpanSize().
        SceneVideoSingleProxy::class.java,
            -> 15

        Scene2VideoSingleProxy::class.java -> {
            // hasLayout3 wins over hasLayout4: both set gives 20, only hasLayout4 gives 15,
            // neither gives 12.
            when {
                areaConfig.hasLayout3 -> 20
                areaConfig.hasLayout4 -> 15
                else -> 12
            }
        }

        Scene3VideoSingleProxy::class.java -> 20
        // 公模视频单视频支持2列
        MediaAlbum2ColumnVideoSingleProxy::class.java -> 30

        // 角色专区，3个/行
        MediaRoleScene3ColumnVideoSingleProxy::class.java -> 20

        // Long_Image items take 30 with layout two and 60 otherwise.
        H5ImageVideoSingleBeanProxy::class.java -> if (areaConfig.hasLayout2) {
            30
        } else {
            60
        }

        // 热词专区、IP合集，2列
        MediaHotSet2ColumnVideoSingleProxy::class.java,
        IPRecommendVideoSingleProxy::class.java,
            -> 30

        else -> super.getSpanSize()
    }

    /**
     * Sets active to true when either the album or the single video is on its forbidden list; for
     * example a forbidden albumId with an allowed videoId still gives true. As an override it can
     * run again later to refresh the flag from the same IDs.
     */
    override fun onStart() {
        // 基于成员变量，更新禁投状态
        active = ForbiddenInit.isAlbumForbidden(albumId) || ForbiddenInit.isSingleForbidden(videoId)
    }
}
