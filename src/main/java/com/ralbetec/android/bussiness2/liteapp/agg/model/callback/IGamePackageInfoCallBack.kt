/*
 * Receives the package file-info result, or null on failure or empty data.
 */
package com.ralbetec.android.bussiness2.liteapp.agg.model.callback

import com.ralbetec.android.bussiness2.liteapp.agg.model.entity.ResourceInfoListRes

/**
 * 拿资源包信息的接口
 */
internal interface IGamePackageInfoCallBack {
    fun onResult(resourceInfoListRes: ResourceInfoListRes?)

}
