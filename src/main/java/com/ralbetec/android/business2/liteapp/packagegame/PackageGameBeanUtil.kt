/*
 * Converts a package-manager GameInfoBean into a GameBeanWrapper by copying its fields one by one
 * into a PackageGameInfoBeanWrapper; a null input gives null rather than an empty wrapper.
 */
package com.ralbetec.android.business2.liteapp.packagegame

import com.ralbetec.android.business2.liteapp.base.bean.GameBeanWrapper
import com.ralbetec.android.gameengine.base.packagemanager.bean.GameInfoBean

object PackageGameBeanUtil {
    fun toWrapper(info: GameInfoBean<*>?): GameBeanWrapper? {
        // Inside run the bean is the receiver, so each right-hand name below reads a property of
        // info.
        return info?.run {
            // The inner wrapper is filled inside also before it is handed to the outer
            // GameBeanWrapper constructor.
            GameBeanWrapper(GameBeanWrapper.PackageGameInfoBeanWrapper().also { wrapper ->
                wrapper.packageDesc = packageDesc
                wrapper.packageTitle = packageTitle
                wrapper.id = id
                wrapper.expandData = expandData
                wrapper.first = first
                wrapper.ident = ident
                wrapper.isDefault = isDefault
                wrapper.isFreeLimit = isFreeLimit
                wrapper.isVip = isVip
                wrapper.language = language
                wrapper.lastPlayTimeStamp = lastPlayTimeStamp
                wrapper.loadingBgUrl = loadingBgUrl
                wrapper.loadingSlogan = loadingSlogan
                wrapper.openTime = openTime
                wrapper.picUrl = picUrl
                wrapper.scene = scene
                wrapper.size = size
                // The source property subPakcageMD5 maps to the wrapper field subPackageMd5.
                wrapper.subPackageMd5 = subPakcageMD5
                wrapper.subpkgPath = subpkgPath
                wrapper.subsoundPath = subsoundPath
                wrapper.type = type
                wrapper.verID = verID
                wrapper.gameEngineType = gameEngineType
            })
        }
    }
}
