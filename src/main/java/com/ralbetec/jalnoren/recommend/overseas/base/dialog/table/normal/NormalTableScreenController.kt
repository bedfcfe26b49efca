/*
 * Checks whether a table-screen config can be shown, shows it as a NormalTableScreenDialog, and
 * handles that dialog's button clicks. isCanShow asks the repo whether the config's data is
 * usable. show needs a non-empty tableId and a live FragmentActivity. It calls
 * BaseTableScreenDialog.dismiss, then commits the new dialog at once and saves the config through
 * repo.saveConfig. showButton picks its action from actionCode and ends every path by dismissing
 * the dialog.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.dialog.table.normal

import android.content.Context
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.ralbetec.android.base.util.L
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
import kotlinx.coroutines.launch
import java.lang.ref.WeakReference

/**
 * Description：普通插屏弹窗 Controller，支持跳转类型如下：
 * <p>点击跳转区域触发的跳转类型：</p>
 * - UrlInfo
 * - RouteURL
 * <br></br>
 * <p>关闭跳转类型：</p>
 * - CloseDialog
 */
class NormalTableScreenController(
    context: Context,
    val config: TableScreenConfig,
    private val repo: TableScreenRepo
) : ITableScreenController {

    companion object

    /**
     * The context is held weakly; once it is cleared, show returns early and the URL and route
     * branches do nothing.
     */
    private val contextRef = WeakReference(context)

    override suspend fun isCanShow(): Boolean =
        repo.isDataUsable(config)

    override fun show(fm: FragmentManager) {
        // A null or empty tableId shows nothing and saves nothing.
        if (config.tableId.isNullOrEmpty()) return
        val activity = contextRef.get() as? FragmentActivity
        // An application context fails the FragmentActivity cast, so show needs an activity
        // context that ActivityUtils reports alive.
        if (activity == null || !ActivityUtils.isActivityAlive(activity)) return
        BaseTableScreenDialog.dismiss(fm)
        showDialog(fm)
    }

    override fun showButton(
        dialogFragment: DialogFragment,
        button: TableScreenButtonConfig,
        ivCoverView: View?
    ) {
        // An actionCode that matches no branch runs no action but still reaches the dismiss below.
        when (button.actionCode) {
            "UrlInfo" -> {
                // A null arg1 makes return@let skip the call, so the click only closes the dialog.
                contextRef.get()?.let { context ->
                    UrlParse.execute(context, button.arg1 ?: return@let, "table_screen")
                }
            }

            "RouteURL" -> {
                contextRef.get()?.let { context ->
                    RouterParse.route(
                        context,
                        button.arg1 ?: return@let,
                        AreaConfig("table_screen", "table_screen")
                    )
                }
            }

            // only dismisses the dialog below
            "CloseDialog" -> {}
        }
        // Runs for every actionCode, and state loss is allowed so a click after
        // onSaveInstanceState does not throw.
        dialogFragment.dismissAllowingStateLoss()
    }

    private fun showDialog(fm: FragmentManager) {
        try {
            fm.beginTransaction().run {
                val dialog = NormalTableScreenDialog.newInstance(config, this@NormalTableScreenController)
                add(dialog, "TableScreenDialog")
                // The commit runs synchronously, so if it throws, control jumps to the catch and
                // noRemindNextTime is skipped: a failed show saves no config.
                commitNowAllowingStateLoss()
                noRemindNextTime()
            }
        } catch (e: Exception) {
            // The failure is only logged at debug level, and show returns normally to its caller.
            L.d(
                "NormalTableScreenController",
                "show failed, error message = ${e.message}"
            )
        }
    }

    fun noRemindNextTime() {
        // The save runs on BaseApp.appScope without being awaited, so show returns before the repo
        // has stored the config.
        BaseApp.appScope.launch { repo.saveConfig(config) }
    }

}
