package com.ralbetec.jalnoren.color.ui.popup.diy

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jalnoren.color.xpopup.core.xpopup.BaseXPopup
import com.jalnoren.color.xpopup.core.xpopup.BaseXPopupView
import com.jalnoren.plugin.color.R
import com.ralbetec.jalnoren.color.core.bean.CanvasPreviewRecordBean
import com.ralbetec.jalnoren.color.ui.activity.main.adapter.ColorThemeDrawAdapter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel

/**
 * 画作选择弹窗基类：第一格是"新建画作"，其后是已保存的画作（按传入顺序）。
 * 点图或加号打开画作，点角标弹出菜单，点关闭按钮关闭。
 *
 * @param ratio 画作宽高比；小于 1 的竖图用长条的格子
 */
abstract class BasePaintSelectPopup(
    context: Context,
    recordList: List<CanvasPreviewRecordBean>,
    private val ratio: Float
) : BaseXPopup(context) {

    /** The new-drawing entry (empty draw id) first, then the saved drawings. */
    private val records: MutableList<CanvasPreviewRecordBean> =
        ArrayList<CanvasPreviewRecordBean>(recordList.size + 1).apply {
            add(CanvasPreviewRecordBean())
            addAll(recordList)
        }

    private val drawAdapter by lazy {
        ColorThemeDrawAdapter(
            records,
            if (ratio < 1f) R.layout.color_item_theme_draw_select_long else R.layout.color_item_theme_draw_select,
            getIconRes()
        )
    }

    /** Cancelled when the popup is dismissed. */
    private val popupScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    open fun getPopupTag(): String = getPopupKey()

    /** Subclasses name their popup by either getPopupTag or getPopupKey. */
    open fun getPopupKey(): String = javaClass.simpleName + "@" + hashCode()

    /** The icon on each drawing's corner that opens its menu. */
    open fun getIconRes(): Int = getMenuIcon()

    open fun getMenuIcon(): Int = R.drawable.color_ic_btn_my_paint_menu

    /** Subclasses handle a tap on a drawing in either onItemClick or onItemSelected. */
    open fun onItemClick(item: CanvasPreviewRecordBean, position: Int) = onItemSelected(item, position)

    open fun onItemSelected(item: CanvasPreviewRecordBean, position: Int) {}

    open fun onCloseClick() = dismiss()

    /** By default the corner icon asks to delete the drawing. */
    open fun onMenuClick(itemView: View, item: CanvasPreviewRecordBean, position: Int) =
        showDeletePopup(itemView, item, position)

    open fun showDeletePopup(itemView: View, item: CanvasPreviewRecordBean, position: Int) {}

    open fun getLayoutRes(): Int = R.layout.color_popup_draw_select

    fun getThemeDrawAdapter(): ColorThemeDrawAdapter = drawAdapter

    fun getPopupScope(): CoroutineScope = popupScope

    val adapter: ColorThemeDrawAdapter get() = drawAdapter

    val scope: CoroutineScope get() = popupScope

    /** The new-drawing entry first, then the saved drawings; the adapter shows this list. */
    val recordItems: MutableList<CanvasPreviewRecordBean> get() = records

    override fun getLayoutId(): Int = getLayoutRes()

    override fun describe(): String = getPopupTag()

    override fun onBindView(popup: BaseXPopupView) {
        findViewById(R.id.close_iv)?.setOnClickListener { onCloseClick() }
        val recyclerView = findViewById(R.id.draw_list_rv) as? RecyclerView ?: return
        recyclerView.layoutManager = GridLayoutManager(context, 3)
        drawAdapter.setOnItemChildClickListener { _, view, position ->
            val item = drawAdapter.getItem(position) ?: return@setOnItemChildClickListener
            if (view.id == R.id.delete_img) {
                onMenuClick(view, item, position)
            } else {
                onItemClick(item, position)
            }
        }
        recyclerView.adapter = drawAdapter
    }

    override fun notifyDismiss() {
        super.notifyDismiss()
        popupScope.cancel()
    }
}
