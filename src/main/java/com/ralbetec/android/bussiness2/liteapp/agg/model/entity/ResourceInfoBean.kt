/*
 * Holds one resource package entry in non-null form, built from the nullable response model by
 * turning null strings into empty ones and converting the nested language and package file infos
 * through their own factories. After construction, callers can run checkUpdate to cache the update
 * decision in isNeedUpdate and chain on the returned instance.
 */
package com.ralbetec.android.bussiness2.liteapp.agg.model.entity

import androidx.annotation.Keep

@Keep
data class ResourceInfoBean(
    val packageID: String,
    val packageIdent: String,
    val packageScence: String,
    val resourceTypeCode: String,
    var isForcedUpdate: Int,
    var isHidden: Int,
    val langFileInfo: LangFileInfo?,
    val packageFileInfo: PackageFileInfo?,
    var downloadTaskCount: Int = 0,
) {
    companion object {
        /**
         * Null IDs, idents, scenes and type codes become empty strings, the flags are copied as
         * they are, and downloadTaskCount always starts at 0.
         */
        fun fromResourceInfoRes(resourceInfoRes: ResourceInfoRes): ResourceInfoBean {
            return ResourceInfoBean(
                packageID = resourceInfoRes.packageID.orEmpty(),
                packageIdent = resourceInfoRes.packageIdent.orEmpty(),
                packageScence = resourceInfoRes.packageScence.orEmpty(),
                resourceTypeCode = resourceInfoRes.resourceTypeCode.orEmpty(),
                isForcedUpdate = resourceInfoRes.isForcedUpdate,
                isHidden = resourceInfoRes.isHidden,
                langFileInfo = LangFileInfo.fromResponse(resourceInfoRes.langFileInfo),
                packageFileInfo = PackageFileInfo.fromRes(resourceInfoRes.packageFileInfo),
                0
            )
        }
    }

    /**
     * Stays null until checkUpdate runs, so null means the update decision has not been made yet.
     */
    var isNeedUpdate: Boolean? = null

    // Re-evaluates whether this resource needs an update and stores the result.
    fun checkUpdate(): ResourceInfoBean {
        isNeedUpdate = needsUpdate
        return this
    }
}
