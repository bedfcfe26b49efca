package com.ralbetec.jalnoren.color.core.dress

import android.opengl.GLSurfaceView
import com.jalnoren.color.utils.crash.getHandler
import com.jalnoren.color.utils.log.KidsLogUtil
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicBoolean
import javax.microedition.khronos.egl.EGL10
import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.egl.EGLDisplay
import javax.microedition.khronos.egl.EGLSurface
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * 自定义的 GL 线程调度器，用于在 OpenGL ES 线程中执行协程任务
 *
 * 该调度器继承自 CoroutineDispatcher，用于在 GLSurfaceView 的 GL 线程中执行任务。
 * 它实现了 GLSurfaceView.EGLWindowSurfaceFactory 接口，以便在 GL 环境准备好后才执行任务。
 *
 * @param surfaceView 要绑定的 GLSurfaceView 实例
 * @param coroutineScope 协程作用域，用于调度 GL 线程中的任务
 */
class GLThreadDispatcher(private val surfaceView: GLSurfaceView, private val coroutineScope: CoroutineScope) : CoroutineDispatcher(), GLSurfaceView.EGLWindowSurfaceFactory {

    private val mutex = Mutex()
    private var waitingTasks: MutableList<Runnable> = mutableListOf()
    private val surfaceReady = AtomicBoolean(false)
    /**
     * CONFLATED keeps only the latest surface state, so a burst of create and destroy signals
     * collapses to the newest one.
     */
    private val taskChannel = Channel<Boolean>(Channel.CONFLATED)

    init {
        coroutineScope.launch(
            Dispatchers.Default + getHandler()
        ) {
            while (true) {
                // Surface 可用时分发等待中的任务
                if (taskChannel.receiveCatching().getOrNull() == true) {
                    dispatchWaitingTask()
                }
            }
        }.apply {
            invokeOnCompletion {
                if (it is CancellationException) {
                    // On cancellation the list is replaced. Each parked task's coroutine is cancelled
                    // and then handed to the default dispatcher, so it resumes only to unwind (its
                    // finally blocks run) and no GL block runs off the GL thread.
                    val parked = waitingTasks
                    waitingTasks = mutableListOf()
                    parked.forEach { task ->
                        (task as? WaitDispatchTask)?.cancelJob()
                        Dispatchers.Default.dispatch(EmptyCoroutineContext, task)
                    }
                }
            }
        }
    }

    private suspend fun dispatchWaitingTask() {
        mutex.withLock {
            if (waitingTasks.isNotEmpty()) {
                // The iterator's own remove takes each task out while looping, so no
                // ConcurrentModificationException is thrown. Tasks are queued in the order they
                // were parked, under the mutex so no add can interleave.
                waitingTasks.iterator().run {
                    forEach {
                        remove()
                        surfaceView.queueEvent(it)
                    }
                }
            }
        }
    }

    /**
     * 创建 EGL 窗口 Surface
     *
     * 当 EGL 窗口 Surface 创建时，更新 surfaceReady 标志位，并触发 taskChannel。
     * 如果 EGL 不为空，尝试创建 EGL 窗口 Surface，否则返回 null。
     *
     * @param egl EGL 对象
     * @param display EGL 显示对象
     * @param config EGL 配置对象
     * @param nativeWindow 本地窗口对象
     * @return EGL 窗口 Surface，如果创建成功则返回 Surface，否则返回 null
     */
    override fun createWindowSurface(
        egl: EGL10?,
        display: EGLDisplay?,
        config: EGLConfig?,
        nativeWindow: Any?
    ): EGLSurface? {
        val result = try {
            egl?.eglCreateWindowSurface(display, config, nativeWindow, null)
        } catch (e: IllegalArgumentException) {
            KidsLogUtil.logException(e, true)
            null
        }
        // A failed creation counts as not ready, so later tasks are parked instead of queued.
        surfaceReady.set(result != null)
        taskChannel.trySend(result != null)
        return result
    }

    /**
     * 销毁 EGL 窗口 Surface
     *
     * 当 EGL 窗口 Surface 销毁时，更新 surfaceReady 标志位，并触发 taskChannel。
     * 如果 EGL 不为空，销毁 EGL 窗口 Surface。
     *
     * @param egl EGL 对象
     * @param display EGL 显示对象
     * @param surface EGL 窗口 Surface 对象
     */
    override fun destroySurface(egl: EGL10?, display: EGLDisplay?, surface: EGLSurface?) {
        // Cleared before the surface is destroyed, so tasks that arrive meanwhile are parked
        // rather than sent to the GL thread.
        surfaceReady.set(false)
        taskChannel.trySend(false)
        egl?.eglDestroySurface(display, surface)
    }

    /**
     * 分发协程任务
     *
     * 如果 EGL 窗口 Surface 已经准备好，则直接将任务加入 GL 线程执行队列。
     * 否则，将任务添加到等待队列中，等待 EGL 窗口 Surface 准备好后再执行。
     *
     * @param context 协程上下文
     * @param block 要执行的协程任务
     */
    override fun dispatch(context: CoroutineContext, block: Runnable) {
        if (!coroutineScope.isActive) {
            // The scope has ended and no GL thread will run the block: the coroutine is cancelled
            // and handed to the default dispatcher, so it resumes with a CancellationException.
            context[Job]?.cancel(CancellationException("GL dispatcher scope is closed"))
            Dispatchers.Default.dispatch(context, block)
            return
        }
        coroutineScope.launch(getHandler()) {
            if (surfaceReady.get()) {
                surfaceView.queueEvent(block)
                // The new block is queued ahead of any tasks parked while the surface was missing,
                // which are flushed right after it.
                dispatchWaitingTask()
            } else {
                //如果没有创建出来，就放到列表里面
                mutex.withLock {
                    // The block is wrapped with its context and always runs, so a cancelled
                    // coroutine still resumes.
                    waitingTasks.add(WaitDispatchTask(context, block))
                }
            }
        }
    }

    /**
     * 自定义的 Runnable 类，用于执行在 OpenGL ES 线程中的协程任务
     *
     * 该类包装了协程上下文和一个 Runnable 对象，无论协程任务状态如何都会执行 Runnable。
     *
     * @param context 协程上下文，用于在 OpenGL ES 线程中执行任务
     * @param innerRunnable 需要在 OpenGL ES 线程中执行的任务
     */
    class WaitDispatchTask(private val context: CoroutineContext, private val innerRunnable: Runnable) : Runnable {
        /** Cancels the coroutine this task resumes; used when the GL thread will never run it. */
        fun cancelJob() {
            context[Job]?.cancel(CancellationException("GL dispatcher scope is closed"))
        }

        override fun run() {
            // 已取消的协程也必须恢复执行，才能完成并运行 finally
            try {
                innerRunnable.run()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
