/*
 * Holds one A/B experiment entry: a business code set at construction and a group value assigned
 * later, which the two checks compare exactly against the "A" and "B" labels.
 */
package com.ralbetec.jalnoren.recommend.overseas.config.ab

import androidx.annotation.Keep

@Keep
data class ABCategoryConfig(
    val businessCode:String?
){
    var abValue:String?=null

    companion object{
        //用户功能引导弹窗显示类型
        const val CODE_USER_FUNCTION_GUIDE_DIALOG_SHOW_TYPE = "UserFunctionGuideDialogShow"

        //新手引导
        const val CODE_NOVICE_GUIDE = "NoviceGuide"

        //年龄页
        const val CODE_AGE_PAGE = "AgePage"

        //包内游戏引导类型
        const val CODE_INSIDE_PACKAGE_GAME_GUIDE_TYPE = "InsidePackageGuide"

        //游戏下载方案
        const val CODE_GAME_DOWNLOADING_TYPE = "GameDownLoadingType"
        const val A_GROUP = "A"
        const val B_GROUP = "B"
    }

    /**
     * Null or any other value, including lowercase "a", makes both checks false.
     */
    fun isAGroup() : Boolean{
        return abValue == A_GROUP
    }

    fun isBGroup() : Boolean{
        return abValue == B_GROUP
    }
}
