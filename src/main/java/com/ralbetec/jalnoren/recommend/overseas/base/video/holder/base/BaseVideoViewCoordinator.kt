/*
 * Keeps the video view holders of one activity page, keyed by each holder's type string.
 * Registering a holder attaches it to the activity and root view, then subscribes it to the
 * activity lifecycle. Activity results and new intents that reach the coordinator are passed on to
 * every registered holder.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.video.holder.base

import android.content.Intent
import android.view.ViewGroup
import com.ralbetec.android.base.util.L
import com.ralbetec.jalnoren.recommend.overseas.base.component.page.BaseActivity
import com.ralbetec.jalnoren.recommend.overseas.base.video.holder.ifs.IViewCoordinator
import java.util.concurrent.ConcurrentHashMap

open class BaseVideoViewCoordinator(private val activity: BaseActivity<*>, private val root: ViewGroup) : IViewCoordinator {

    /**
     * Keyed by getHolderType(), so there is one holder per key and the first one registered keeps
     * it.
     */
    private val holders = ConcurrentHashMap<String, BaseVideoViewHolder<*>>()

    fun addViewHolder(vararg viewHolders: BaseVideoViewHolder<*>) {
        if (viewHolders.isEmpty()) return
        for (holder in viewHolders) {
            // When the type is already taken, the new holder is only logged and skipped, so it is
            // never attached or observed.
            if (holders[holder.getHolderType()] != null) {
                L.d("BaseVideoViewCoordinator", "请检查: ${holder::class.java.name}" + ".getHolderType的值是否已被占用，请更换")
            } else {
                // attach runs first, so the holder's views, intent and data are set up before it
                // is added as a lifecycle observer.
                holder.attach(activity, root, this)
                activity.lifecycle.addObserver(holder)
                holders[holder.getHolderType()] = holder
            }
        }
    }

    protected fun getHostActivity(): BaseActivity<*> {
        return activity
    }

    // Holders are looked up by the class name of the requested type
    @Suppress("UNCHECKED_CAST")
    fun <T : Any> findViewHolder(clazz: Class<T>): T? {
        // Returns null unless some holder's getHolderType() equals clazz.name.
        return holders[clazz.name] as T?
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The order across holders follows the map's iteration, which ConcurrentHashMap does not
        // fix.
        for (holder in holders.values) {
            holder.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onNewIntent(intent: Intent?) {
        for (holder in holders.values) {
            holder.onNewIntent(intent)
        }
    }

    companion object {
    }
}
