/*
 * Base for one part of a video page. The coordinator calls attach, which stores the activity
 * weakly and keeps the coordinator, then builds the views, reads the starting intent and loads
 * data, in that order.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.video.holder.base

import android.content.Intent
import android.view.ViewGroup
import com.ralbetec.jalnoren.recommend.overseas.base.component.page.BaseActivity
import com.ralbetec.jalnoren.recommend.overseas.base.video.holder.ifs.IActivityCallback
import com.ralbetec.jalnoren.recommend.overseas.base.video.holder.ifs.IViewCoordinator
import java.lang.ref.WeakReference

abstract class BaseVideoViewHolder<T : IViewCoordinator> : IActivityCallback {
    protected lateinit var iViewCoordinator: IViewCoordinator
    private lateinit var activityWeakRef: WeakReference<BaseActivity<*>>

    /**
     * Null once the activity has been collected; reading it before attach throws, because the
     * lateinit reference is unset.
     */
    protected val activity: BaseActivity<*>? get() = activityWeakRef.get()

    fun attach(activity: BaseActivity<*>, root: ViewGroup, iViewCoordinator: IViewCoordinator) {
        this.activityWeakRef = WeakReference(activity)
        this.iViewCoordinator = iViewCoordinator
        initView(root)
        handleIntent(activity.intent)
        initData()
    }

    abstract fun getHolderType(): String

    protected abstract fun initView(root: ViewGroup)
    protected abstract fun initData()
    protected abstract fun handleIntent(intent: Intent?)

    companion object {
    }
}
