/*
 * Shows a placeholder table-screen dialog when the repository allows it and carries out the button
 * actions that dialog reports back. isCanShow asks the repository, show checks the config and the
 * activity, and showButton runs the chosen action and then closes the dialog. The controller hands
 * itself to the dialog it creates, and after each display it saves the config on the app-wide
 * scope.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.dialog.table.placeholder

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
import java.lang.ref.WeakReference
import kotlinx.coroutines.launch

/**
 * 占位弹窗的控制器
 */
class PlaceholderTableScreenController(
    context: Context,
    val config: TableScreenConfig,
    private val repo: TableScreenRepo
) : ITableScreenController {

    /**
     * Held weakly so the controller does not keep the activity alive; each use reads it again and
     * skips its work once it has been cleared.
     */
    private val contextRef: WeakReference<Context> = WeakReference(context)

    override suspend fun isCanShow(): Boolean {
        return repo.isDataUsable(config, false)
    }

    override fun show(fm: FragmentManager) {
        // A null or empty tableId, a context that is not a FragmentActivity or has been cleared,
        // or an activity that is no longer alive each make show return without doing anything.
        if (this.config.tableId.isNullOrEmpty()) return
        val context = contextRef.get() as? FragmentActivity ?: return
        if (!ActivityUtils.isActivityAlive(context)) return

        BaseTableScreenDialog.dismiss(fm)
        showDialog(fm)
    }

    private fun showDialog(fm: FragmentManager) {
        // 显示弹窗
        val ft = fm.beginTransaction()
        val dialog = PlaceholderTableScreenDialog.newInstance(this.config, this)
        BaseTableScreenDialog.dismiss(fm)
        ft.add(dialog, "TableScreenDialog")
        // Committing now and allowing state loss adds the dialog at once, even after the activity
        // has saved its state.
        ft.commitNowAllowingStateLoss()
        // The save is launched on the app scope, so showDialog returns before the save finishes.
        updateNoRemindNextTime()
    }

    fun updateNoRemindNextTime() {
        BaseApp.appScope.launch {
            repo.saveConfig(this@PlaceholderTableScreenController.config)
        }
    }

    override fun showButton(
        dialogFragment: DialogFragment,
        button: TableScreenButtonConfig,
        ivCoverView: View?
    ) {
        // 按按钮的 actionCode 执行对应操作，之后总是关闭弹窗
        when (button.actionCode) {
            "CloseDialog" -> {
                // 关闭弹窗
            }

            "RouteURL" -> {
                contextRef.get()?.let { context ->
                    val areaConfig = AreaConfig("table_screen", "table_screen")
                    button.arg1?.let { url -> RouterParse.route(context, url, areaConfig) }
                }
            }

            "UrlInfo" -> {
                contextRef.get()?.let { context ->
                    button.arg1?.let { url -> UrlParse.execute(context, url, "table_screen") }
                }
            }

            else -> {}
        }
        // Runs after every action code, known or not, so any button press ends the dialog.
        dialogFragment.dismissAllowingStateLoss()
    }
}
