/*
 * Source-only annotation with no parameters; its companion object is empty.
 */
package com.ralbetec.android.framework.bav.annotation

/**
 * Description: 编辑模式
 */

@Retention(AnnotationRetention.SOURCE)
annotation class SelectionMode {
    companion object
}
