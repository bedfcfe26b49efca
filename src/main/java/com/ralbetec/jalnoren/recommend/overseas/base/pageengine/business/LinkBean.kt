package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business

import android.content.Context
import android.util.Patterns
import android.view.View
import com.ralbetec.android.base.BB
import com.ralbetec.android.base.util.L
import com.ralbetec.android.browser.route.BBRoute
import com.ralbetec.android.protocollibrary.BBProtocolLibraryManager
import com.ralbetec.android.protocollibrary.IDeeplinkProtocolInterface
import com.ralbetec.android.protocollibrary.ifs.IParentCheckResult
import com.ralbetec.android.util.ActivityUtils
import com.ralbetec.android.util.StringUtils
import com.ralbetec.jalnoren.recommend.overseas.base.R
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.parentcheck.ParentCheckDialog
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.parentcheck.ParentCheckInterface
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.bean.DataBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.config.AreaConfig
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.config.MarkTagConfig
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.BannerImmersiveItemLinkProxy
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.BannerIrregularItemLinkProxy
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.BannerItemLinkProxy
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.H5ImageLinkProxy
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.IPRecommendLinkBeanProxy
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.MediaRoleScene3ColumnLinkProxy
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.NestMediaRoleScene1RowLinkProxy
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.PromoteLinkProxy
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.Scene2LinkProxy
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.Scene3LinkProxy
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.SceneLinkProxy

/**
 * Description：需要跳转协议页面的Bean
 */
class LinkBean(
    areaConfig: AreaConfig,
    businessName: String,
    businessCover: String,
    position: Int,
    markTagConfig: Int,
    businessStyle: BusinessStyleBean,
    private val link: String,
    val promotionTitle: String?,
    val promotionSubTitle: String?
) : BusinessBean(
    areaConfig,
    businessName,
    businessCover,
    position,
    markTagConfig,
    businessStyle
) {
    companion object {
        fun create(
            areaConfig: AreaConfig,
            dataBean: DataBean,
            position: Int
        ): LinkBean {
            // dataBean.id becomes link, which drives both navigation and areItemsTheSame;
            // maskOpacity and colorValue are null when the area has no styleFieldData.
            return LinkBean(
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
                dataBean.fieldData.promotionTitle,
                dataBean.fieldData.promotionSubTitle
            )
        }
    }

    override fun getVhProxyClazz(): Class<*> =
        when (areaConfig.moduleCode) {
            "Scene2" -> {
                Scene2LinkProxy::class.java
            }

            "Scene3" -> {
                Scene3LinkProxy::class.java
            }

            "Recommend" -> {
                BannerItemLinkProxy::class.java
            }

            "Recommend_Immersive" -> {
                BannerImmersiveItemLinkProxy::class.java
            }

            "Long_Image" -> {
                H5ImageLinkProxy::class.java
            }

            "Recommend_Irregular" -> {
                BannerIrregularItemLinkProxy::class.java
            }

            "Scene" -> {
                SceneLinkProxy::class.java
            }

            "Media_RoleScene" -> {
                NestMediaRoleScene1RowLinkProxy::class.java
            }

            "AreaData", "CollectionData" -> {
                // AreaData and CollectionData share one decision: only a second page of
                // "Media_RoleScene" gets the three-column role proxy, and anything else falls back
                // to PromoteLinkProxy, like the else branch.
                if (areaConfig.secondPageModuleCode == "Media_RoleScene") {
                    MediaRoleScene3ColumnLinkProxy::class.java
                } else {
                    PromoteLinkProxy::class.java
                }
            }

            "IPRecommend" -> {
                IPRecommendLinkBeanProxy::class.java
            }

            else -> {
                PromoteLinkProxy::class.java
            }
        }

    /**
     * Width depends on the resolved proxy, not directly on the module code, so AreaData rows with
     * a Media_RoleScene second page get 20, the same as Scene3.
     */
    override fun getSpanSize(): Int = when (getVhProxyClazz()) {
        SceneLinkProxy::class.java -> 15
        Scene2LinkProxy::class.java -> when {
            // hasLayout3 is tested before hasLayout4, so an area with both flags gets 20.
            areaConfig.hasLayout3 -> 20
            areaConfig.hasLayout4 -> 15
            else -> 12
        }
        Scene3LinkProxy::class.java, MediaRoleScene3ColumnLinkProxy::class.java -> 20
        // Long images take 60 unless the area sets hasLayout2, which halves them to 30.
        H5ImageLinkProxy::class.java -> if (areaConfig.hasLayout2) 30 else 60
        IPRecommendLinkBeanProxy::class.java -> 30
        else -> super.getSpanSize()
    }

    /**
     * These two getters return the same values as the public promotionTitle and promotionSubTitle
     * properties.
     */
    fun getPromotionTitle3(): String? {
        return promotionTitle
    }

    fun getPromotionSubTitle3(): String? {
        return promotionSubTitle
    }

    /**
     * 跳转到对应的业务页面
     */
    override fun bindView(context: Context, view: View?, pageName: String?) {
        // An empty link leaves the tap without effect.
        if (link.isEmpty()) {
            return
        }
        // The prefix match is exact and case-sensitive. Matching links go only to BBRoute, whose
        // resultJson is read and dropped, and they never reach the protocol library.
        if (link.startsWith("jalnoren://")) {
            BBRoute("4").route(link).resultJson
            return
        }
        // Any other link is parsed by the protocol library, which reports back through the two
        // callbacks below.
        BBProtocolLibraryManager.analysisUrlAndExecProtocoll(
            link,
            object : IDeeplinkProtocolInterface {
                override fun parentCheck(
                    parentCheckType: String?,
                    parentCheckResult: IParentCheckResult?,
                    parentCheckText: String?,
                    source: String?
                ) {
                    // A null or empty parentCheckText falls back to the generic string resource,
                    // so the dialog always has title text.
                    val type =
                        if (parentCheckText.isNullOrEmpty()) StringUtils.getString(R.string.dialog_parent_check_title_use_function) else parentCheckText
                    val activity = ActivityUtils.getTopActivity()
                    // When there is no live top activity, no dialog opens and parentCheckResult
                    // receives neither onSuccess nor onFail.
                    if (ActivityUtils.isActivityAlive(activity)) {
                        ParentCheckDialog(
                            activity!!,
                            type!!,
                            object : ParentCheckInterface {
                                // Each dialog outcome is forwarded once to the library's result
                                // after the default handling; a null result drops it.
                                override fun onFail() {
                                    super.onFail()
                                    parentCheckResult?.onFail()
                                }

                                override fun onPass() {
                                    super.onPass()
                                    parentCheckResult?.onSuccess()
                                }
                            },
                            true,
                        ).show()
                    }
                }

                override fun protocolAnalysisError(url: String?) {
                    // Null or empty URLs are ignored without logging.
                    if (url.isNullOrEmpty()) {
                        return
                    }
                    // A URL that matches Patterns.WEB_URL opens in the browser when BB provides
                    // one. If it does not match, or no browser exists, the code falls through to
                    // the log below and nothing opens.
                    if (Patterns.WEB_URL.matcher(url).matches()) {
                        L.d(
                            "LinkBean",
                            "protocolAnalysisError: 链接协议中配置了WEB_URL"
                        )
                        val iBrowserApi = BB.getBrowser()
                        if (iBrowserApi != null) {
                            iBrowserApi.open(url)
                            return
                        }
                    }

                    L.d(
                        "LinkBean",
                        "protocolAnalysisError: 链接协议中配置了错误的数据"
                    )
                }
            }
        )
    }

    /**
     * 判断item （条目类型）是否相同
     */
    override fun areItemsTheSame(other: Any): Boolean {
        // Identity is the link alone, so two tiles pointing at the same link are treated as the
        // same item even when their titles differ.
        return if (other !is LinkBean) {
            false
        } else {
            link == other.link
        }
    }

    /**
     * 判断contents（数据内容）是否相同
     */
    override fun areContentsTheSame(other: Any): Boolean {
        // Promotion titles, mark tag and position are not compared, so a change to only those does
        // not mark the row as changed.
        if (other is LinkBean) {
            return title == other.title
                    && cover == other.cover
                    && style.bgColor == other.style.bgColor
        }
        return false
    }
}
