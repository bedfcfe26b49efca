/*
 * Reuses PaintClearPopup as a confirmation before deleting a work. The companion's show builds the
 * popup, wires its delete listener to the caller's callback and displays it, and onBindView
 * replaces the content text with the delete wording.
 */
package com.ralbetec.jalnoren.color.ui.popup

import android.content.Context
import android.widget.TextView
import com.jalnoren.color.xpopup.core.xpopup.BaseXPopupView
import com.jalnoren.plugin.color.R

/**
 * 「删除作品」弹窗
 *
 */
class CreationDeletePopup(context: Context) : PaintClearPopup(context) {

    companion object {

        fun show(context: Context, onDelete: () -> Unit) {
            CreationDeletePopup(context).apply {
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
            .setText(R.string.color_popup_confirm_delete_content)
    }

    override fun describe(): String {
        // The instance hash in the label tells two open popups of this kind apart.
        return "作品删除@${hashCode()}"
    }
}
