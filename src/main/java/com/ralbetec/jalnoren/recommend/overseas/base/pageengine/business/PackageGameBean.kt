/*
 * Builds one grid item for a game package, from either a page-config DataBean or an algorithm
 * recommendation, and picks its title, cover, mark tag and comment by the area's module code.
 * getVhProxyClazz maps that module code to a view-holder proxy class; for some codes it also reads
 * secondPageModuleCode or isNested. spanCount turns the chosen class into a span once, at
 * construction. The init block fills active, visible and loading from forbidden-package,
 * installed-game and free-reward lookups. bindView later passes active and loading on to
 * PackageGameUtil.openPackageGame, and the two comparison methods include all three flags.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business

import android.content.Context
import android.view.View
import com.ralbetec.jalnoren.recommend.overseas.base.game.GameDownloadManager
import com.ralbetec.jalnoren.recommend.overseas.base.network.response.AlgorithmRecommendResponse
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.bean.CommentBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.bean.DataBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.bean.PackageInfoBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.bean.PriceInfoBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.config.AreaConfig
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.config.MarkTagConfig
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.BannerImmersiveItemPackageGameProxy
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.BannerIrregularItemPackageGameProxy
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.BannerItemPackageGameProxy
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.CardGifPackageGameProxy
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.H5ImagePackageGameProxy
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.IPRecommendPackageGameProxy
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.InteractionIrregularSquareProxy
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.InteractionIrregularVerticalProxy
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.NestCardGifPackageGameProxy
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.NestImmersePromotePackageGameItemProxy
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.PackageCommentProxy
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.PackageGameProxy
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.PromotePackageGameProxy
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.Scene2PackageGameProxy
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.Scene3PackageGameProxy
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.ScenePackageGameProxy
import com.ralbetec.jalnoren.recommend.overseas.base.setup.ForbiddenInit
import com.ralbetec.jalnoren.recommend.overseas.base.utils.PackageGameUtil
import com.ralbetec.jalnoren.recommend.overseas.base.utils.PriceInfoUtil
import com.ralbetec.jalnoren.recommend.overseas.base.vip.reward.RewardAdService

/**
 * Only id, packageInfoBean and the promotion, card, switch and comment values are kept as
 * properties here. The other arguments go straight to MemberBusinessBean, with isLimitFree and
 * isVip passed as named arguments.
 */
class PackageGameBean(

    areaConfig: AreaConfig,

    title: String,

    cover: String,

    position: Int,

    markTagConfig: Int,

    style: BusinessStyleBean,

    val id: String,

    /**
     * 游戏包数据
     */
    val packageInfoBean: PackageInfoBean,

    /**
     * 是否限免
     */
    isLimitFree: Boolean,

    /**
     * 是否VIP
     */
    isVip: Boolean = false,

    val promotionTitle: String? = null,

    val promotionSubTitle: String? = null,

    val cardGifUrl: String? = null,

    val cardImgUrl: String? = null,

    val showDataSwitch: Boolean = false,

    /**
     * 评论
     */
    val comment: CommentBean? = null

) : MemberBusinessBean(
    areaConfig,
    title,
    cover,
    position,
    markTagConfig,
    style,
    isLimitFree = isLimitFree,
    isVip = isVip
) {

    /**
     * These run before getVhProxyClazz() and spanCount are initialised, because Kotlin runs
     * initialisers in declaration order. The three methods must not read either property. Each
     * sets its own field (active, visible, loading), so their order among themselves does not
     * matter.
     */
    init {
        onStart()
        onDestroy()
        onStop()
    }

    companion object {

        /**
         * Both price flags come from fieldData.priceInfo, and the reward check uses the
         * packageIdent parsed from the same fieldData. The reward result is used only for the mark
         * tag and is not stored on the bean.
         */
        fun fromDataBean(
            areaConfig: AreaConfig,
            dataBean: DataBean,
            position: Int
        ): PackageGameBean {
            val isLimitFree = isLimitFree(dataBean.fieldData.priceInfo)
            val isVip = isVip(dataBean.fieldData.priceInfo)
            val packageInfo = PackageInfoBean.fromFieldData(dataBean.fieldData)
            val canShowReward = RewardAdService.canShowReward(packageInfo.packageIdent)
            return PackageGameBean(
                areaConfig = areaConfig,
                title = when (areaConfig.moduleCode) {
                    "Interaction_Irregular_VerticalImage" -> {
                        packageInfo.title
                    }

                    "AreaData" -> {
                        // For example, moduleCode "AreaData" with secondPageModuleCode
                        // "Interaction_Irregular_VerticalImage" takes the package's own title. Any
                        // other second-page code takes the DataBean title.
                        if (areaConfig.secondPageModuleCode == "Interaction_Irregular_VerticalImage") {
                            packageInfo.title
                        } else {
                            dataBean.title
                        }
                    }

                    "CollectionData" -> {
                        if (areaConfig.secondPageModuleCode == "Interaction_Irregular_VerticalImage") {
                            packageInfo.title
                        } else {
                            dataBean.title
                        }
                    }

                    "Card_Gif" -> {
                        packageInfo.title
                    }

                    else -> {
                        dataBean.title
                    }
                },
                cover = when (areaConfig.moduleCode) {
                    "Interaction_Irregular_VerticalImage" -> {
                        // Because of ?.ifEmpty, an empty URL falls back to dataBean.picUrl, but a
                        // null URL stays null and becomes "" through the outer elvis. It does not
                        // fall back to picUrl.
                        packageInfo.appIconDefaultUrl?.ifEmpty { dataBean.picUrl }
                    }

                    "AreaData" -> {
                        // Under "AreaData", a "BabyMiniProgram" second page uses the vertical
                        // image and an "Interaction_Irregular_VerticalImage" second page uses the
                        // app icon. Any other second page uses picUrl as given.
                        if (areaConfig.secondPageModuleCode == "BabyMiniProgram") {
                            packageInfo.verticalDefaultUrl?.ifEmpty { dataBean.picUrl }
                        } else if (areaConfig.secondPageModuleCode == "Interaction_Irregular_VerticalImage") {
                            packageInfo.appIconDefaultUrl?.ifEmpty { dataBean.picUrl }
                        } else {
                            dataBean.picUrl
                        }
                    }

                    "CollectionData" -> {
                        packageInfo.verticalDefaultUrl?.ifEmpty { dataBean.picUrl }
                    }

                    "PackageComment" -> {
                        packageInfo.verticalDefaultUrl?.ifEmpty { dataBean.picUrl }
                    }

                    "BabyMiniProgram" -> {
                        packageInfo.verticalDefaultUrl?.ifEmpty { dataBean.picUrl }
                    }

                    "Card_Gif" -> {
                        packageInfo.appIconDefaultUrl?.ifEmpty { dataBean.picUrl }
                    }

                    else -> {
                        dataBean.picUrl
                    }
                } ?: "",
                position = position,
                markTagConfig = MarkTagConfig.getMarkTagCode(
                    markTag = dataBean.markTag,
                    freeLimit = isLimitFree,
                    isVip = isVip,
                    isReward = canShowReward
                ),
                style = BusinessStyleBean.create(
                    areaConfig,
                    bgColor = dataBean.fieldData.bgColor,
                    maskOpacity = areaConfig.styleFieldData?.maskOpacity,
                    colorValue = areaConfig.styleFieldData?.colorValue
                ),
                id = dataBean.id,
                packageInfoBean = packageInfo,
                isLimitFree = isLimitFree,
                isVip = isVip,
                promotionTitle = dataBean.fieldData.promotionTitle,
                promotionSubTitle = dataBean.fieldData.promotionSubTitle,
                cardGifUrl = dataBean.fieldData.cardGifUrl,
                cardImgUrl = dataBean.fieldData.cardImgUrl,
                showDataSwitch = dataBean.fieldData.showDataSwitch,
                comment = if (areaConfig.moduleCode == "PackageComment") {
                    // The comment id joins the area data id and the item id with an underscore.
                    // For example, areaDataId "a1" and id "p9" give "a1_p9".
                    CommentBean.fromFieldData(
                        commentId = "${dataBean.areaDataId}_${dataBean.id}",
                        fieldData = dataBean.fieldData
                    )
                } else {
                    // Every other module gets a null comment, so two such items always compare
                    // equal on comment in areContentsTheSame.
                    null
                }
            )
        }

        /**
         * Builds an item from a recommendation response. It has no promotion, card or comment
         * data, and showDataSwitch keeps its default of false.
         */
        fun fromAlgorithmResponse(
            areaConfig: AreaConfig,
            dataBean: AlgorithmRecommendResponse,
            position: Int
        ): PackageGameBean {
            val priceInfoBean = PriceInfoBean.fromResponse(dataBean.priceInfo)
            val isLimitFree = isLimitFree(priceInfoBean)
            val isVip = isVip(priceInfoBean)
            // A null packageIdent is checked as "".
            val canShowReward =
                RewardAdService.canShowReward(packageIdent = dataBean.packageIdent ?: "")
            // With an empty server tag, the mark tag comes only from the limit-free, VIP and
            // reward flags.
            val markTag = MarkTagConfig.getMarkTagCode(
                markTag = "",
                freeLimit = isLimitFree,
                isVip = isVip,
                isReward = canShowReward
            )
            // Null title, cover and packageId become "". The style is a default BusinessStyleBean,
            // so no area colours are applied.
            return PackageGameBean(
                areaConfig = areaConfig,
                title = dataBean.title ?: "",
                cover = dataBean.verticalDefaultUrl ?: "",
                position = position,
                markTagConfig = markTag,
                style = BusinessStyleBean(),
                id = dataBean.packageId ?: "",
                packageInfoBean = PackageInfoBean.fromAlgorithmRecommend(dataBean),
                isLimitFree = isLimitFree,
                isVip = isVip
            )
        }

        /**
         * A null priceInfo is passed unchanged to PriceInfoUtil, which decides the result for that
         * case.
         */
        fun isLimitFree(priceInfo: PriceInfoBean?): Boolean {
            return PriceInfoUtil.isPriceTypeOne(priceInfo)
        }

        fun isVip(priceInfo: PriceInfoBean?): Boolean {
            return PriceInfoUtil.isPayable(priceInfo)
        }
    }

    /**
     * A when-expression runs on every call, so spanCount calls this method several times. For
     * example, "Card_Gif" with isNested true gives NestCardGifPackageGameProxy.
     */
    override fun getVhProxyClazz(): Class<*> = when (areaConfig.moduleCode) {
        "Interaction_Irregular_VerticalImage" -> {
            InteractionIrregularVerticalProxy::class.java
        }

        "Interaction_Irregular_SquareImage" -> {
            InteractionIrregularSquareProxy::class.java
        }

        "Scene2" -> {
            Scene2PackageGameProxy::class.java
        }

        "Scene3" -> {
            Scene3PackageGameProxy::class.java
        }

        "AreaData", "CollectionData" -> {
            // AreaData and CollectionData reuse the interaction proxies when the second-page code
            // matches one of them. Otherwise they use the plain PackageGameProxy.
            if (areaConfig.secondPageModuleCode == "Interaction_Irregular_SquareImage") {
                InteractionIrregularSquareProxy::class.java
            } else if (areaConfig.secondPageModuleCode == "Interaction_Irregular_VerticalImage") {
                InteractionIrregularVerticalProxy::class.java
            } else {
                PackageGameProxy::class.java
            }
        }

        "Recommend" -> {
            BannerItemPackageGameProxy::class.java
        }

        "Immerse_Promote" -> {
            NestImmersePromotePackageGameItemProxy::class.java
        }

        "Recommend_Immersive" -> {
            BannerImmersiveItemPackageGameProxy::class.java
        }

        "Recommend_Irregular" -> {
            BannerIrregularItemPackageGameProxy::class.java
        }

        "PackageComment" -> {
            PackageCommentProxy::class.java
        }

        "Card_Gif" -> {
            // isNested is compared with true, so a null value picks the non-nested proxy.
            if (areaConfig.isNested == true) {
                NestCardGifPackageGameProxy::class.java
            } else {
                CardGifPackageGameProxy::class.java
            }
        }

        "Scene" -> {
            ScenePackageGameProxy::class.java
        }

        "Promote" -> {
            PromotePackageGameProxy::class.java
        }

        "Long_Image" -> {
            H5ImagePackageGameProxy::class.java
        }

        "IPRecommend" -> {
            IPRecommendPackageGameProxy::class.java
        }

        else -> {
            // Unknown module codes fall back to PackageGameProxy and therefore get a span of 20.
            PackageGameProxy::class.java
        }
    }

    /**
     * Computed once and read by getSpanSize. It must stay declared after getVhProxyClazz(), which it
     * compares against. The layout checks on areaConfig are read only at construction.
     */
    private val spanCount: Int = when {
        // hasLayout3 is tested before hasLayout4, so when both are true the span is 20. With
        // neither, it is 12.
        getVhProxyClazz() == Scene2PackageGameProxy::class.java -> {
            if (areaConfig.hasLayout3) {
                20
            } else if (areaConfig.hasLayout4) {
                15
            } else {
                12
            }
        }

        getVhProxyClazz() == ScenePackageGameProxy::class.java -> {
            15
        }

        getVhProxyClazz() == Scene3PackageGameProxy::class.java -> {
            20
        }

        // Both interaction proxy classes share a span of 30.
        getVhProxyClazz() == InteractionIrregularSquareProxy::class.java || getVhProxyClazz() == InteractionIrregularVerticalProxy::class.java -> {
            30
        }

        getVhProxyClazz() == PackageGameProxy::class.java -> {
            20
        }

        getVhProxyClazz() == H5ImagePackageGameProxy::class.java -> {
            // A Long_Image item takes 30 when hasLayout2 is set and 60 otherwise.
            if (areaConfig.hasLayout2) {
                30
            } else {
                60
            }
        }

        getVhProxyClazz() == IPRecommendPackageGameProxy::class.java -> {
            30
        }

        else -> {
            // Proxy classes not listed here keep the base class span.
            super.getSpanSize()
        }
    }

    /**
     * Opens the package and passes the flags as they were last set. active is the forbidden
     * lookup, and loading is passed as isFreeReward. A null pageName is sent as "".
     */
    override fun bindView(context: Context, view: View?, pageName: String?) {
        PackageGameUtil.openPackageGame(
            context,
            areaConfig,
            packageInfoBean,
            pageName ?: "",
            isLimitFree,
            isVip,
            active,
            isFreeReward = loading
        )
    }

    /**
     * Identity rests on id alone, so two items with the same id from different areas count as the
     * same item.
     */
    override fun areItemsTheSame(other: Any): Boolean {
        return other is PackageGameBean && this.id == other.id
    }

    /**
     * Title, cover, packageInfoBean and the promotion fields are not compared. A change only there
     * is not reported as a content change.
     */
    override fun areContentsTheSame(other: Any): Boolean {
        return other is PackageGameBean && this.markTagConfig == other.markTagConfig && this.style == other.style && this.position == other.position && this.active == other.active && this.visible == other.visible && this.loading == other.loading && this.comment == other.comment
    }

    override fun getSpanSize(): Int {
        return spanCount
    }

    /**
     * Sets active to the result of ForbiddenInit.isPackageForbidden for this id. The init block
     * calls it.
     */
    override fun onStart() {
        active = ForbiddenInit.isPackageForbidden(id)
    }

    /**
     * Sets visible from the installed check, using both the id and the package ident.
     */
    override fun onDestroy() {
        visible = GameDownloadManager.isGameInstalled2(id, packageInfoBean.packageIdent)
    }

    /**
     * Stores the return value of setModuleFreeReward. That call is given this module code and
     * whether a free reward exists for the package ident.
     */
    override fun onStop() {
        loading = RewardAdService.productFreeReward.setModuleFreeReward(
            areaConfig.moduleCode,
            RewardAdService.productFreeReward.hasRewardFor(packageInfoBean.packageIdent)
        )
    }
}
