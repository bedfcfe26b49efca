/*
 * Annotation marking Int values as baby types, kept only in source.
 */
package com.ralbetec.android.business2.usercenter.base.bean

@Retention(AnnotationRetention.SOURCE)
annotation class BabyType {
    companion object
}
