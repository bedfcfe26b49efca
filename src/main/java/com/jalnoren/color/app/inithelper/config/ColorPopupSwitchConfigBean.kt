/*
 * Turns two numeric switches into booleans: each getter is true only for the value 1, so 2 or any
 * other number disables it.
 */
package com.jalnoren.color.app.inithelper.config

import androidx.annotation.Keep

@Keep
class ColorPopupSwitchConfigBean : BaseConfigBean() {

    /**
     * 关注按钮开关 1：显示按钮，2：不显示按钮
     */
    private var followSwitch = 1
    /**
     * 喜欢是否开启 1：开启 2：关闭
     */
    private var likeSwitch = 1

    fun getFollowEnable(): Boolean {
        return followSwitch == 1
    }

    fun getLikeEnable(): Boolean {
        return likeSwitch == 1
    }
}
