/*
 * Shows the multi-promotion placeholder dialog and handles what its items and buttons lead to.
 * show checks the table id and the activity, then adds a MultipleTableScreenDialog with a
 * synchronous fragment commit and saves the config on the app-wide coroutine scope. The dialog
 * calls back into showPromotionItem and showButton, which route or dismiss. The context is held
 * weakly, so every use of it first checks that it is still there.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.dialog.table.placeholder.multiple

import android.content.Context
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.ralbetec.android.util.ActivityUtils
import com.ralbetec.jalnoren.recommend.overseas.base.BaseApp
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.table.BaseTableScreenDialog
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.table.ITableScreenController
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.config.AreaConfig
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.route.RouterParse
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.url.UrlParse
import com.ralbetec.jalnoren.recommend.overseas.base.repository.TableScreenRepo
import com.ralbetec.jalnoren.recommend.overseas.config.tablescreen.TableScreenButtonConfig
import com.ralbetec.jalnoren.recommend.overseas.config.tablescreen.TableScreenConfig
import com.ralbetec.jalnoren.recommend.overseas.config.tablescreen.TableScreenPromotionConfig
import java.lang.ref.WeakReference
import kotlinx.coroutines.launch

/** 占位弹窗 —— 多推广位 */
class MultipleTableScreenController(
    context: Context,
    val config: TableScreenConfig,
    private val repo: TableScreenRepo
) : ITableScreenController {

    /**
     * Weak so that the controller does not keep the activity alive; a cleared reference makes show
     * return early and skips navigation in showPromotionItem.
     */
    private val contextRef = WeakReference(context)

    override fun show(fm: FragmentManager) {
        // A null or empty tableId shows nothing and saves no config.
        if (config.tableId.isNullOrEmpty()) return
        // The context must be a FragmentActivity that ActivityUtils.isActivityAlive accepts;
        // otherwise show returns silently.
        val activity = contextRef.get() as? FragmentActivity ?: return
        if (!ActivityUtils.isActivityAlive(activity)) return
        BaseTableScreenDialog.dismiss(fm)
        showDialog(fm)
    }

    override suspend fun isCanShow(): Boolean {
        // Whether it can show is decided only by the repository, with false passed as its second
        // argument.
        return repo.isDataUsable(config, false)
    }

    private fun showDialog(fm: FragmentManager) {
        val ft = fm.beginTransaction()
        val newInstance = MultipleTableScreenDialog.newInstance(config, this)
        BaseTableScreenDialog.dismiss(fm)
        ft.add(newInstance, "TableScreenDialog")
        // Executes the add immediately, even if the activity state is already saved, so the dialog
        // exists before the config is saved.
        ft.commitNowAllowingStateLoss()
        // The save runs only after the commit, so the config is stored only for dialogs that were
        // actually added.
        launchSaveConfig()
    }

    fun launchSaveConfig() {
        // appScope outlives the dialog, so the save still completes after it closes; no result or
        // failure is observed here.
        BaseApp.appScope.launch {
            repo.saveConfig(config)
        }
    }

    override fun showPromotionItem(
        dialogFragment: DialogFragment,
        item: TableScreenPromotionConfig,
        ivCoverView: View?
    ) {
        // A promotion with no routerUrl returns before the dismiss below, so the dialog stays
        // open.
        val routerUrl = item.routerUrl ?: return
        // Full URLs go to UrlParse; anything else is treated as a route and gets an AreaConfig
        // that uses the same source string for both fields.
        if (UrlParse.isUrl(routerUrl)) {
            contextRef.get()?.let {
                UrlParse.execute(it, routerUrl, "table_screen_place_holder_multiple")
            }
        } else {
            contextRef.get()?.let { context ->
                val area = AreaConfig("table_screen_place_holder_multiple", "table_screen_place_holder_multiple")
                RouterParse.route(context, routerUrl, area)
            }
        }
        // Dismisses even when the context was already cleared and nothing was opened.
        dialogFragment.dismissAllowingStateLoss()
    }

    override fun showButton(
        dialogFragment: DialogFragment,
        button: TableScreenButtonConfig,
        ivCoverView: View?
    ) {
        if (button.actionCode == "CloseDialog") {
        }
        // Every button dismisses the dialog, whatever its actionCode.
        dialogFragment.dismissAllowingStateLoss()
    }
}
