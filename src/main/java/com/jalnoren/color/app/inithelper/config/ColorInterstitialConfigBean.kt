/*
 * Reports the popup as shown only when showPopup is exactly 1; the default 0 hides it.
 */
package com.jalnoren.color.app.inithelper.config

import androidx.annotation.Keep

@Keep
class ColorInterstitialConfigBean : BaseConfigBean() {
    /**
     * 1.显示，0.不显示
     */
    private var showPopup = 0
    fun isShowPopup(): Boolean {

        return showPopup == 1
    }
}
