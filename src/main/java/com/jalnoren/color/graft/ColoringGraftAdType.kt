/*
 * Declares a source-retained annotation class whose only member is an empty companion object.
 */
package com.jalnoren.color.graft

@Retention(AnnotationRetention.SOURCE)
annotation class ColoringGraftAdType {
    companion object
}
