/*
 * Turns module codes and page names into readable labels. getModuleTitle maps one code to a fixed
 * title. resolvePageTab either returns a fixed page label for special entry codes or normalizes
 * the page name through PageNameTable and builds the tab from getModuleTitle and areaName.
 */
@file:JvmName("ModuleCodeKt")

package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.config

import com.ralbetec.jalnoren.recommend.overseas.base.config.page.PageNameTable
import com.ralbetec.jalnoren.recommend.overseas.base.config.page.normalizePageName

/**
 * Exact, case-sensitive match. Null or any unlisted code gives an empty string, and both history
 * codes share one title.
 */
fun getModuleTitle(moduleCode: String?): String {
    return when (moduleCode) {
        "Scene" -> "场景位"
        "Promote" -> "通用推广图"
        "BabyMiniProgram" -> "子包游戏"
        "PackageRecommend" -> "子包算法推荐位"
        "PackageComment" -> "子包点评"
        "Audio_Album_Recommend" -> "音频专辑推荐"
        "Recommend" -> "banner"
        "Long_Image" -> "通用长图"
        "Card_Gif" -> "通用动图"
        "Audio_Album" -> "音频内容栏目"
        "Media_Album" -> "视频内容栏目"
        "Media_Album_Irregular" -> "异形视频内容栏目"
        "Media_HotSet" -> "视频内容栏目(带背景)"
        "Media_RoleScene" -> "视频角色场景位"
        "History_Media", "History_Program" -> "历史记录栏目"
        "SearchKeyword" -> "搜索热词"
        "SearchHistory" -> "搜索历史记录"
        "Recommend_Immersive" -> "沉浸式banner"
        "Recommend_Irregular" -> "异形banner"
        "Scene3" -> "场景位3"
        "Scene2" -> "场景位"
        "Interaction_Irregular_VerticalImage" -> "竖图互动内容栏目"
        "Interaction_Irregular_SquareImage" -> "方图互动内容栏目"
        "personality_history_game" -> "个人历史游戏"
        "personality_history_video" -> "个人历史视频"
        "personality_collect_game" -> "个人收藏游戏"
        "personality_collect_video" -> "个人收藏视频"
        "personality_offline_game" -> "个人离线游戏"
        "personality_offline_video_album" -> "个人离线视频专辑"
        "personality_offline_video_single" -> "个人离线视频单曲"
        "Immerse_Promote" -> "通用沉浸式推广"

        else -> ""
    }
}

/**
 * Returns the page label first and the tab label second, where a null second means no tab.
 */
fun resolvePageTab(
    pageName: String?,
    moduleCode: String?,
    areaName: String?
): Pair<String?, String?> {
    // Only AreaData and CollectionData pass areaName through as the tab. The other fixed codes
    // ignore pageName and give a null tab.
    return when (moduleCode) {
        "AreaData" -> "内容栏目更多二级页" to areaName
        "quit_screen" -> "退屏弹窗" to null
        "main_promotion_rightbottom_screen" -> "首页右下角活动位" to null
        "google_deep_link" -> "深度链接" to null
        "AudioMiniShortCut" -> "音频快捷入口" to null
        "CollectionData" -> "场景二级页" to areaName
        "setting_promotion_banner_screen" -> "设置页推广位" to null
        "AudioNotification" -> "音频通知栏" to null
        "google_push" -> "推送信息" to null
        "table_screen_place_holder_multiple" -> "占位弹窗（多推广位）" to null
        "setting_promotion_screen" -> "设置页弹窗" to null
        "tip_download_success" -> "下载成功按钮" to null
        "table_screen" -> "插屏弹窗" to null
        "SearchResult_Album_More" -> "搜索结果更多二级页" to null
        "inside_package_game_a" -> "内置子包弹窗A" to null
        "inside_package_game_b" -> "内置子包弹窗B" to null
        else -> {
            // A null pageName skips normalization and falls into the final branch, which gives
            // null to null.
            val normalizedPageName = pageName?.let { PageNameTable.normalizePageName(it) }
            // Branches compare the normalized name but return the original pageName. Example: code
            // "Scene" with area "A" on a page that normalizes to 首页-推荐页 gives the tab "场景位-A". An
            // unknown code gives "-A", and a null areaName gives "-null".
            when (normalizedPageName) {
                "首页-推荐页" -> pageName to (getModuleTitle(moduleCode) + "-" + areaName)
                "首页-好看页" -> pageName to (getModuleTitle(moduleCode) + "-" + areaName)
                "首页-好学页" -> pageName to (getModuleTitle(moduleCode) + "-" + areaName)
                "专题详情页" -> pageName to (getModuleTitle(moduleCode) + "-" + areaName)
                "首页搜索页-IP模块页" -> pageName to ("${areaName}Tab栏")
                else -> pageName to null
            }
        }
    }
}
