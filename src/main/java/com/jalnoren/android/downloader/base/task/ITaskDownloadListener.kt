package com.jalnoren.android.downloader.base.task

/**
 * des:下载的任务监听
 */
interface ITaskDownloadListener {

    /**
     * @param taskBean 任务Bean
     */
    fun onPrepare(taskBean: TaskBean)

    /**
     * @param taskBean 任务Bean
     * 任务开始事件
     */
    fun onStart(taskBean: TaskBean)

    /**
     * @param taskBean 任务Bean
     * 任务停止事件
     */
    fun onPause(taskBean: TaskBean)

    /**
     * @param taskBean 任务Bean
     * 任务恢复事件
     */
    fun onResume(taskBean: TaskBean)

    /**
     * @param taskBean 任务Bean
     * 任务完成事件
     */
    fun onFinish(taskBean: TaskBean)

    /**
     * @param taskBean 任务Bean
     * 任务错误事件 eg:网络问题/保存问题
     * @param error 错误信息
     */
    fun onError(taskBean: TaskBean, error: String, exception: Exception?)

    /**
     * @param taskBean 任务Bean
     * 任务取消事件
     */
    fun onCancel(taskBean: TaskBean)

    /**
     * @param taskBean 任务Bean
     * 任务进度事件
     * @param totalBytes 字节总长度
     * @param nowBytes 当前下载字节的进度
     */
    fun onProgress(taskBean: TaskBean, progress: Int, totalBytes: Long, nowBytes: Long)

    /**
     * @param taskBean 任务Bean
     * 任务重试事件
     * @param retryCount 重试的次数
     */
    fun onRetry(taskBean: TaskBean, retryCount: Int)
}
