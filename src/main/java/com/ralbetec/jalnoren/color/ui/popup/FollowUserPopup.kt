/*
 * Reuses PaintClearPopup as an unfollow confirmation. Unlike the other show helpers, this one
 * returns the shown popup so the caller can keep a reference to it. onBindView swaps both the
 * content text and the action button image, and the delete listener runs the caller's unfollow
 * callback.
 */
package com.ralbetec.jalnoren.color.ui.popup

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.jalnoren.color.xpopup.core.xpopup.BaseXPopupView
import com.jalnoren.plugin.color.R

/**
 * 「取消关注」弹窗
 *
 */
class FollowUserPopup(context: Context) : PaintClearPopup(context) {

    companion object {

        fun show(context: Context, onDelete: () -> Unit): FollowUserPopup {
            return FollowUserPopup(context).apply {
                setDeleteListener {
                    onDelete()
                }
                show()
            }
        }
    }

    override fun onBindView(popupView: BaseXPopupView) {
        // The parent binds first, so the unfollow text and the done image replace its defaults
        // rather than being replaced by them.
        super.onBindView(popupView)
        (findViewById(R.id.tv_content) as TextView)
            .setText(R.string.color_community_popup_confirm_un_follow_content)
        (findViewById(R.id.action_delete_img) as ImageView)
            .setImageResource(R.drawable.color_bg_btn_action_done)
    }

    override fun describe(): String {
        // The instance hash in the label tells two open popups of this kind apart.
        return "取消关注@${hashCode()}"
    }
}
