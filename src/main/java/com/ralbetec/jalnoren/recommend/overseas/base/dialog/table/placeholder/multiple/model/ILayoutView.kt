/*
 * Declares the contract for the table-screen placeholder layouts: createView builds a view from a
 * TableScreenConfig, onShow and release start and stop per-layout behavior, and getWidth defaults
 * to 320 dp in pixels.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.dialog.table.placeholder.multiple.model

import android.content.Context
import android.view.View
import com.ralbetec.jalnoren.recommend.overseas.base.component.dpToPx
import com.ralbetec.jalnoren.recommend.overseas.config.tablescreen.TableScreenConfig

interface ILayoutView {
    fun onShow()
    fun release()
    fun createView(context: Context, config: TableScreenConfig?,onClickListener : View.OnClickListener): View?
    fun getWidth(): Int {
        return 320.dpToPx()
    }
}
