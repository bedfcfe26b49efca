/*
 * Delivers download state changes to every task or group listener registered with DownloadManager,
 * off the caller's thread. Each public method picks Dispatchers.Main or Dispatchers.Default from
 * the bean's isCallbackToUIThread flag. It then launches a coroutine in
 * DownloadManager.coroutineScope and returns at once, so the listeners run after the call has
 * returned. The Int state decides which listener method fires. Group states go through
 * publishTaskGroupState, task states go through publishTaskState, and the outcome of each child
 * task goes through publishTaskGroupChildResult.
 */
package com.jalnoren.android.download.okdownloader

import com.jalnoren.android.downloader.base.DownloadManager
import com.jalnoren.android.downloader.base.task.TaskBean
import com.jalnoren.android.downloader.base.taskgroup.TaskGroupBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 回调状态分配器
 */
object TaskStateCallbackDispatcher {

    /**
     * Maps a group state to the matching group listener call, and turns null list arguments into
     * empty lists. Task and group constants share the values 0 to 5, so a task constant passed
     * here is read as the group state with the same value. Values 6 to 8 match no branch, and no
     * listener is called for them.
     */
    fun publishTaskGroupState(
        taskGroupBean: TaskGroupBean,
        @TaskStateForCallback state: Int,
        progress: Int = 0,
        taskBeans: List<TaskBean>? = null,
        failTaskList: List<TaskBean>? = null
    ) {
        val completedTaskList = taskBeans ?: listOf()
        val failTaskList = failTaskList ?: listOf()
        val dispatcher = if (taskGroupBean.isCallbackToUIThread) Dispatchers.Main else Dispatchers.Default
        DownloadManager.coroutineScope.launch {
            // 切换到回调线程
            withContext(dispatcher) {
                DownloadManager.getGroupListeners().forEach {
                    when (state) {
                        TaskStateForCallback.TASK_GROUP_STATE_START -> {
                            it.value.onGroupStart(taskGroupBean)
                        }

                        TaskStateForCallback.TASK_GROUP_STATE_PAUSE -> {
                            it.value.onGroupPaused(taskGroupBean)
                        }

                        TaskStateForCallback.TASK_GROUP_STATE_CANCEL -> {
                            it.value.onGroupCancelled(taskGroupBean)
                        }

                        TaskStateForCallback.TASK_GROUP_STATE_STOP -> {
                            it.value.onGroupStopped(taskGroupBean, completedTaskList, failTaskList)
                        }

                        TaskStateForCallback.TASK_GROUP_STATE_PROGRESS -> {
                            it.value.onGroupProgress(taskGroupBean, progress, completedTaskList)
                        }

                        TaskStateForCallback.TASK_GROUP_STATE_COMPLETE -> {
                            // The second argument is true only when the count of completed tasks
                            // equals the group's task count. For a group of 3, 3 completed gives
                            // true, while 2 completed and 1 failed gives false. If taskBeans was
                            // null, the flag is false unless the group's own list is also empty.
                            it.value.onGroupCompleted(
                                taskGroupBean,
                                taskGroupBean.taskBeanList.size == completedTaskList.size,
                                completedTaskList,
                                failTaskList
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * 发布子任务成功或者失败的回调
     */
    fun publishTaskGroupChildResult(
        taskGroupBean: TaskGroupBean,
        taskBean: TaskBean,
        isSuccess: Boolean,
        error: String? = "",
        exception: Exception? = null
    ) {
        // Unlike the other two methods, this one launches straight on the chosen dispatcher. It
        // does not start on the scope's own context and then switch with withContext.
        val dispatcher = if (taskGroupBean.isCallbackToUIThread) Dispatchers.Main else Dispatchers.Default
        // 在回调线程中启动
        DownloadManager.coroutineScope.launch(dispatcher) {
            DownloadManager.getGroupListeners().forEach {
                if (isSuccess) {
                    it.value.onTaskCompleted(taskGroupBean, taskBean)
                } else {
                    // A null error reaches listeners as an empty string. Under the default
                    // argument the message is also empty unless the caller supplies one.
                    it.value.onTaskFailed(taskGroupBean, taskBean, error ?: "", exception)
                }
            }
        }
    }

    /**
     * Maps a task state to the matching task listener call, and reads only the arguments that
     * branch uses. For example, progress, contentLength and speed are used only for
     * TASK_STATE_RUNNING, and retryCount only for TASK_STATE_RETRY. A group constant passed here
     * is read as the task state with the same value, so TASK_GROUP_STATE_COMPLETE (5) fires
     * onError.
     */
    fun publishTaskState(
        taskBean: TaskBean,
        @TaskStateForCallback state: Int,
        progress: Int = 0,
        errorMsg: String? = null,
        error: Exception? = null,
        retryCount: Int = 0,
        contentLength: Long = 0,
        speed: Long = 0
    ) {
        val dispatcher = if (taskBean.isCallbackToUIThread) Dispatchers.Main else Dispatchers.Default
        DownloadManager.coroutineScope.launch {
            // 切换到回调线程
            withContext(dispatcher) {
                DownloadManager.getTaskListeners().forEach {
                    when (state) {
                        TaskStateForCallback.TASK_STATE_PREPARE -> {
                            it.value.onPrepare(taskBean)
                        }

                        TaskStateForCallback.TASK_STATE_START -> {
                            it.value.onStart(taskBean)
                        }

                        TaskStateForCallback.TASK_STATE_RUNNING -> {
                            it.value.onProgress(taskBean, progress, contentLength, speed)
                        }

                        TaskStateForCallback.TASK_STATE_SUCCESS -> {
                            it.value.onFinish(taskBean)
                        }

                        TaskStateForCallback.TASK_STATE_PAUSE -> {
                            it.value.onPause(taskBean)
                        }

                        TaskStateForCallback.TASK_STATE_CANCEL -> {
                            it.value.onCancel(taskBean)
                        }

                        TaskStateForCallback.TASK_STATE_RESUME -> {
                            it.value.onResume(taskBean)
                        }

                        TaskStateForCallback.TASK_STATE_RETRY -> {
                            it.value.onRetry(taskBean, retryCount)
                        }

                        TaskStateForCallback.TASK_STATE_FAIL -> {
                            it.value.onError(taskBean, errorMsg ?: "", error)
                        }
                    }
                }
            }
        }
    }
}
