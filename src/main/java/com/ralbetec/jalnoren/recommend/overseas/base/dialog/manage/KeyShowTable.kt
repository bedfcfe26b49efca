/*
 * Source-only annotation holding an empty companion object and no members.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.dialog.manage

@Retention(AnnotationRetention.SOURCE)
annotation class KeyShowTable {
    companion object
}
