package com.ralbetec.android.framework.bav.ifs

/**
 * Description: 将实体类数据实现当前接口即可做 selection key
 */
interface ISelectionKeyProvider {
    /**
     * 获取key
     */
    val key: String

    /**
     * Empty companion object lets extensions be declared on ISelectionKeyProvider.Companion.
     */
    companion object
}
