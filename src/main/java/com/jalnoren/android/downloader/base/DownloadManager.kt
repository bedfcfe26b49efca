/*
 * A singleton that sends task and group operations to IDownloader backends, which callers register
 * under string keys. An empty key selects whichever backend the map yields first. init initializes
 * each registered backend. In the main process it then resets stored records from state 2 to 0 on
 * an IO coroutine. It then starts a polling loop. Every 2 seconds the loop asks
 * PendingDownloadTaskControl to dispatch the next pending item, while the running count summed
 * across backends stays below maxRunning. Listener maps and the task cache are shared as live
 * ConcurrentHashMaps. Save and update calls are forwarded to a lazily built DBControl. Register
 * backends before calling init, because init only initializes the ones present at that moment.
 */
package com.jalnoren.android.downloader.base

import android.database.sqlite.SQLiteException
import com.jalnoren.android.downloader.base.database.DownloadDBManager
import com.jalnoren.android.downloader.base.pendingtask.IPendingDownloadTaskControl
import com.jalnoren.android.downloader.base.pendingtask.PendingDownloadTaskControl
import com.jalnoren.android.downloader.base.pendingtask.PendingTaskBean
import com.jalnoren.android.downloader.base.task.ITaskDownloadListener
import com.jalnoren.android.downloader.base.task.TaskBean
import com.jalnoren.android.downloader.base.taskgroup.ITaskDownloadGroupListener
import com.jalnoren.android.downloader.base.taskgroup.TaskGroupBean
import com.ralbetec.android.base.util.L
import com.ralbetec.android.util.ProcessUtils
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 描    述：下载代理类
 */
object DownloadManager : IDownloader, IPendingDownloadTaskControl, IDBControl {

    private val TAG = "DownloadManager"

    /**
     * ConcurrentHashMap has no insertion order, so "first" for an empty key means the first entry
     * iteration yields, not the first one registered.
     */
    private val downloaders = ConcurrentHashMap<String, IDownloader>()

    private val pendingTasks = arrayListOf<TaskBean>()

    private val pendingGroups = arrayListOf<TaskGroupBean>()

    /**
     * Handed out live by getTaskListeners. Setting a listener with a key already in use replaces
     * the earlier listener.
     */
    private val taskListeners = ConcurrentHashMap<String, ITaskDownloadListener>()

    private val groupListeners = ConcurrentHashMap<String, ITaskDownloadGroupListener>()

    /**
     * Nothing in this object writes to it. Other code reaches it only through getTaskCache.
     */
    private val taskCache = ConcurrentHashMap<String, TaskBean>()

    /**
     * Upper bound checked by isExceedingLimit: at 5 running, the loop dispatches nothing more.
     */
    private var maxRunning = 5

    /**
     * Built on the first dispatchNext call made by the polling loop.
     */
    private val pendingDownloadTaskControl: PendingDownloadTaskControl by lazy {
        PendingDownloadTaskControl()
    }

    private val dbControl: DBControl by lazy {
        DBControl()
    }

    /**
     * SupervisorJob keeps one failing child from cancelling the others or the polling loop. The
     * handler logs under the coroutine's name, or under "DownloaderScope" when it has none.
     */
    val coroutineScope: CoroutineScope by lazy {
        val handler = CoroutineExceptionHandler { context, throwable ->
            L.d(context[CoroutineName]?.name
                ?: "DownloaderScope", throwable.message)
            throwable.printStackTrace()
        }
        CoroutineScope(SupervisorJob() + CoroutineName("DownloaderScope") + handler + Dispatchers.IO)
    }

    /**
     * Each call launches one more independent loop in coroutineScope.
     */
    private fun startPendingTaskProcess() {
        coroutineScope.launch {
            try {
                while (true) {
                    //判断是否达到最大下载数
                    if (!DownloadManager.isExceedingLimit()) {
                        DownloadManager.pendingDownloadTaskControl.dispatchNext()
                    }
                    delay(2000)
                }
            } catch (cancellationException: CancellationException) {
                L.d(TAG, "pendingTaskProcessCoroutine cancelled")
            }
        }
    }

    /**
     * Returns null for a non-empty key that was never registered, and also when nothing is
     * registered at all. Callers then skip the whole operation without reporting an error.
     */
    private fun getDownloader(downloaderKey: String): IDownloader? {
        if (downloaders.isEmpty()) L.d(TAG, "DownloadManager未初始化！请先初始化")
        return if (downloaderKey.isEmpty()) downloaders.values.firstOrNull() else downloaders[downloaderKey]
    }

    override fun addTask(taskBean: TaskBean) {
        // If no backend matches, the call does nothing.
        getDownloader(taskBean.downloaderKey)?.let {
            it.addTask(taskBean)
            pendingTasks.remove(taskBean)
        }
    }

    override fun startTask(taskBean: TaskBean) {
        getDownloader(taskBean.downloaderKey)?.let {
            it.startTask(taskBean)
            pendingTasks.add(taskBean)
        }
    }

    fun setTaskListener(key: String, listener: ITaskDownloadListener) {
        taskListeners[key] = listener
    }

    fun removeTaskListener(key: String) {
        taskListeners.remove(key)
    }

    fun setGroupListener(key: String, listener: ITaskDownloadGroupListener) {
        groupListeners[key] = listener
    }

    fun removeGroupListener(key: String) {
        groupListeners.remove(key)
    }

    /**
     * Returns this so calls can be chained, e.g. registerDownloader("a",
     * x).registerDownloader("b", y). Reusing a key replaces the earlier backend.
     */
    fun registerDownloader(key: String, download: IDownloader): DownloadManager {
        downloaders[key] = download
        return this
    }

    /**
     * All three update methods just forward to DBControl, which is created on first use.
     */
    fun updateTaskState(taskBean: TaskBean, state: Int) {
        dbControl.updateTaskState(taskBean, state)
    }

    fun updateGroupTaskState(taskGroupBean: TaskGroupBean, taskBean: TaskBean, state: Int) {
        dbControl.updateGroupTaskState(taskGroupBean, taskBean, state)
    }

    fun updateGroupState(taskGroupBean: TaskGroupBean, state: Int) {
        dbControl.updateGroupState(taskGroupBean, state)
    }

    /**
     * Backends are initialized synchronously, one after another, before the reset and the loop
     * start.
     */
    override fun init() {
        downloaders.forEach {
            it.value.init()
        }
        //主进程中重置记录状态
        if (ProcessUtils.isMainProcess()) {
            //数据库操作
            coroutineScope.launch {
                try {
                    // Records are updated one at a time. An SQLiteException stops the remaining
                    // updates, but rows already written stay changed.
                    DownloadDBManager.getRecordsByState(2).forEach {
                        it.state = 0
                        DownloadDBManager.updateRecords(it)
                    }
                } catch (exception: SQLiteException) {
                    exception.printStackTrace()
                }
            }
        }

        // Started in every process, not only the main one.
        startPendingTaskProcess()
    }

    /**
     * Sums across all backends. For example, 3 plus 2 gives 5.
     */
    override fun getRunningCount(): Int {
        var count = 0
        downloaders.forEach {
            count += it.value.getRunningCount()
        }
        return count
    }

    /**
     * With the 3 + 2 = 5 example, 5 >= 5, so nothing is dispatched until a later tick finds the
     * sum below 5.
     */
    private fun isExceedingLimit(): Boolean = getRunningCount() >= maxRunning

    override fun deleteTaskGroup(taskGroupBean: TaskGroupBean, isKeepFile: Boolean) {
        // Group operations route by the group's own downloaderKey, not by the keys of its tasks.
        getDownloader(taskGroupBean.downloaderKey)?.let {
            it.deleteTaskGroup(taskGroupBean, isKeepFile)
            pendingGroups.remove(taskGroupBean)
        }
    }

    override fun cancelTaskGroup(taskGroupBean: TaskGroupBean) {
        getDownloader(taskGroupBean.downloaderKey)?.let {
            it.cancelTaskGroup(taskGroupBean)
            pendingGroups.add(taskGroupBean)
        }
    }

    fun saveTask(taskBean: TaskBean) {
        dbControl.saveTask(taskBean)
    }

    fun saveGroup(taskGroupBean: TaskGroupBean) {
        dbControl.saveGroup(taskGroupBean)
    }

    fun savePendingTask(pendingTaskBean: PendingTaskBean) {
        dbControl.savePendingTask(pendingTaskBean)
    }

    /**
     * Returns the field itself, so any change made by a caller changes the manager's map.
     */
    fun getTaskListeners(): ConcurrentHashMap<String, ITaskDownloadListener> = taskListeners

    fun getGroupListeners(): ConcurrentHashMap<String, ITaskDownloadGroupListener> = groupListeners

    fun getTaskCache(): ConcurrentHashMap<String, TaskBean> = taskCache

    /**
     * Arguments are passed positionally, so this parameter order must stay aligned with TaskBean's
     * constructor.
     */
    fun createTaskBean(
        url: String,
        standbyUrlList: List<String> = listOf(),
        path: String,
        fileName: String,
        taskTag: String = "",
        md5: String = "",
        retryCount: Int = -1,
        priority: Int = 0,
        downloaderKey: String = "",
        isCallbackToUIThread: Boolean = false,
        isEnableMultiConnect: Boolean = true,
    ): TaskBean = TaskBean(
        url,
        standbyUrlList,
        path,
        fileName,
        taskTag,
        md5,
        retryCount,
        priority,
        downloaderKey,
        isCallbackToUIThread,
        isEnableMultiConnect
    )

    fun createTaskGroupBean(
        taskBeanList: List<TaskBean>,
        groupTag: String = "",
        downloaderKey: String = "",
        isCallbackToUIThread: Boolean = false,
    ): TaskGroupBean = TaskGroupBean(
        taskBeanList,
        groupTag,
        downloaderKey,
        isCallbackToUIThread
    )
}
