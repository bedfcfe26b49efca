package com.jalnoren.color.app.inithelper.config

import androidx.annotation.Keep

@Keep
class ColorBackPopupConfigBean : BaseConfigBean() {
    /**
     *  看广告反馈弹窗 1：显示 2：不显示
     */
    private var popUpSwitch = 1  //看广告反馈弹窗 1：显示 2：不显示
    fun getPopupEnable(): Boolean {

        // Only 1 enables the popup; 2 or any other value disables it.
        return popUpSwitch == 1
    }
}
