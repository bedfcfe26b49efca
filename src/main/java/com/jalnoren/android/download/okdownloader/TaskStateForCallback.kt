/*
 * Declares the Int states that TaskStateCallbackDispatcher turns into listener calls, as an
 * annotation limited by IntDef to the constants in its companion object. The group values run from
 * 0 to 5 and the task values from 0 to 8. Because the two sets overlap, a value alone does not
 * show which set it came from, and the receiving method decides how it is read.
 */
package com.jalnoren.android.download.okdownloader

import androidx.annotation.IntDef

/**
 * 任务状态，面向对外分发的状态
 */
@Retention(AnnotationRetention.RUNTIME)
@IntDef(
    TaskStateForCallback.Companion.TASK_GROUP_STATE_START,
    TaskStateForCallback.Companion.TASK_GROUP_STATE_PAUSE,
    TaskStateForCallback.Companion.TASK_GROUP_STATE_CANCEL,
    TaskStateForCallback.Companion.TASK_GROUP_STATE_STOP,
    TaskStateForCallback.Companion.TASK_GROUP_STATE_PROGRESS,
    TaskStateForCallback.Companion.TASK_GROUP_STATE_COMPLETE,

    TaskStateForCallback.Companion.TASK_STATE_PREPARE,
    TaskStateForCallback.Companion.TASK_STATE_START,
    TaskStateForCallback.Companion.TASK_STATE_RUNNING,
    TaskStateForCallback.Companion.TASK_STATE_SUCCESS,
    TaskStateForCallback.Companion.TASK_STATE_PAUSE,
    TaskStateForCallback.Companion.TASK_STATE_CANCEL,
    TaskStateForCallback.Companion.TASK_STATE_RESUME,
    TaskStateForCallback.Companion.TASK_STATE_RETRY,
    TaskStateForCallback.Companion.TASK_STATE_FAIL,
)
/**
 * RUNTIME retention keeps the annotation visible to reflection. Lint checks an Int marked with it
 * against the listed constants.
 */
annotation class TaskStateForCallback {
    /**
     * The constants sit in a companion object as compile-time values, so that the IntDef above can
     * list them.
     */
    companion object {
        /**
         * 任务组开始
         */
        const val TASK_GROUP_STATE_START = 0

        /**
         * 任务组暂停
         */
        const val TASK_GROUP_STATE_PAUSE = 1

        /**
         * 任务组取消
         */
        const val TASK_GROUP_STATE_CANCEL = 2

        /**
         * 任务组停止
         */
        const val TASK_GROUP_STATE_STOP = 3

        /**
         * 任务进度
         */
        const val TASK_GROUP_STATE_PROGRESS = 4

        /**
         * 任务完成
         */
        const val TASK_GROUP_STATE_COMPLETE = 5

        /**
         * 准备
         * (The task values are the ones the OkDownload task and group listeners publish: start 0,
         * pause 1, cancel 3, success 4.)
         */
        const val TASK_STATE_PREPARE = 2

        /**
         * 开始
         */
        const val TASK_STATE_START = 0

        /**
         * 成功
         */
        const val TASK_STATE_SUCCESS = 4

        /**
         * 暂停
         */
        const val TASK_STATE_PAUSE = 1

        /**
         * 任务取消
         */
        const val TASK_STATE_CANCEL = 3

        /**
         * 发生异常
         */
        const val TASK_STATE_FAIL = 5

        /**
         * 正在运行：当前进度，文件大小，已下载大小
         */
        const val TASK_STATE_RUNNING = 6

        /**
         * 重试
         */
        const val TASK_STATE_RETRY = 7

        /**
         * 取消后重新点击
         */
        const val TASK_STATE_RESUME = 8
    }
}
