/*
 * Configures the app comment dialog: texts, maximum show count, a placement string and its
 * buttons, plus an A/B group assigned after construction. The checks decide whether it may show at
 * all and where, by searching the placement string for Index1 or Index2.
 */
package com.ralbetec.jalnoren.recommend.overseas.config.appcomment

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.ralbetec.jalnoren.recommend.overseas.config.ab.ABCategoryConfig

/**
 * 应用评论
 */
@Keep
data class AppCommentConfig(

    /**
     * 弹窗标题
     */
    val commentTitle: String?,
    /**
     * 弹窗主文案
     */
    val commentContent: String?,
    /**
     * 应用评论展示最大次数
     */
    val commentTimes: Int,
    /**
     * 应用评论展示位置，Index1代表首页，Index2代表设置
     */
    @SerializedName("commentIndexList")
    val indexList: String?,
    /**
     * 按钮列表
     */
    val buttonList: MutableList<AppCommentButtonConfig>?
) {
    /**
     * 应用评论AB分组
     */
    var abValue: String? = null


    /**
     * 是否展示应用评论
     */
    fun isCanShow(): Boolean {
        // Zero or a negative count disables the comment, for example commentTimes = 0 gives false.
        return commentTimes > 0
    }

    /**
     * 应用评论是否在首页进行展示
     */
    fun isCanShowInMain(): Boolean {
        // Substring match, so "Index1,Index2" enables both places and a null list enables neither.
        return indexList != null && indexList.contains(INDEX_MAIN)
    }

    /**
     * 应用评论是否在设置页面进行展示
     */
    fun isCanShowInSetting(): Boolean {
        return indexList != null && indexList.contains(INDEX_SETTING)
    }

    companion object {
        private const val INDEX_MAIN = "Index1"
        private const val INDEX_SETTING = "Index2"
    }

    /**
     * Compares with ABCategoryConfig's "A" label; a null group gives false.
     */
    fun isAGroup() : Boolean{
        return abValue == ABCategoryConfig.A_GROUP
    }

}
