/*
 * Binds the full-page error view holder from a PageStateBean, and supplies fallback lists for
 * pages that cannot load. On each bind it checks connectivity, so the image and tip show either
 * the no-network pair or the load-error pair, and the retry text is styled as outlined text. The
 * retry listener is set once, when attach listeners are added, and reads the bound bean only when
 * tapped. The companion builds a fresh list of ten package game beans, and the recommend, Play and
 * Watch getters all return it.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy

import com.ralbetec.android.framework.bav.AbsVhProxy
import com.ralbetec.android.framework.bav.IVhProxy
import com.ralbetec.android.util.NetworkUtils
import com.ralbetec.jalnoren.recommend.overseas.base.BaseApp
import com.ralbetec.jalnoren.recommend.overseas.base.R
import com.ralbetec.jalnoren.recommend.overseas.base.component.dpToPx
import com.ralbetec.jalnoren.recommend.overseas.base.component.setGlobalDebouncedClick
import com.ralbetec.jalnoren.recommend.overseas.base.databinding.ViewHolderPageErrorBinding
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.error.PageErrorDefaultPackageGameBean
import com.ralbetec.jalnoren.recommend.overseas.base.skin.SkinCompatImpl

/**
 * 页面异常布局项 适配器
 *
 */
class PageErrorProxy : AbsVhProxy<PageStateBean, ViewHolderPageErrorBinding>() {

    /**
     * The click lambda reads data when tapped rather than capturing it here, so a holder rebound
     * to another PageStateBean runs that bean's callback. If no bean is bound or its callback is
     * null, the tap does nothing.
     */
    override fun addAttachStateListener() {
        super.addAttachStateListener()
        vBinding.tvRetry.setGlobalDebouncedClick {
            // 刷新
            data?.callback?.invoke()
        }
    }

    override fun bind(data: PageStateBean, position: Int) {
        super.bind(data, position)
        // Checked on every bind rather than cached, so a holder rebound after the network returns
        // switches from the no-network pair to the load-error pair. Offline gives default_no_net
        // with common_no_net.
        val isConnected = NetworkUtils.isConnected(BaseApp.appContext)
        vBinding.ivState.setImageResource(if (!isConnected) R.drawable.default_no_net else R.drawable.default_load_error)
        SkinCompatImpl.applyOutlinedText(26.dpToPx(), vBinding.tvRetry)
        vBinding.tvTips.setText(if (!isConnected) R.string.common_no_net else R.string.common_page_load_error)
    }

    companion object{
        /**
         * 推荐页离线时展示的默认列表：默认小游戏宫格
         */
        fun getDefaultPageData(): List<IVhProxy> = defaultPackageGames()

        /**
         * Offline lists of the Play and Watch tabs. The tree holds one default set, the package
         * game squares, so both show it as the home page does.
         */
        fun getPlayPageErrorProxies(): List<IVhProxy> = defaultPackageGames()

        fun getWatchPageErrorProxies(): List<IVhProxy> = defaultPackageGames()

        /**
         * Each call builds a new mutable list, so the three getters never share one instance and a
         * caller may change its own copy. The ten beans differ only in their drawable, numbered 1
         * to 10.
         */
        fun defaultPackageGames() = mutableListOf(
            PageErrorDefaultPackageGameBean(
                0,
                "Interaction_Irregular_SquareImage",
                R.drawable.default_page_error_package_game_1
            ),
            PageErrorDefaultPackageGameBean(
                0,
                "Interaction_Irregular_SquareImage",
                R.drawable.default_page_error_package_game_2
            ),
            PageErrorDefaultPackageGameBean(
                0,
                "Interaction_Irregular_SquareImage",
                R.drawable.default_page_error_package_game_3
            ),
            PageErrorDefaultPackageGameBean(
                0,
                "Interaction_Irregular_SquareImage",
                R.drawable.default_page_error_package_game_4
            ),
            PageErrorDefaultPackageGameBean(
                0,
                "Interaction_Irregular_SquareImage",
                R.drawable.default_page_error_package_game_5
            ),
            PageErrorDefaultPackageGameBean(
                0,
                "Interaction_Irregular_SquareImage",
                R.drawable.default_page_error_package_game_6
            ),
            PageErrorDefaultPackageGameBean(
                0,
                "Interaction_Irregular_SquareImage",
                R.drawable.default_page_error_package_game_7
            ),
            PageErrorDefaultPackageGameBean(
                0,
                "Interaction_Irregular_SquareImage",
                R.drawable.default_page_error_package_game_8
            ),
            PageErrorDefaultPackageGameBean(
                0,
                "Interaction_Irregular_SquareImage",
                R.drawable.default_page_error_package_game_9
            ),
            PageErrorDefaultPackageGameBean(
                0,
                "Interaction_Irregular_SquareImage",
                R.drawable.default_page_error_package_game_10
            ),
        )
    }

}
