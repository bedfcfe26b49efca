/*
 * Holds a list of banners by picture URL, empty by default.
 */
package com.jalnoren.color.app.inithelper.config

import androidx.annotation.Keep

@Keep
class SubscribePageConfigBean : BaseConfigBean() {
    var banner:List<Banner> = emptyList()

    @Keep
    class Banner(val picUrl:String)
}
