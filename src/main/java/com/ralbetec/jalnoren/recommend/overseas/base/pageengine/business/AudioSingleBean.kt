/*
 * Turns one DataBean from a page area into a playable audio item for the page engine's list.
 * fromData picks the title and cover by the area's module code. The constructor then picks a view
 * holder proxy class from the same code and derives a column span from that proxy.
 * getVhProxyClazz, getSpanSize and the two diff checks answer the list side, while bindView starts
 * playback of the track within its album.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business

import android.content.Context
import android.view.View
import com.ralbetec.jalnoren.recommend.overseas.base.R
import com.ralbetec.jalnoren.recommend.overseas.base.audio.helper.AudioPlayerHelper
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.bean.DataBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.config.AreaConfig
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.config.MarkTagConfig
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.AudioAlbum1ColumnAudioSingleProxy
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.AudioAlbum2ColumnAudioSingleProxy
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.AudioAlbumRecommendColumnAudioSingleProxy
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.BannerImmersiveItemAudioSingleProxy
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.BannerItemAudioSingleProxy
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.NestAduioAlbum1RowAudioSingleItemProxy
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.PromoteAudioSingleProxy
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.Scene2AudioSingleProxy
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.Scene3AudioSingleProxy
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.SceneAudioSingleProxy

/**
 * audioId and albumId give the item its identity and are handed to the player; albumName is read
 * only in the content comparison.
 */
class AudioSingleBean(
    areaConfig: AreaConfig,
    title: String,
    cover: String,
    position: Int,
    markTagConfig: Int,
    style:BusinessStyleBean,
    val audioId: Int,
    private val audioName: String,
    val albumId: Int,
    private val albumName: String,
    val duration: String,
    val subLabelIcon: Int
) : BusinessBean(areaConfig, title, cover, position, markTagConfig,style) {

    // View holder proxy chosen by the area's module code
    private val proxyClazz = when (areaConfig.moduleCode) {
        "Audio_Album" -> when {
            // Under Audio_Album, hasLayout1 is tested first, so when both layout flags are true
            // the one-column proxy wins; with neither flag set the nested one-row proxy is used.
            areaConfig.hasLayout1 -> AudioAlbum1ColumnAudioSingleProxy::class.java
            areaConfig.hasLayout2 -> AudioAlbum2ColumnAudioSingleProxy::class.java
            else -> NestAduioAlbum1RowAudioSingleItemProxy::class.java
        }

        "Scene2" -> Scene2AudioSingleProxy::class.java
        "Scene3" -> Scene3AudioSingleProxy::class.java
        "AreaData" -> AudioAlbum1ColumnAudioSingleProxy::class.java

        "Recommend" -> BannerItemAudioSingleProxy::class.java
        "Recommend_Immersive" -> BannerImmersiveItemAudioSingleProxy::class.java
        "CollectionData" -> AudioAlbum1ColumnAudioSingleProxy::class.java

        "Scene" -> SceneAudioSingleProxy::class.java
        "Promote" -> PromoteAudioSingleProxy::class.java
        "Audio_Album_Recommend" -> AudioAlbumRecommendColumnAudioSingleProxy::class.java
        else -> AudioAlbum1ColumnAudioSingleProxy::class.java
    }

    /**
     * spanSizeValue below calls this while the object is being built, so proxyClazz must stay
     * declared above it; moved lower, proxyClazz would still be null when the span is computed.
     */
    override fun getVhProxyClazz(): Class<*> {
        return proxyClazz
    }

    // Column span of the item, chosen by its view holder proxy
    private val spanSizeValue = if (getVhProxyClazz() == SceneAudioSingleProxy::class.java) {
        // Spans are compared by exact class and measured against BusinessBean's default of 60, so
        // a Scene item's 15 is a quarter of that default.
        15
    } else if (getVhProxyClazz() == Scene2AudioSingleProxy::class.java) {
        // For Scene2, hasLayout3 is tested before hasLayout4, so with both set the span is 20;
        // with neither set it is 12.
        when {
            areaConfig.hasLayout3 -> 20
            areaConfig.hasLayout4 -> 15
            else -> 12
        }
    } else if (getVhProxyClazz() == Scene3AudioSingleProxy::class.java) {
        20
    } else if (getVhProxyClazz() == AudioAlbum2ColumnAudioSingleProxy::class.java) {
        30
    }else if (getVhProxyClazz() == AudioAlbumRecommendColumnAudioSingleProxy::class.java) {
        20
    } else {
        // Every other proxy, including the one-column, nested, banner and promote ones, keeps the
        // base span of 60; the base field is already set because the superclass constructor runs
        // before this initializer.
        super.getSpanSize()
    }

    override fun getSpanSize(): Int {
        return spanSizeValue
    }

    /**
     * Context and view are ignored; playback is opened from the album and audio ids, the area
     * config and the page name the caller passes, which bind() may leave null.
     */
    override fun bindView(context: Context, view: View?, pageName: String?) {
        AudioPlayerHelper.openAudioPlay(albumId, audioId, areaConfig, pageName)
    }

    override fun areItemsTheSame(other: Any): Boolean {
        if (other is AudioSingleBean) {
            // Both ids come from toIntOrNull with a fallback of 0, so two items whose ids both
            // fail to parse count as the same item.
            return audioId == other.audioId && albumId == other.albumId
        }
        return false
    }

    override fun areContentsTheSame(other: Any): Boolean {
        if (other is AudioSingleBean) {
            // Only title, cover, albumName, background color and mark tag are compared; a change
            // in duration, position, mask opacity or color value alone still reports equal
            // contents.
            return title == other.title
                    && cover == other.cover
                    && albumName == other.albumName
                    && style.bgColor==other.style.bgColor
                    && markTagConfig == other.markTagConfig
        }
        return false
    }

    companion object {
        /**
         * Title comes from dataBean.title for Scene, Scene2 and Scene3 and from fieldData.name for
         * every other module code.
         */
        fun fromData(
            areaConfig: AreaConfig,
            dataBean: DataBean,
            position: Int
        ): AudioSingleBean {
            return AudioSingleBean(
                areaConfig = areaConfig,
                title = when (areaConfig.moduleCode) {
                    "Scene2", "Scene3", "Scene" -> dataBean.title
                    else -> dataBean.fieldData.name
                },
                cover = when (areaConfig.moduleCode) {
                    "AreaData" -> if ("Media_RoleScene" == areaConfig.secondPageModuleCode) {
                        // For AreaData areas whose second-page module is Media_RoleScene, the
                        // picture URL is preferred and the cover URL is used only when it is
                        // empty; other AreaData areas reverse that order.
                        dataBean.picUrl.ifEmpty { dataBean.fieldData.coverUrl }
                    } else {
                        dataBean.fieldData.coverUrl.ifEmpty { dataBean.picUrl }
                    }
                    "Scene2","Scene3",
                        "Recommend","Recommend_Immersive",
                        "Scene","Promote"-> dataBean.picUrl.ifEmpty { dataBean.fieldData.coverUrl }

                    else -> dataBean.fieldData.coverUrl.ifEmpty { dataBean.picUrl }
                },
                markTagConfig = MarkTagConfig.getMarkTagCode(dataBean.markTag),
                style = BusinessStyleBean.create(areaConfig,dataBean.fieldData.bgColor,areaConfig.styleFieldData?.maskOpacity,areaConfig.styleFieldData?.colorValue) ,
                position = position,
                audioId = dataBean.id.toIntOrNull() ?: 0,
                audioName = dataBean.fieldData.name,
                albumId = dataBean.refId.toIntOrNull() ?: 0,
                albumName = dataBean.fieldData.albumName,
                duration = dataBean.fieldData.duration,
                subLabelIcon = R.drawable.icon_play_duration,
            )
        }
    }
}
