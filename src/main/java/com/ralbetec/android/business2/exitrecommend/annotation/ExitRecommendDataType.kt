/*
 * Source-only marker on the type field of recommendation data.
 */
package com.ralbetec.android.business2.exitrecommend.annotation

@Retention(AnnotationRetention.SOURCE)
annotation class ExitRecommendDataType {
    companion object
}
