/*
 * A page-engine item that wraps a list of child business beans for one area and chooses its
 * view-holder proxy class from the area's module code. Nothing is bound here, since bindView is
 * empty. The two diff methods treat beans with the same areaId as the same item. Their contents
 * count as equal only when the offsets match and every child matches its counterpart at the same
 * index.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business

import android.content.Context
import android.view.View
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.config.AreaConfig
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.BannerIrregularProxy
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.BannerProxy
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.NestAudioAlbum1RowProxy
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.NestAudioAlbumRecommendProxy
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.NestCardGifProxy
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.NestHistoryMedia1RowProxy
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.NestHistoryProgram1RowProxy
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.NestImmersePromoteWithAutoProxy
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.NestImmersePromoteWithoutAutoProxy
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.NestMediaAlbum1RowProxy
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.NestMediaHotSet1RowProxy
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.NestMediaHotSet2ColumnProxy
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.NestMediaRoleScene1RowProxy
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.NestPackageGame1RowProxy
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.NestPromoteProxy
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.NestScene1RowProxy
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.NestScene3RowProxy
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.NestSearchHistory1RowProxy
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.NestSearchKeyWordsProxy

/**
 * dataList is read-only, but offset and changeCount can be changed after construction; offset is
 * part of the content comparison and changeCount is not.
 */
class NestBean(
    areaConfig: AreaConfig,
    val dataList: List<BusinessBean>,
    var offset: Int = 0,
    var changeCount: Int = 0
) : BusinessBean(areaConfig, "", "") {

    /**
     * Codes not listed here, the empty string included, fall back to BannerProxy; only
     * Immerse_Promote and Media_HotSet also look at a second flag on the area config.
     */
    override fun getVhProxyClazz(): Class<*> = when (areaConfig.moduleCode) {
        "Audio_Album" -> NestAudioAlbum1RowProxy::class.java
        "Scene3" -> NestScene3RowProxy::class.java
        "SearchHistory" -> NestSearchHistory1RowProxy::class.java
        "Immerse_Promote" -> {
            // For the same Immerse_Promote code, isRollTypeTwo picks the auto variant and any
            // other value picks the variant without auto.
            if (areaConfig.isRollTypeTwo) {
                NestImmersePromoteWithAutoProxy::class.java
            } else {
                NestImmersePromoteWithoutAutoProxy::class.java
            }
        }
        "Media_HotSet" -> if (areaConfig.hasLayout2) {
            // For Media_HotSet, hasLayout2 picks the two-column proxy; otherwise the one-row proxy
            // is used.
            NestMediaHotSet2ColumnProxy::class.java
        } else {
            NestMediaHotSet1RowProxy::class.java
        }

        "History_Program" -> NestHistoryProgram1RowProxy::class.java
        "Recommend_Irregular" -> BannerIrregularProxy::class.java
        "Card_Gif" -> NestCardGifProxy::class.java
        "History_Media" -> NestHistoryMedia1RowProxy::class.java
        "Scene" -> NestScene1RowProxy::class.java
        "Media_RoleScene" -> NestMediaRoleScene1RowProxy::class.java

        "BabyMiniProgram" -> NestPackageGame1RowProxy::class.java
        "SearchKeyword" -> NestSearchKeyWordsProxy::class.java

        "Promote" -> NestPromoteProxy::class.java
        "Audio_Album_Recommend" -> NestAudioAlbumRecommendProxy::class.java

        "Media_Album" -> NestMediaAlbum1RowProxy::class.java

        else -> BannerProxy::class.java
    }

    override fun bindView(context: Context, view: View?, pageName: String?) {
    }

    override fun areItemsTheSame(newItem: Any): Boolean {
        // Identity rests on areaId alone, so a nest with the same area but new children still
        // counts as the same item, and the child changes are left to areContentsTheSame.
        return newItem is NestBean && areaConfig.areaId == newItem.areaConfig.areaId
    }


    /**
     * Comparison order is offset, then list size, then each child pair; the first mismatch returns
     * false without checking the rest.
     */
    override fun areContentsTheSame(newItem: Any): Boolean {
        if (newItem is NestBean) {
            if (offset != newItem.offset) return false
            if (dataList.size != newItem.dataList.size) return false
            // Children are compared by index, so [a, b] against [b, a] differs unless a and b also
            // match each other's contents.
            for (i in 0 until dataList.size) {
                if (!dataList[i].areContentsTheSame(newItem.dataList[i])) {
                    return false
                }
            }
            return true
        }
        return false
    }

}
