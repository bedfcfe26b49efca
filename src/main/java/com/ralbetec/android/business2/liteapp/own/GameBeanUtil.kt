/*
 * Converts a SimpleGameBean into a GameBeanWrapper by copying each listed field into a new
 * SimpleGameBeanWrapper and wrapping that inner bean. A null input yields null, and the object
 * keeps no state between calls.
 */
package com.ralbetec.android.business2.liteapp.own

import com.ralbetec.android.business2.liteapp.base.bean.GameBeanWrapper
import com.ralbetec.android.game.bean.SimpleGameBean

object GameBeanUtil {
    /**
     * 把 游戏Bean 包装成 [GameBeanWrapper]，传入 null 时返回 null
     */
    fun wrapGameBean(simpleGameBean: SimpleGameBean?): GameBeanWrapper? {

        // Stays null unless the input is non-null, which is how the null-in, null-out rule is
        // kept.
        var wrapGameBean: GameBeanWrapper? = null
        if (simpleGameBean != null) {
            // A fresh inner bean is built on every call, so two wrappers from this method never
            // share the same SimpleGameBeanWrapper.
            val filterGameBean = GameBeanWrapper.SimpleGameBeanWrapper()
            filterGameBean.setGameName(simpleGameBean.gameName)
            filterGameBean.setName(simpleGameBean.name)
            filterGameBean.setGameId(simpleGameBean.gameId)
            filterGameBean.setClientTag(simpleGameBean.clientTag)
            filterGameBean.setGameDirSize(simpleGameBean.gameDirSize)
            filterGameBean.setGameExtractPath(simpleGameBean.gameExtractPath)
            filterGameBean.setCourseID(simpleGameBean.courseID)
            filterGameBean.setCustomLogo(simpleGameBean.customLogo)
            filterGameBean.setDate(simpleGameBean.date)
            filterGameBean.setDescription(simpleGameBean.description)
            filterGameBean.setDownloadMode(simpleGameBean.downloadMode)
            filterGameBean.setFileLength(simpleGameBean.fileLength)
            filterGameBean.setFileMap(simpleGameBean.fileMap)
            filterGameBean.setFileName(simpleGameBean.fileName)
            // Boolean properties are read through their isX accessors and passed to the matching
            // setter without the prefix; for example, isDownload goes to setDownload.
            filterGameBean.setDownload(simpleGameBean.isDownload)
            filterGameBean.setEnlightenment(simpleGameBean.isEnlightenment)
            filterGameBean.setFreeLimit(simpleGameBean.isFreeLimit)
            filterGameBean.setSupportHostPurchasePage(simpleGameBean.isSupportHostPurchasePage)
            filterGameBean.setVip(simpleGameBean.isVip)
            filterGameBean.setLogo(simpleGameBean.logo)
            filterGameBean.setLogoUrl(simpleGameBean.logoUrl)
            filterGameBean.setOfflineResUrl(simpleGameBean.offlineResUrl)
            filterGameBean.setOpenTime(simpleGameBean.openTime)
            filterGameBean.setOrientation(simpleGameBean.orientation)
            filterGameBean.setPackageSize(simpleGameBean.packageSize)
            filterGameBean.setParams(simpleGameBean.params)
            filterGameBean.setPriceType(simpleGameBean.priceType)
            filterGameBean.setReportId(simpleGameBean.reportId)
            filterGameBean.setSlogan(simpleGameBean.slogan)
            filterGameBean.setStartUpImg(simpleGameBean.startUpImg)
            filterGameBean.setVerID(simpleGameBean.verID)
            filterGameBean.setUrl(simpleGameBean.url)
            filterGameBean.setVersion(simpleGameBean.version)
            filterGameBean.setMarkTag(simpleGameBean.markTag)
            // The wrapper is built only after every field above has been set, so it never sees a
            // partly filled inner bean.
            wrapGameBean = GameBeanWrapper(filterGameBean)
        }
        return wrapGameBean
    }
}
