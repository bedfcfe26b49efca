/*
 * Reuses PaintClearPopup as a confirmation before clearing a dress-up. The companion's show builds
 * the popup, routes its delete listener to the caller's callback and displays it, and onBindView
 * puts the clean wording in the content text.
 */
package com.ralbetec.jalnoren.color.ui.popup

import android.content.Context
import android.widget.TextView
import com.jalnoren.color.xpopup.core.xpopup.BaseXPopupView
import com.jalnoren.plugin.color.R

/**
 * 「换装清理」弹窗
 *
 */
class DressUpCleanPopup(context: Context) : PaintClearPopup(context) {

    companion object {

        fun show(context: Context, onDelete: () -> Unit) {
            DressUpCleanPopup(context).apply {
                setDeleteListener {
                    onDelete()
                }
                show()
            }
        }
    }

    override fun onBindView(popupView: BaseXPopupView) {
        // The parent binds first so this text overwrites its content rather than being overwritten
        // by it.
        super.onBindView(popupView)
        (findViewById(R.id.tv_content) as TextView)
            .setText(R.string.color_popup_model_dress_up_clean_title)
    }

    override fun describe(): String {
        // The instance hash in the label tells two open popups of this kind apart.
        return "换装清理@${hashCode()}"
    }
}
