/*
 * Runs two ordered queues of startup work for a BaseInitActivity, one for app init and one for
 * after the view is created, and manages a full-screen placeholder view laid over the window's
 * decor view. Tasks are queued through the add methods and then run in order by the matching start
 * method inside the activity's lifecycleScope. Each task runs on the main thread or on
 * Dispatchers.Default and must finish before the next one starts. The placeholder functions share
 * holderView and a single delayJob, so a new delayed show or remove cancels the one still pending.
 */
package com.jalnoren.color.base.activity.owner

import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import com.jalnoren.color.base.activity.BaseInitActivity
import com.jalnoren.color.utils.kt.setVisible
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.coroutines.resume
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

class ActivityCreateInitHandler(
        private val activity: BaseInitActivity
) {
    /**
     * The base value is only used by subclasses that do not override runsOnMainThread.
     */
    sealed class Tasks(private val runOnMainThread: Boolean) {
        open fun runsOnMainThread(): Boolean {
            return runOnMainThread
        }

        /**
         * Keeps its own runOnMainThread copy, so both the base and the override report the same
         * flag.
         */
        data class NormalTask(
            private val runOnMainThread: Boolean, val task: () -> Unit
        ) : Tasks(runOnMainThread) {
            override fun runsOnMainThread(): Boolean {
                return runOnMainThread
            }
        }

        //等待完成回调
        class WaitCompleteTask protected constructor(): Tasks(false) {
            private var runOnMainThread: Boolean = false
            /**
             * Receives a resume callback; the queue stays suspended on this task until the code
             * calls that callback.
             */
            lateinit var completionTask: ((() -> Unit) -> Unit)
                private set

            override fun runsOnMainThread(): Boolean {
                return runOnMainThread
            }

            override fun equals(other: Any?): Boolean {
                if (this === other) {
                    return true
                }
                if (other !is WaitCompleteTask) {
                    return false
                }
                if (runOnMainThread != other.runOnMainThread) {
                    return false
                }
                if (completionTask != other.completionTask) {
                    return false
                }
                return true
            }

            override fun hashCode(): Int {
                return runOnMainThread.hashCode() * 31 + completionTask.hashCode()
            }

            override fun toString(): String {
                return "WaitCompleteTask(runOnMainThread=$runOnMainThread, task=$completionTask)"
            }
        }
    }

    /**
     * 初始化异步任务进程
     */
    private val appInitTasks = CopyOnWriteArrayList<Tasks>()

    /**
     * ViewCreated 异步任务进程
     */
    private val viewCreatedTasks = CopyOnWriteArrayList<Tasks>()

    /**
     * Stays set after removal, so showHolderView can attach the same view again.
     */
    private var holderView: View? = null
    private var delayJob: Job? = null

    fun addAppInitTask(task: Tasks): ActivityCreateInitHandler  {
        appInitTasks.add(task)
        return this
    }

    fun addViewCreatedTask(task: Tasks): ActivityCreateInitHandler{
        viewCreatedTasks.add(task)
        return this
    }

    /**
     * 初始化异步任务进程
     */
    fun startAppInit(complete: () -> Unit) {
        // Tasks run one after another in this coroutine, and complete runs only after all of them
        // finish. If a task throws or the lifecycle scope is cancelled, complete is never called.
        activity.lifecycleScope.launch {
            dispatchTasks()
            complete()
        }
    }

    /**
     * ViewCreated 异步任务进程
     */
    fun startViewCreatedInit(complete: () -> Unit) {
        activity.lifecycleScope.launch {
            dispatchViewCreatedTasks()
            complete()
        }
    }

    private suspend fun dispatchTasks() {
        try {
            val startTime = System.currentTimeMillis()
            // The copy-on-write list iterates over a snapshot, so tasks added during this loop are
            // skipped and then dropped by the clear below.
            for (tasks in appInitTasks) {
                doTask(tasks)
            }
            val costTime = System.currentTimeMillis() - startTime
        } finally {
            // Clearing in finally makes each queued task run at most once, even if dispatch fails
            // partway.
            appInitTasks.clear()
        }
    }

    private suspend fun dispatchViewCreatedTasks() {
        try {
            for (tasks in viewCreatedTasks) {
                doTask(tasks)
            }
        } finally {
            viewCreatedTasks.clear()
        }
    }

    private suspend fun doTask(tasks: Tasks) {
        // Each task chooses its own dispatcher; the caller resumes on its original context
        // afterwards.
        withContext(if (tasks.runsOnMainThread()) Dispatchers.Main else Dispatchers.Default) {
            suspendCancellableCoroutine<Unit> {
                when (tasks) {
                    is Tasks.NormalTask -> {
                        tasks.task.invoke()
                        // A normal task counts as done as soon as its lambda returns.
                        it.resume(Unit)
                    }
                    is Tasks.WaitCompleteTask -> {
                        // Resumption is deferred until the task itself signals completion, which
                        // allows asynchronous work inside a task.
                        tasks.completionTask.invoke {
                            it.resume(Unit)
                        }
                    }
                }
            }
        }
    }

    /**
     * 是否有等待的初始化任务
     */
    fun hasPendingAppInitTasks(): Boolean {
        // Stays true until dispatchTasks has run every task and cleared the queue.
        return appInitTasks.isNotEmpty()
    }

    /**
     * 移除临时的背景占位布局
     */
    fun removeHolderView(): ActivityCreateInitHandler {
        holderView?.let {
            (it.parent as? ViewGroup)?.removeView(it)
        }

        try {
            // Cancels a pending delayed show or remove. When called from inside delayJob itself,
            // this cancels a coroutine that has already finished its work.
            delayJob?.cancel()
        } catch (ex: Exception) {
        }

        return this
    }

    /**
     * 延迟移除临时的背景占位布局
     */
    fun removeHolderViewDelayed(duration: kotlin.time.Duration): ActivityCreateInitHandler {
        // Only one delayed action stays pending at a time.
        delayJob?.cancel()
        delayJob = activity.lifecycleScope.launch {
            delay(duration)
            removeHolderView()
        }
        return this
    }

    /**
     * 临时插入背景占位布局
     */
    fun attachContentHolderView(contentHolderView: View?): ActivityCreateInitHandler {
        holderView = contentHolderView
        // A null argument only clears the reference. A non-null view must have no parent yet, or
        // addView throws.
        holderView?.let {
            val layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
            )
            ((activity.window.decorView) as ViewGroup).addView(contentHolderView, layoutParams)
        }
        return this
    }

    /**
     * 显示占位布局
     */
    fun showHolderView() {
        // The view is detached first so it can be re-added as the last child of the decor view,
        // which is drawn on top.
        holderView?.let {
            (it.parent as? ViewGroup)?.removeView(it)
            it.setVisible(true)
            val layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
            )
            ((activity.window.decorView) as ViewGroup).addView(it, layoutParams)
        }
    }

    /**
     * 延时显示并移除占位布局
     */
    fun showHolderViewWithDelay(duration: kotlin.time.Duration) {
        delayJob?.cancel()
        // Main.immediate lets the view be shown right away when this is called from the main
        // thread.
        delayJob = activity.lifecycleScope.launch(Dispatchers.Main.immediate) {
            showHolderView()
            delay(duration)
            removeHolderView()
        }
    }


    companion object {
        /**
         * 构建普通任务
         * @param runOnMainThread 是否在主线程执行
         * @param task 待执行任务
         */
        fun createNormalTask(runOnMainThread: Boolean = true, task: () -> Unit): Tasks {
            // runOnMainThread defaults to true, so a bare lambda runs on the main thread.
            return Tasks.NormalTask(runOnMainThread, task)
        }
    }
}
