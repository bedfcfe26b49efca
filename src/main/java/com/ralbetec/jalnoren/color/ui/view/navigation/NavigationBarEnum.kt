/*
 * Defines the bottom-navigation tabs. Each entry supplies the unselected and selected drawables
 * that ColorNavigationBar shows, a title, and the fragment class that ColorMainPagerAdapter
 * creates by reflection.
 */
package com.ralbetec.jalnoren.color.ui.view.navigation

import androidx.annotation.DrawableRes
import androidx.fragment.app.Fragment
import com.jalnoren.plugin.color.R
import com.ralbetec.jalnoren.color.ui.activity.main.fragment.ColorMainCommunityFragment
import com.ralbetec.jalnoren.color.ui.activity.main.fragment.ColorMainDiyFragment
import com.ralbetec.jalnoren.color.ui.activity.main.fragment.ColorMainFragment
import com.ralbetec.jalnoren.color.ui.activity.main.fragment.ColorMainSettingFragment

/**
 * 底部导航枚举
 */
enum class NavigationBarEnum(
    @param:DrawableRes val iconRes: Int,
    @param:DrawableRes val iconResSelected: Int,
    val title: String,
    val fragmentClass: Class<out Fragment>,
    val reverseBackground: Boolean = false
) {
    /**
     * Every fragmentClass needs a public no-argument constructor, because the pager adapter
     * creates it with getConstructor().newInstance().
     */
    Main(
        iconRes = R.drawable.color_ic_nav_home,
        iconResSelected = R.drawable.color_ic_nav_home_s,
        title = "首页",
        fragmentClass = ColorMainFragment::class.java
    ),
    Diy(
        iconRes = R.drawable.color_ic_nav_diy,
        iconResSelected = R.drawable.color_ic_nav_diy_s,
        title = "DIY模块",
        fragmentClass = ColorMainDiyFragment::class.java
    ),
    /**
     * Only Community and Setting set reverseBackground to true; Main and Diy keep the default of
     * false.
     */
    Community(
        iconRes = R.drawable.color_ic_nav_community,
        iconResSelected = R.drawable.color_ic_nav_community_s,
        title = "社区",
        fragmentClass = ColorMainCommunityFragment::class.java,
        reverseBackground = true
    ),
    Setting(
        iconRes = R.drawable.color_ic_nav_setting,
        iconResSelected = R.drawable.color_ic_nav_setting_s,
        title = "设置",
        fragmentClass = ColorMainSettingFragment::class.java,
        reverseBackground = true
    ),
}
