/*
 * Holds the body returned by the package fetch request: download file info plus config data, with
 * nested beans for config entries and related package lists. @Keep keeps class and field names
 * intact when the code is shrunk, so JSON mapping by name still works.
 */
package com.ralbetec.android.packmanager.bean

import androidx.annotation.Keep
import com.ralbetec.android.gameengine.base.packagemanager.bean.GameDownloadUrlBean

/**
 * 拉包接口返回体
 */
@Keep
data class GameDownloadUrlResponse(

    //文件拉取信息
    val fileDataInfo: GameDownloadUrlBean?,

    //配置信息
    val configData: ConfigDataBean?,
) {
    @Keep
    data class ConfigDataBean(
        /**
         * relatePackageConfig : [{"configID":0,"data":""}]
         */
        var relatePackageConfig: List<RelatePackageConfigBean>? = null
    )

    @Keep
    data class RelatePackageConfigBean(
        /**
         * configID : 0
         * data :
         */
        var data: String = "",
        var configID: Int = 0
    )

    @Keep
    data class RelatePackageListBean(
        @JvmField var PackageList: List<RelatePackageBean>? = null,
    )

    @Keep
    data class RelatePackageBean(
        @JvmField val PackageID: Int,
    )
}
