/*
 * Source-only annotation that is absent from compiled classes; it declares no values and its
 * companion object is empty.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.local.bean

/**
 * 包的状态
 */
@Retention(AnnotationRetention.SOURCE)
annotation class PackageState {
    companion object {

    }

}
