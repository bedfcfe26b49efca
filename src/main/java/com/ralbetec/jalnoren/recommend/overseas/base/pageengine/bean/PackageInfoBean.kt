/*
 * Normalises game-package records from several business sources (lite-app history, graft games,
 * collections, installed games, service games, downloadable games, algorithm recommendations,
 * business field data and search results) into one PackageInfoBean with nine string fields. Each
 * companion factory reads one source bean and passes its values positionally to the constructor,
 * using "?:" so that every null source field becomes an empty string. The result never holds
 * nulls, so callers can treat every source the same way. Only packageId is a var and can be
 * changed after construction; the other eight fields are fixed.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.bean

import com.ralbetec.android.business2.liteapp.base.bean.LiteAppHistory
import com.ralbetec.android.bussiness2.liteapp.agg.bean.GraftGameInfoBean
import com.ralbetec.android.collection.base.bean.PackageCollectionBean
import com.ralbetec.android.gameengine.base.packagemanager.bean.GameInfoBean
import com.ralbetec.android.gameengine.base.packagemanager.bean.ServiceGameInfoBean
import com.ralbetec.jalnoren.recommend.overseas.base.local.bean.PackageDownloadBean
import com.ralbetec.jalnoren.recommend.overseas.base.network.response.AlgorithmRecommendResponse

/**
 * 用于兼容多个业务方的记录方操作
 * @property packageId String 游戏包ID
 * @property packageIdent String 游戏包名
 * @property verticalDefaultUrl String 包封面地址
 * @property horizontalDefaultUrl String 游戏背景地址
 * @property appIconDefaultUrl String APP图标地址
 * @property title String 游戏标题
 * @property lang String 游戏语言环境
 * @property packageScene String 包的场景
 * @property description String 游戏描述
 */
data class PackageInfoBean(
    var packageId: String,
    val packageIdent: String,
    val verticalDefaultUrl: String,
    val horizontalDefaultUrl: String,
    val appIconDefaultUrl: String,
    val title: String,
    val lang: String,
    val packageScene: String,
    val description: String
) : IBean() {
    /**
     * The factories share no state and only copy values, so they can be called in any order. Their
     * arguments are positional and must follow the constructor order: id, ident, vertical URL,
     * horizontal URL, app icon URL, title, lang, scene, description. Swapping two arguments still
     * compiles, because all nine are Strings.
     */
    companion object {

        /**
         * 从风车小程序构建内部bean
         * @param history LiteAppHistory 风车小程序bean
         * @return PackageInfoBean 内部bean
         */
        fun fromLiteAppHistory(history: LiteAppHistory): PackageInfoBean {
            // The lite-app icon is stored as the vertical cover and the loading background as the
            // horizontal image. The app icon URL is left empty. The id and title come from the
            // origin app fields rather than from any lite-app id or name.
            return PackageInfoBean(
                history.originAppId ?: "",
                history.packageIdent ?: "",
                history.liteAppIcon ?: "",
                history.loadingBgUrl ?: "",
                "",
                history.originAppName ?: "",
                history.lang ?: "",
                history.packageScene ?: "",
                history.description ?: ""
            )
        }

        /**
         * 从滑梯游戏构建内部bean
         * @param graftGameInfoBean GraftGameInfoBean 滑梯游戏bean
         * @return PackageInfoBean 内部bean
         */
        fun fromGraftGameInfo(graftGameInfoBean: GraftGameInfoBean): PackageInfoBean {
            // The title comes from packageTitle and the description slot is filled with
            // loadingSlogan. The source's scene field is spelled packageScence, and the app icon
            // URL is left empty.
            return PackageInfoBean(
                graftGameInfoBean.packageID ?: "",
                graftGameInfoBean.packageIdent ?: "",
                graftGameInfoBean.verticalDefaultUrl ?: "",
                graftGameInfoBean.horizontalDefaultUrl ?: "",
                "",
                graftGameInfoBean.packageTitle ?: "",
                graftGameInfoBean.lang ?: "",
                graftGameInfoBean.packageScence ?: "",
                graftGameInfoBean.loadingSlogan ?: ""
            )
        }

        /**
         * 从收藏游戏构建内部bean
         * @param collection PackageCollectionBean 收藏游戏bean
         * @return PackageInfoBean 内部bean
         */
        fun fromPackageCollection(collection: PackageCollectionBean): PackageInfoBean {
            // The title is taken from the collection's packageName. Description and scene map
            // directly, and no app icon is available, so it stays empty.
            return PackageInfoBean(
                collection.packageID ?: "",
                collection.packageIdent ?: "",
                collection.verticalDefaultUrl ?: "",
                collection.horizontalDefaultUrl ?: "",
                "",
                collection.packageName ?: "",
                collection.lang ?: "",
                collection.packageScence ?: "",
                collection.description ?: ""
            )
        }

        /**
         * 从已安装游戏构建内部bean
         * @param gameInfoBean GameInfoBean 已安装游戏bean
         * @return PackageInfoBean 内部bean
         */
        fun fromGameInfo(gameInfoBean: GameInfoBean<*>): PackageInfoBean {
            // The star projection lets any GameInfoBean be converted, because none of its type
            // argument is read. picUrl becomes the vertical cover, loadingBgUrl the horizontal
            // image, and loadingSlogan the description.
            return PackageInfoBean(
                gameInfoBean.id ?: "",
                gameInfoBean.ident ?: "",
                gameInfoBean.picUrl ?: "",
                gameInfoBean.loadingBgUrl ?: "",
                "",
                gameInfoBean.packageTitle ?: "",
                gameInfoBean.language ?: "",
                gameInfoBean.scene ?: "",
                gameInfoBean.loadingSlogan ?: ""
            )
        }

        /**
         * 从公共库游戏构建内部bean
         * @param serviceGameInfo ServiceGameInfoBean 公共库游戏bean
         * @return PackageInfoBean 内部bean
         */
        fun fromServiceGameInfo(serviceGameInfo: ServiceGameInfoBean): PackageInfoBean {
            // Unlike most factories here, this one copies a real appIconDefaultUrl instead of an
            // empty string. It is one of only two, together with fromFieldData. The description
            // slot again receives loadingSlogan.
            return PackageInfoBean(
                serviceGameInfo.packageID ?: "",
                serviceGameInfo.packageIdent ?: "",
                serviceGameInfo.verticalDefaultUrl ?: "",
                serviceGameInfo.horizontalDefaultUrl ?: "",
                serviceGameInfo.appIconDefaultUrl ?: "",
                serviceGameInfo.packageTitle ?: "",
                serviceGameInfo.lang ?: "",
                serviceGameInfo.packageScence ?: "",
                serviceGameInfo.loadingSlogan ?: ""
            )
        }

        /**
         * 从可下载游戏构建内部bean
         * @param packageDownloadBean PackageDownloadBean 可下载游戏
         * @return PackageInfoBean 内部bean
         */
        fun fromPackageDownload(packageDownloadBean: PackageDownloadBean): PackageInfoBean {
            // The downloadable bean's gameId is used as packageId. picUrl and loadingBgUrl fill
            // the vertical and horizontal images, and the app icon stays empty.
            return PackageInfoBean(
                packageDownloadBean.gameId ?: "",
                packageDownloadBean.packageIdent ?: "",
                packageDownloadBean.picUrl ?: "",
                packageDownloadBean.loadingBgUrl ?: "",
                "",
                packageDownloadBean.packageTitle ?: "",
                packageDownloadBean.language ?: "",
                packageDownloadBean.packageScence ?: "",
                packageDownloadBean.loadingSlogan ?: ""
            )
        }

        /**
         * 从通用推荐构建内部bean
         * @param response AlgorithmRecommendResponse 通用推荐bean
         * @return PackageInfoBean 内部bean
         */
        fun fromAlgorithmRecommend(response: AlgorithmRecommendResponse): PackageInfoBean {
            // The recommendation fields share the bean's own names, so each maps to the same-named
            // slot. The exception is the app icon, which is always empty here.
            return PackageInfoBean(
                response.packageId ?: "",
                response.packageIdent ?: "",
                response.verticalDefaultUrl ?: "",
                response.horizontalDefaultUrl ?: "",
                "",
                response.title ?: "",
                response.lang ?: "",
                response.packageScene ?: "",
                response.description ?: ""
            )
        }

        /**
         * 从业务自定义游戏构建内部bean
         * @param fieldData BusinessFieldDataBean? 业务自定义游戏bean
         * @return PackageInfoBean 内部bean
         */
        fun fromFieldData(fieldData: BusinessFieldDataBean?): PackageInfoBean {
            // Only this factory accepts a null argument. A null fieldData yields a bean whose nine
            // fields are all empty strings rather than throwing. Like fromServiceGameInfo, it
            // copies the app icon URL.
            return PackageInfoBean(
                fieldData?.packageId ?: "",
                fieldData?.packageIdent ?: "",
                fieldData?.verticalDefaultUrl ?: "",
                fieldData?.horizontalDefaultUrl ?: "",
                fieldData?.appIconDefaultUrl ?: "",
                fieldData?.title ?: "",
                fieldData?.lang ?: "",
                fieldData?.packageScene ?: "",
                fieldData?.description ?: ""
            )
        }

        /**
         * 从搜索游戏构建内部bean
         * @param search SearchPackageGameItemBean 搜索游戏bean
         * @return PackageInfoBean 内部bean
         */
        fun fromSearchPackageGameItem(search: SearchPackageGameItemBean): PackageInfoBean {
            // Search items map field-for-field to the same-named slots. The one exception is the
            // app icon URL, which is always passed as an empty string.
            return PackageInfoBean(
                search.packageId ?: "",
                search.packageIdent ?: "",
                search.verticalDefaultUrl ?: "",
                search.horizontalDefaultUrl ?: "",
                "",
                search.title ?: "",
                search.lang ?: "",
                search.packageScene ?: "",
                search.description ?: ""
            )
        }
    }
}
