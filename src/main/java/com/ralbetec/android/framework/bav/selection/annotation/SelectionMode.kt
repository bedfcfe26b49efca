/*
 * Source-retained annotation whose only member is an empty companion object.
 */
package com.ralbetec.android.framework.bav.selection.annotation

/**
 * Page: 选择模式 设置的注解
 */
@Retention(AnnotationRetention.SOURCE)
annotation class SelectionMode {
    companion object
}
