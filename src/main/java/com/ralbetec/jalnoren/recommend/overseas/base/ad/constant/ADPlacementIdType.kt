/*
 * Source-retained annotation with an empty companion object and no members.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.ad.constant

@Retention(AnnotationRetention.SOURCE)
annotation class ADPlacementIdType {
    companion object
}
