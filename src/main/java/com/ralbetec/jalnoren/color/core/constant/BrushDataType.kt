/*
 * Source-only annotation marking brush type strings, gone after compilation.
 */
package com.ralbetec.jalnoren.color.core.constant

@Retention(AnnotationRetention.SOURCE)
annotation class BrushDataType {
    companion object
}
