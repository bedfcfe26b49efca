/*
 * Turns an album DataBean into a list item whose title, cover source, view proxy and span size all
 * depend on the area's moduleCode. create picks the fields for the module and builds a style from
 * the item's background colour and the area's style fields. The init block then picks the proxy
 * class and derives the span count from that class. Tapping the item opens the album detail
 * through AudioPlayerHelper using albumId. Two beans are the same item when their albumId matches.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business

import android.content.Context
import android.view.View
import androidx.annotation.DrawableRes
import com.ralbetec.jalnoren.recommend.overseas.base.R
import com.ralbetec.jalnoren.recommend.overseas.base.audio.helper.AudioPlayerHelper
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.bean.DataBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.config.AreaConfig
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.config.MarkTagConfig
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.AudioAlbum1ColumnAudioAlbumProxy
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.AudioAlbum2ColumnAudioAlbumProxy
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.AudioAlbumRecommendColumnAudioAlbumProxy
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.BannerImmersiveItemAudioAlbumProxy
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.BannerItemAudioAlbumProxy
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.NestAduioAlbum1RowAudioAlblumItemProxy
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.PromoteAudioAlbumProxy
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.Scene2AudioAlblumProxy
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.Scene3AudioAlblumProxy
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.SceneAudioAlbumProxy

class AudioAlbumBean(
    areaConfig: AreaConfig,
    title: String,
    cover: String,
    position: Int,
    markTagConfig: Int,
    style: BusinessStyleBean,
    val albumId: Int,
    private val albumName: String,
    val audioCount: String,//音频数量
    val isComplete: Boolean,//是否完结
    @DrawableRes val subLabelIcon: Int,
) : BusinessBean(
    areaConfig = areaConfig,
    title = title,
    cover = cover,
    position = position,
    style = style,
    markTagConfig = markTagConfig
) {
    companion object {
        fun create(
            areaConfig: AreaConfig,
            dataBean: DataBean,
            position: Int
        ): AudioAlbumBean {
            // The three Scene modules show the item's own title, and every other module shows the
            // album name.
            val title: String = when (areaConfig.moduleCode) {
                "Scene2",
                "Scene3",
                "Scene" -> dataBean.title

                else -> dataBean.fieldData.albumName
            }

            // The listed modules prefer picUrl and fall back to coverUrl when it is empty; all
            // other modules do the reverse. For example, Promote with an empty picUrl and a set
            // coverUrl shows coverUrl.
            val cover: String = when (areaConfig.moduleCode) {
                "Scene2",
                "Scene3",
                "Recommend",
                "Recommend_Immersive",
                "Scene",
                "Promote" -> dataBean.picUrl.ifEmpty { dataBean.fieldData.coverUrl }
                else -> dataBean.fieldData.coverUrl.ifEmpty { dataBean.picUrl }
            }
            // The raw markTag string is turned into the numeric code stored in markTagConfig.
            val markTag = MarkTagConfig.getMarkTagCode(dataBean.markTag)

            // An id that does not parse as an Int becomes 0. The sub-label icon is always the
            // audio-count drawable.
            return AudioAlbumBean(
                areaConfig = areaConfig,
                title = title,
                cover = cover,
                position = position,
                markTagConfig = markTag,
                style = BusinessStyleBean.create(
                    areaConfig,
                    bgColor = dataBean.fieldData.bgColor,
                    maskOpacity = areaConfig.styleFieldData?.maskOpacity,
                    colorValue = areaConfig.styleFieldData?.colorValue
                ),
                albumId = dataBean.id.toIntOrNull() ?: 0,
                albumName = dataBean.fieldData.albumName,
                audioCount = dataBean.fieldData.audioCount,
                isComplete = dataBean.fieldData.isComplete,
                subLabelIcon = R.drawable.icon_audio_count
            )
        }
    }

    /**
     * The view argument is not used; only albumId, the area config and pageName are passed on.
     */
    override fun bindView(context: Context, view: View?, pageName: String?) {
        AudioPlayerHelper.openAlbumDetail(albumId, areaConfig, pageName)
    }

    /**
     * vhProxyClazz and spanCount are computed once at construction from moduleCode and the layout
     * flags.
     */
    private val vhProxyClazz: Class<*>

    override fun getVhProxyClazz(): Class<*> = vhProxyClazz

    private val spanCount: Int

    init {
        // For Audio_Album, hasLayout1 is checked before hasLayout2, so the one-column proxy wins
        // when both are set. The nested-row proxy is used only when neither is set. Any unlisted
        // module falls back to the one-column proxy.
        this.vhProxyClazz = when (areaConfig.moduleCode) {
            "Audio_Album" -> if (areaConfig.hasLayout1) {
                AudioAlbum1ColumnAudioAlbumProxy::class.java
            } else if (areaConfig.hasLayout2) {
                AudioAlbum2ColumnAudioAlbumProxy::class.java
            } else {
                NestAduioAlbum1RowAudioAlblumItemProxy::class.java
            }

            "Scene2" -> Scene2AudioAlblumProxy::class.java
            "Scene3" -> Scene3AudioAlblumProxy::class.java
            "Recommend" -> BannerItemAudioAlbumProxy::class.java//推荐 banner列表
            "Recommend_Immersive" -> BannerImmersiveItemAudioAlbumProxy::class.java//沉浸式推荐 banner列表
            "Scene" -> SceneAudioAlbumProxy::class.java
            "Promote" -> PromoteAudioAlbumProxy::class.java
            "Audio_Album_Recommend" -> AudioAlbumRecommendColumnAudioAlbumProxy::class.java
            else -> AudioAlbum1ColumnAudioAlbumProxy::class.java
        }

        // The span is chosen by the proxy class picked above, not by moduleCode directly. For a
        // Scene2 item, hasLayout3 gives 20 even if hasLayout4 is also set, hasLayout4 alone gives
        // 15, and neither gives 12. All other proxies keep the base class's span.
        spanCount = when (vhProxyClazz) {
            SceneAudioAlbumProxy::class.java -> 15
            Scene2AudioAlblumProxy::class.java -> if (areaConfig.hasLayout3) 20
            else if (areaConfig.hasLayout4) 15 else 12
            Scene3AudioAlblumProxy::class.java -> 20
            AudioAlbum2ColumnAudioAlbumProxy::class.java -> 30
            AudioAlbumRecommendColumnAudioAlbumProxy::class.java -> 20
            else -> super.getSpanSize()
        }
    }

    /**
     * Returns the span cached in init rather than working it out again.
     */
    override fun getSpanSize(): Int = spanCount

    override fun areItemsTheSame(other: Any): Boolean =
        (other as? AudioAlbumBean)?.let {
            // Identity rests on albumId alone, so all items whose id failed to parse share the id
            // 0 and match one another.
            albumId == other.albumId
        } ?: false

    override fun areContentsTheSame(other: Any): Boolean {
        return (other as? AudioAlbumBean)?.let {
            // Only style.bgColor is compared from the style, and isComplete and subLabelIcon are
            // not compared. A change limited to those fields therefore counts as the same content.
            title == other.title
                    && cover == other.cover
                    && albumName == other.albumName
                    && audioCount == other.audioCount
                    && style.bgColor == other.style.bgColor
                    && markTagConfig == other.markTagConfig
        } ?: false
    }
}
