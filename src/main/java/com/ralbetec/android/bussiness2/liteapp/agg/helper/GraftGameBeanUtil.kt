/*
 * Builds a GameBeanWrapper around a new GraftGameInfoBeanWrapper. Each of its thirteen fields is
 * copied from one field of the given GraftGameInfoBean, with values assigned as they are and no
 * checks.
 */
package com.ralbetec.android.bussiness2.liteapp.agg.helper

import com.ralbetec.android.business2.liteapp.base.bean.GameBeanWrapper
import com.ralbetec.android.bussiness2.liteapp.agg.bean.GraftGameInfoBean

object  GraftGameBeanUtil{

    fun toGameBeanWrapper(gameInfoBean: GraftGameInfoBean) : GameBeanWrapper{
        // Each target field takes a source field with a different name, so this pairing is the
        // only record of which source fills which target.
        val bean = GameBeanWrapper.GraftGameInfoBeanWrapper().apply {
            this.downloadUrl = gameInfoBean.packageDesc
            this.md5 = gameInfoBean.packageTitle
            this.description = gameInfoBean.packageID
            this.gameId = gameInfoBean.packageIdent
            this.hot = gameInfoBean.isFreeLimit
            this.free = gameInfoBean.isVip
            this.iconUrl = gameInfoBean.lang
            this.versionName = gameInfoBean.horizontalDefaultUrl
            this.packageName = gameInfoBean.loadingSlogan
            this.fileSize = gameInfoBean.openTime
            this.version = gameInfoBean.verticalDefaultUrl
            this.gameName = gameInfoBean.packageScence
            this.sortOrder = gameInfoBean.verID
        }
        return GameBeanWrapper(bean)
    }

}
