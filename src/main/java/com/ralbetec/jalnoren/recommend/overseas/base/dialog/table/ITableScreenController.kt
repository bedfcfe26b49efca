/*
 * Contract for one popup type: the manager asks isCanShow and, when it is true, calls show. Close
 * clicks default to showButton with no cover view, and promotion item clicks default to doing
 * nothing.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.dialog.table

import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.ralbetec.jalnoren.recommend.overseas.config.tablescreen.TableScreenButtonConfig
import com.ralbetec.jalnoren.recommend.overseas.config.tablescreen.TableScreenPromotionConfig

/**
 * Describe: Dialog控制器
 *
 */
interface ITableScreenController {

    /*** 是否满足条件显示首页Dialog*/
    suspend fun isCanShow(): Boolean

    /*** 展示弹窗*/
    fun show(fm: FragmentManager)

    /*** 点击关闭的时候*/
    fun showCloseButton(dialogFragment: DialogFragment, button: TableScreenButtonConfig) {
        showButton(dialogFragment, button, null)
    }

    /*** 处理推广商品的点击*/
    fun showPromotionItem(dialogFragment: DialogFragment, item: TableScreenPromotionConfig, ivCoverView: View?) {}

    /*** 处理各按钮的点击事件*/
    fun showButton(dialogFragment: DialogFragment, button: TableScreenButtonConfig, ivCoverView: View?)
}
