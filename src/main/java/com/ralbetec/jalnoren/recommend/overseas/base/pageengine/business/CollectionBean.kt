/*
 * Turns a collection entry from page data into a list item. create maps a DataBean and its
 * AreaConfig into a CollectionBean. Its init picks a view-holder proxy class from the module code
 * and layout flags, then derives the span size from that class. Callers read both through
 * getVhProxyClazz and getSpanSize, and compare beans through areItemsTheSame and
 * areContentsTheSame. On a tap, bindView builds a bundle and routes to "/more/main". The proxy and
 * span are fixed at construction, so a changed AreaConfig needs a new bean.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business

import android.content.Context
import android.view.View
import androidx.core.os.bundleOf
import com.ralbetec.jalnoren.recommend.overseas.base.config.page.PageRouter
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.bean.DataBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.config.AreaConfig
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.config.MarkTagConfig
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.BannerImmersiveItemCollectionProxy
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.BannerIrregularItemCollectionProxy
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.BannerItemCollectionProxy
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.MediaAlbum1ColumnCollectionProxy
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.MediaAlbum2ColumnCollectionProxy
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.MediaAlbumIrregularCollectionProxy
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.MediaRoleScene3ColumnCollectionProxy
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.NestMediaAlbum1RowCollectionItemProxy
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.NestMediaRoleScene1RowCollectionProxy
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.PromoteCollectionProxy
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.Scene2CollectionProxy
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.Scene3CollectionProxy
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.SceneCollectionProxy

/**
 * 专辑 Bean
 */
class CollectionBean(
    areaConfig: AreaConfig,
    title: String,
    cover: String,
    position: Int,
    markTagConfig: Int,
    style: BusinessStyleBean,
    private val id: String,
    private val refDataCode: String,
    promotionTitle: String?,
    promotionSubTitle: String?
) : BusinessBean(areaConfig, title, cover, position, markTagConfig, style) {

    companion object {
        /**
         * The style comes from the item's bgColor plus the area's optional mask opacity and color
         * value. The mark tag string is turned into its numeric code here, so the bean stores only
         * the code.
         */
        fun create(areaConfig: AreaConfig, dataBean: DataBean, position: Int): CollectionBean {
            return CollectionBean(
                areaConfig,
                dataBean.title,
                dataBean.picUrl,
                position,
                MarkTagConfig.getMarkTagCode(dataBean.markTag),
                BusinessStyleBean.create(
                    areaConfig,
                    dataBean.fieldData.bgColor,
                    areaConfig.styleFieldData?.maskOpacity,
                    areaConfig.styleFieldData?.colorValue
                ),
                dataBean.id,
                dataBean.refDataCode,
                dataBean.fieldData.promotionTitle,
                dataBean.fieldData.promotionSubTitle
            )
        }
    }


    /**
     * Chosen once in init and returned unchanged by getVhProxyClazz.
     */
    private val vhProxyClazz: Class<*>

    /**
     * Derived from vhProxyClazz in init, so it must be assigned after it; getSpanSize returns it.
     */
    private val spanCount: Int

    val promotionTitle: String? = promotionTitle

    val promotionSubTitle: String? = promotionSubTitle

    init {
        // Top-level module codes choose the proxy directly, and any code not listed falls back to
        // PromoteCollectionProxy.
        vhProxyClazz = when (areaConfig.moduleCode) {
            "Media_Album" -> {
                // hasLayout1 is checked before hasLayout2, so if both are set the one-column proxy
                // wins. With neither set, the nested one-row proxy is used.
                if (areaConfig.hasLayout1) {
                    MediaAlbum1ColumnCollectionProxy::class.java
                } else if (areaConfig.hasLayout2) {
                    MediaAlbum2ColumnCollectionProxy::class.java
                } else {
                    NestMediaAlbum1RowCollectionItemProxy::class.java
                }
            }

            "Media_Album_Irregular" -> {
                MediaAlbumIrregularCollectionProxy::class.java
            }

            "Media_RoleScene" -> {
                NestMediaRoleScene1RowCollectionProxy::class.java
            }

            "AreaData",
            "CollectionData" -> {
                // 二级页
                when (areaConfig.secondPageModuleCode) {
                    "Media_RoleScene" -> {
                        // For AreaData and CollectionData the choice moves to
                        // secondPageModuleCode. Here Media_Album always maps to the one-column
                        // proxy without any layout-flag check, and unknown codes end at
                        // PromoteCollectionProxy.
                        MediaRoleScene3ColumnCollectionProxy::class.java
                    }

                    "Media_Album_Irregular" -> {
                        MediaAlbumIrregularCollectionProxy::class.java
                    }

                    "Media_Album" -> {
                        MediaAlbum1ColumnCollectionProxy::class.java
                    }

                    else -> {
                        PromoteCollectionProxy::class.java
                    }
                }
            }

            "Recommend" -> {
                BannerItemCollectionProxy::class.java
            }

            "Recommend_Immersive" -> {
                BannerImmersiveItemCollectionProxy::class.java
            }

            "Recommend_Irregular" -> {
                BannerIrregularItemCollectionProxy::class.java
            }

            "Scene" -> {
                SceneCollectionProxy::class.java
            }

            "Scene2" -> {
                Scene2CollectionProxy::class.java
            }

            "Scene3" -> {
                Scene3CollectionProxy::class.java
            }
            else -> PromoteCollectionProxy::class.java
        }

        // Only five proxy classes get a fixed span; all others keep the base class value. Example:
        // moduleCode "Media_Album" with hasLayout1 false and hasLayout2 true gives
        // MediaAlbum2ColumnCollectionProxy and a span of 30.
        spanCount = when (vhProxyClazz) {
            SceneCollectionProxy::class.java -> 15
            Scene2CollectionProxy::class.java -> {
                // Scene2 checks hasLayout3 first. A Scene2 area with hasLayout3 false and
                // hasLayout4 true gets 15, and one with neither flag set gets 12.
                if (areaConfig.hasLayout3) {
                    20
                } else if (areaConfig.hasLayout4) {
                    15
                } else {
                    12
                }
            }

            Scene3CollectionProxy::class.java -> 20
            MediaAlbum2ColumnCollectionProxy::class.java -> 30
            MediaRoleScene3ColumnCollectionProxy::class.java -> 20
            else -> super.getSpanSize()
        }
    }

    /**
     * Identity needs both id and refDataCode to match, so the same id under another refDataCode is
     * a different item.
     */
    override fun areItemsTheSame(other: Any): Boolean {
        return other is CollectionBean && id == other.id && refDataCode == other.refDataCode
    }

    /**
     * Only title, style, position and markTagConfig are compared, so a change limited to cover or
     * promotion text still counts as the same content.
     */
    override fun areContentsTheSame(other: Any): Boolean {
        return other is CollectionBean && title == other.title
                && style == other.style
                && position == other.position
                && markTagConfig == other.markTagConfig
    }

    override fun getSpanSize(): Int {
        return spanCount
    }

    override fun getVhProxyClazz(): Class<*> {
        return vhProxyClazz
    }

    override fun bindView(context: Context, view: View?, pageName: String?) {
        // The Media_Album_Irregular module keeps its own code whatever refDataCode is. Otherwise
        // refDataCode can override the code: moduleCode "Scene" with refDataCode "PackageData"
        // sends "BabyMiniProgram", and "Album_Media_Ref" sends "Media_Album".
        val moduleCode = if (areaConfig.moduleCode == "Media_Album_Irregular") {
            areaConfig.moduleCode
        } else {
            when (refDataCode) {
                "PackageData" -> "BabyMiniProgram"
                "Album_Media_Ref", "Media_Album" -> {
                    "Media_Album"
                }

                else -> {
                    areaConfig.moduleCode
                }
            }
        }

        // data_code is always "CollectInfo". The collection id, title, area name and resolved
        // module code go with it to the target page.
        val bundle = bundleOf(
            "data_code" to "CollectInfo",
            "collect_id" to id,
            "title" to this.title,
            "area_name" to areaConfig.areaName,
            "module_code" to moduleCode
        )

        PageRouter
            .buildPostcard("/more/main")
            .with(bundle)
            .navigation(context)
    }
}
