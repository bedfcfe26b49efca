package com.ralbetec.jalnoren.recommend.overseas.ui.main.bean

/**
 * 个性页Tab配置
 * tabCode: Tab标识
 * title: Tab标题
 * icon: Tab图标
 */
data class PersonalityTabConfig(
    val tabCode: String,
    val title: String,
    val icon: Int
)
