/*
 * Builds the list-item model for a video album: it turns a server DataBean into display fields and
 * picks a view-holder proxy class and a grid span. fromDataBean chooses the title and cover by
 * module code and works out the price flags. The init block then sets the active flag, the proxy
 * class and the span, in that order, because the span is found by comparing against the chosen
 * proxy class. List diffing uses areItemsTheSame and areContentsTheSame. A tap goes through
 * bindView, which hands the task chain an action that opens the video play page with the album's
 * id, name, VIP flag, source key and initial play language.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business

import android.content.Context
import android.os.Bundle
import android.view.View
import com.ralbetec.jalnoren.recommend.overseas.base.config.page.PageRouter
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.bean.DataBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.config.AreaConfig
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.config.MarkTagConfig
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.BannerImmersiveItemVideoAlbumProxy
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.BannerIrregularItemVideoAlbumProxy
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.BannerItemVideoAlbumProxy
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.CardGifVideoAlbumProxy
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.H5ImageVideoAlbumBeanProxy
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.IPRecommendVideoAlbumProxy
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.MediaAlbum1ColumnVideoAlbumProxy
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.MediaAlbum2ColumnVideoAlbumProxy
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.MediaAlbumIrregularVideoAlbumProxy
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.MediaHotSet2ColumnVideoAlbumProxy
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.MediaRoleScene3ColumnVideoAlbumProxy
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.NestCardGifVideoAlbumProxy
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.NestImmersePromoteVideoAlbumItemProxy
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.NestMediaAlbum1RowVideoAlbumItemProxy
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.NestMediaHotSet1RowVideoAlbumItemProxy
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.NestMediaRoleScene1RowVideoAlbumProxy
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.PromoteVideoAlbumProxy
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.Scene2VideoAlbumProxy
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.Scene3VideoAlbumProxy
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.SceneVideoAlbumProxy
import com.ralbetec.jalnoren.recommend.overseas.base.setup.ForbiddenInit
import com.ralbetec.jalnoren.recommend.overseas.base.utils.VideoUtil

/**
 * 视频专辑填充到视图层的实体类
 */
class VideoAlbumBean(
    areaConfig: AreaConfig,
    title: String,
    cover: String,
    position: Int,
    markTagConfig: Int,
    style: BusinessStyleBean,
    val albumId: Int,
    val albumName: String,
    val promotionTitle: String? = null,
    val promotionSubTitle: String? = null,
    private val initPlayLang: String,
    val cardGifUrl: String? = null,
    val cardImgUrl: String? = null,
    val showDataSwitch: Boolean,
    isLimitFree: Boolean,
    isVip: Boolean,

    ) : MemberBusinessBean(
    areaConfig, title, cover, position, markTagConfig, style,
    isLimitFree = isLimitFree,
    isVip = isVip
) {

    /**
     * These accessors return the matching constructor property unchanged; openPlayer reads the
     * album name through albumName4.
     */
    val albumName4: String
        get() = albumName

    val cardGifUrl3: String?
        get() = cardGifUrl

    val cardImgUrl3: String?
        get() = cardImgUrl

    val promotionSubTitle6: String?
        get() = promotionSubTitle

    val promotionTitle6: String?
        get() = promotionTitle

    val showDataSwitch3: Boolean
        get() = showDataSwitch

    /**
     * Set once in init from the module code and returned by getVhProxyClazz, so the bean never
     * switches proxies after construction.
     */
    private val vhProxyClass: Class<*>
    /**
     * Span units returned by getSpanSize, worked out in init from the chosen proxy class and
     * layout flags.
     */
    private val columnCount: Int

    override fun getVhProxyClazz(): Class<*> {
        return vhProxyClass
    }

    override fun getSpanSize(): Int {
        return columnCount
    }

    init {
        // Runs first so active holds ForbiddenInit.isAlbumForbidden for this albumId; albumId is a
        // constructor property, so it is already set here.
        onStart()
        val moduleCode = areaConfig.moduleCode
        // Unknown module codes fall back to MediaAlbum1ColumnVideoAlbumProxy. Media_Album tests
        // hasLayout1 before hasLayout2, so with both set it uses the one-column proxy, and with
        // neither it uses the nested one-row proxy. Media_HotSet uses the two-column proxy only
        // when hasLayout2 is set.
        vhProxyClass = when (moduleCode) {
            "Scene" -> SceneVideoAlbumProxy::class.java
            "Scene2" -> Scene2VideoAlbumProxy::class.java
            "Scene3" -> Scene3VideoAlbumProxy::class.java
            "Promote" -> PromoteVideoAlbumProxy::class.java
            "Recommend" -> BannerItemVideoAlbumProxy::class.java
            "Recommend_Irregular" -> BannerIrregularItemVideoAlbumProxy::class.java
            "Recommend_Immersive" -> BannerImmersiveItemVideoAlbumProxy::class.java
            "Immerse_Promote" -> NestImmersePromoteVideoAlbumItemProxy::class.java
            "Media_HotSet" -> if (areaConfig.hasLayout2) MediaHotSet2ColumnVideoAlbumProxy::class.java else NestMediaHotSet1RowVideoAlbumItemProxy::class.java

            "Media_Album" -> if (areaConfig.hasLayout1) MediaAlbum1ColumnVideoAlbumProxy::class.java else if (areaConfig.hasLayout2) MediaAlbum2ColumnVideoAlbumProxy::class.java else NestMediaAlbum1RowVideoAlbumItemProxy::class.java

            "Media_RoleScene" -> NestMediaRoleScene1RowVideoAlbumProxy::class.java
            "Media_Album_Irregular" -> MediaAlbumIrregularVideoAlbumProxy::class.java

            "AreaData", "CollectionData" -> if (areaConfig.secondPageModuleCode == "Media_RoleScene") {
                // AreaData and CollectionData choose by secondPageModuleCode: Media_RoleScene
                // gives the three-column proxy, Media_Album_Irregular gives the irregular proxy,
                // and any other value gives the one-column proxy.
                MediaRoleScene3ColumnVideoAlbumProxy::class.java
            } else {
                if (areaConfig.secondPageModuleCode == "Media_Album_Irregular") {
                    MediaAlbumIrregularVideoAlbumProxy::class.java
                } else MediaAlbum1ColumnVideoAlbumProxy::class.java
            }

            "IPRecommend" -> IPRecommendVideoAlbumProxy::class.java
            "Long_Image" -> H5ImageVideoAlbumBeanProxy::class.java
            "Card_Gif" -> if (areaConfig.isNested == true) {
                // Only isNested == true selects the nested GIF proxy; any other value uses
                // CardGifVideoAlbumProxy.
                NestCardGifVideoAlbumProxy::class.java
            } else {
                CardGifVideoAlbumProxy::class.java
            }

            else -> MediaAlbum1ColumnVideoAlbumProxy::class.java
        }

        // 根据视图代理确定占据的列数
        columnCount = if(getVhProxyClazz() == SceneVideoAlbumProxy::class.java){
            // This must run after vhProxyClass is assigned, because each branch compares
            // getVhProxyClazz() with a proxy class. For example, a Scene item always takes 15
            // units.
            15
        } else if (getVhProxyClazz() == Scene2VideoAlbumProxy::class.java) {
            // Scene2 checks hasLayout3 before hasLayout4, so with both set the span is 20, with
            // only hasLayout4 it is 15, and with neither it is 12.
            if(areaConfig.hasLayout3){
                20
            }else if(areaConfig.hasLayout4){
                15
            }else{
                12
            }
        } else if (getVhProxyClazz() == Scene3VideoAlbumProxy::class.java) {
            20
        } else if (getVhProxyClazz() == MediaAlbum2ColumnVideoAlbumProxy::class.java) {
            30
        } else if(getVhProxyClazz() == MediaRoleScene3ColumnVideoAlbumProxy::class.java){
            20
        } else if (getVhProxyClazz() == H5ImageVideoAlbumBeanProxy::class.java) {
            // A Long_Image item takes 30 units when hasLayout2 is set and 60 otherwise.
            if (areaConfig.hasLayout2){
                30
            }else {
                60
            }
        } else if(getVhProxyClazz() == MediaHotSet2ColumnVideoAlbumProxy::class.java || getVhProxyClazz() == IPRecommendVideoAlbumProxy::class.java){
            // Any proxy not listed above, such as the banner or Card_Gif proxies, keeps the span
            // from MemberBusinessBean.
            30
        } else super.getSpanSize()

    }


    override fun bindView(context: Context, view: View?, pageName: String?) {
        // The open-player action is passed to VideoUtil.runTaskChain together with the active flag
        // from onStart; whether and when it runs is decided there.
        VideoUtil.runTaskChain(context, active,pageName) {
            openPlayer(this@VideoAlbumBean, pageName, context)
        }

    }

    override fun areItemsTheSame(other: Any): Boolean {
        if (other is VideoAlbumBean) {
            // Identity is albumId together with initPlayLang, so the same album with a different
            // initial play language counts as a different item. An object that is not a
            // VideoAlbumBean is never the same item.
            return albumId == other.albumId
                    && initPlayLang == other.initPlayLang
        }
        return false
    }

    override fun areContentsTheSame(other: Any): Boolean {
        if (other is VideoAlbumBean) {
            // Only these five fields are compared; promotion titles, GIF and image URLs,
            // showDataSwitch and the price flags do not affect the result.
            return title == other.title
                    && cover == other.cover
                    && albumName == other.albumName
                    && style == other.style
                    && markTagConfig == other.markTagConfig
        }
        return false
    }

    override fun onStart() {
        // Recomputes active from the album id; init calls this once during construction.
        active = ForbiddenInit.isAlbumForbidden(albumId)
    }

    companion object {
        /**
         * Maps one DataBean into a bean for the given area. The price flags come first because
         * they feed markTagConfig as well as isLimitFree and isVip. The id string goes through
         * toIntOrNull, so an id that is not numeric or is beyond Int range, such as "12345678901",
         * gives albumId 0.
         */
        fun fromDataBean(
            areaConfig: AreaConfig, dataBean: DataBean, position: Int
        ): VideoAlbumBean {
            val hasPrice = VideoSingleBean.hasPriceInfo(dataBean.fieldData.priceInfo)
            val hasAlbumPrice =
                VideoSingleBean.hasAlbumPrice(dataBean.fieldData.priceInfo, dataBean.fieldData.price)
            //构造实体类
            return VideoAlbumBean(
                areaConfig = areaConfig,
                title = when (areaConfig.moduleCode) {
                    "Scene2", "Scene3", "Scene" -> dataBean.title

                    else -> dataBean.fieldData.albumName
                },
                cover = when (areaConfig.moduleCode) {

                    "AreaData" -> if (areaConfig.secondPageModuleCode == "Media_RoleScene" || areaConfig.secondPageModuleCode == "Media_Album_Irregular") {
                        // For AreaData whose second page is Media_RoleScene or
                        // Media_Album_Irregular, picUrl is preferred and coverUrl is used only
                        // when picUrl is empty; other AreaData prefers coverUrl. CollectionData is
                        // not listed here, so it takes the else branch.
                        dataBean.picUrl.ifEmpty {
                            dataBean.fieldData.coverUrl
                        }
                    } else {
                        dataBean.fieldData.coverUrl.ifEmpty {
                            dataBean.picUrl
                        }
                    }

                    "Long_Image" -> dataBean.picUrl

                    "Scene2", "Scene3", "Recommend", "Immerse_Promote", "Recommend_Immersive", "Recommend_Irregular", "Scene", "Media_RoleScene", "Media_Album_Irregular", "Promote", "IPRecommend" -> {
                        // Long_Image above uses picUrl alone with no fallback; these codes prefer
                        // picUrl and use coverUrl only when picUrl is empty.
                        dataBean.picUrl.ifEmpty { dataBean.fieldData.coverUrl }
                    }

                    else -> dataBean.fieldData.coverUrl.ifEmpty {
                        // Every other module code prefers coverUrl and falls back to picUrl when
                        // it is empty.
                        dataBean.picUrl
                    }
                },
                position = position,
                markTagConfig = MarkTagConfig.getMarkTagCode(dataBean.markTag, hasPrice, hasAlbumPrice),
                style = BusinessStyleBean.create(
                    areaConfig,
                    dataBean.fieldData.bgColor,
                    areaConfig.styleFieldData?.maskOpacity,
                    areaConfig.styleFieldData?.colorValue
                ),
                albumId = dataBean.id.toIntOrNull() ?: 0,
                albumName = dataBean.fieldData.albumName,
                promotionTitle = dataBean.fieldData.promotionTitle,
                promotionSubTitle = dataBean.fieldData.promotionSubTitle,
                initPlayLang = dataBean.fieldData.initPlayLang,
                cardGifUrl = dataBean.fieldData.cardGifUrl,
                cardImgUrl = dataBean.fieldData.cardImgUrl,
                showDataSwitch = dataBean.fieldData.showDataSwitch,
                isLimitFree = hasPrice,
                isVip = hasAlbumPrice
            )
        }

        /**
         * 打开专辑播放页
         */
        private fun openPlayer(
            data: VideoAlbumBean, pageName: String?, context: Context
        ) {
            // Collects the play page arguments: album id and name, a fixed queue type, the VIP
            // flag, a source key built from the page name plus the area's module code and name,
            // and the initial play language.
            val bundle = Bundle()
            bundle.putInt("video_album_id", data.albumId)
            bundle.putString("video_album_name", data.albumName4)
            bundle.putInt(
                "video_play_queue_type",
                1
            )
            bundle.putBoolean("video_is_vip", data.isVip)
            bundle.putString("from", VideoUtil.buildPageKey(pageName, data.areaConfig.moduleCode, data.areaConfig.areaName))
            bundle.putString("initPlayLang", data.initPlayLang)

            // Routes to /video/play through PageRouter with the bundle attached, navigating from
            // the given context.
            val postcard = PageRouter.buildPostcard("/video/play")
            postcard.with(bundle)
            postcard.navigation(context)
        }

        /**
         * Builds a bean from only a module code and an album id. The same code fills moduleCode,
         * secondPageModuleCode and areaName, text fields are empty and flags are false. Example:
         * createEmpty("AreaData", 5) has secondPageModuleCode "AreaData", so init picks
         * MediaAlbum1ColumnVideoAlbumProxy, and onStart still checks album 5.
         */
        fun createEmpty(moduleCode: String, albumId: Int): VideoAlbumBean {
            val areaConfig = AreaConfig(
                moduleCode = moduleCode,
                secondPageModuleCode = moduleCode,
                areaName = moduleCode,
            )
            return VideoAlbumBean(
                areaConfig = areaConfig,
                title = "",
                cover = "",
                position = 0,
                markTagConfig = 0,
                style = BusinessStyleBean(),
                albumId = albumId,
                albumName = "",
                promotionTitle = null,
                promotionSubTitle = null,
                initPlayLang = "",
                cardGifUrl = null,
                cardImgUrl = null,
                showDataSwitch = false,
                isLimitFree = false,
                isVip = false
            )
        }

    }

}
