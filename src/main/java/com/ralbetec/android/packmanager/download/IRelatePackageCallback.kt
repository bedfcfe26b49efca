/*
 * Contract for reporting related sub-package lookups: one method delivers the nullable list of
 * package paths, the other an error message.
 */
package com.ralbetec.android.packmanager.download

import com.ralbetec.android.gameengine.base.packagemanager.bean.GameInfoBean

/**
 * 子包下载相关回调
 */
interface IRelatePackageCallback {

    /**
     * 获取到关联子包路径时回调
     * @param pkgPaths 子包路径
     */
    fun onRelatePackagesReady(pkgPaths: List<GameInfoBean.PkgPath>?)
    fun onFailure(errorInfo: String)
}
