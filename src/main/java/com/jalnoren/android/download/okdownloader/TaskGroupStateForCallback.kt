/*
 * Runtime-retained annotation class with no members and an empty companion object.
 */
package com.jalnoren.android.download.okdownloader

/**
 * 任务组回调状态注解
 */
@Retention(AnnotationRetention.RUNTIME)
annotation class TaskGroupStateForCallback {
    companion object
}
