/*
 * Holds one settings-page promotion entry and opens its target when clicked. open first reports
 * the click with the entry's position and title. It then hands targetUrl to UrlParse when
 * UrlParse.isUrl accepts it, and to RouterParse otherwise. getVhProxyClazz binds each instance to
 * PromoteBannerItemProxy, which reads getPicUrl and calls open.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.setting.promote

import android.content.Context
import com.ralbetec.android.framework.bav.IVhProxy
import com.ralbetec.android.framework.bav.IVhSpanSize
import com.ralbetec.jalnoren.recommend.overseas.base.analysis.EventsReporter
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.config.AreaConfig
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.route.RouterParse
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.url.UrlParse
import com.ralbetec.jalnoren.recommend.overseas.config.promote.PromoteBannerConfig

/**
 * 推广 banner
 *
 */
class PromoteBanner(
    private val position: Int,
    private val title: String,
    private val picUrl: String,
    private val targetUrl: String
) : IVhProxy, IVhSpanSize {

    companion object {
        /**
         * Copies title, picUrl and targetUrl from the config; position comes from the caller and
         * only ends up in the click report's operation text.
         */
        fun create(position: Int, promoteBanner: PromoteBannerConfig): PromoteBanner {
            return PromoteBanner(
                position = position,
                title = promoteBanner.title,
                picUrl = promoteBanner.picUrl,
                targetUrl = promoteBanner.targetUrl
            )
        }
    }

    fun open(context: Context) {
        //点击设置页推广位统计
        EventsReporter.settingPageClick(
            operation = "设置页推广位-点击顺序位置${this.position}",
            name = this.title
        )

        if (UrlParse.isUrl(this.targetUrl)) {
            UrlParse.execute(
                context,
                this.targetUrl,
                "setting_promotion_banner_screen"
            )
        } else {
            // Both AreaConfig arguments are the same screen name that the URL branch passes to
            // UrlParse.execute.
            val areaConfig = AreaConfig(
                "setting_promotion_banner_screen",
                "setting_promotion_banner_screen"
            )
            RouterParse.route(
                context,
                targetUrl,
                areaConfig
            )
        }
    }

    override fun getVhProxyClazz(): Class<*> {
        return PromoteBannerItemProxy::class.java
    }

    fun getPicUrl(): String {
        return picUrl
    }

    /**
     * Returns a fixed 1 for every banner.
     */
    override fun c(): Int {
        return 1
    }
}
