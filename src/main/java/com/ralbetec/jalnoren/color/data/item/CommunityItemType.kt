/*
 * Declares a source-only annotation, so it is dropped during compilation and never seen at
 * runtime.
 */
package com.ralbetec.jalnoren.color.data.item

@Retention(AnnotationRetention.SOURCE)
annotation class CommunityItemType {
    companion object
}
