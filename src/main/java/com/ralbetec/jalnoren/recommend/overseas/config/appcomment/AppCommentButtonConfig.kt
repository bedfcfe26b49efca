/*
 * Describes one app comment dialog button, mapped from JSON by Gson: action code, description,
 * title, visibility flag and sort index. The action code is expected to be one of the companion
 * constants, and isCanShow reads the visibility flag.
 */
package com.ralbetec.jalnoren.recommend.overseas.config.appcomment

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * 应用评论按钮
 */
@Keep
data class AppCommentButtonConfig(
    /**
     * 动作代码
     * 跳转到评论页面TargetComment
     * 下次再说NextTime
     * 反馈建议Feedback
     * 不在提醒NoRemind
     * 关闭弹窗CloseDialog
     */
    @SerializedName("actionCode")
    val actionCode: String?,
    /**
     * 动作描述
     */
    @SerializedName("actionDes")
    val actionDes: String?,
    /**
     * 按钮标题
     */
    @SerializedName("buttonTitle")
    val buttonTitle: String?,
    /**
     * 是否显示:1 显示
     */
    @SerializedName("isShow")
    val isShow: Int,
    /**
     * 排序Index
     */
    @SerializedName("sortIndex")
    val sortIndex: Int
) :
    Serializable {
    /**
     * 按钮是否可以展示
     */
    fun isCanShow(): Boolean {
        // Only the value 1 shows the button; 0 or any other number hides it.
        return isShow == 1
    }

    /**
     * Values expected in actionCode; a null or unknown code matches none of them.
     */
    companion object {
        const val ACTION_FEEDBACK = "Feedback"
        const val ACTION_TARGET_COMMENT = "TargetComment"
        const val ACTION_NEXT_TIME = "NextTime"
        const val ACTION_NO_REMIND = "NoRemind"
        const val ACTION_CLOSE_DIALOG = "CloseDialog"
    }
}
