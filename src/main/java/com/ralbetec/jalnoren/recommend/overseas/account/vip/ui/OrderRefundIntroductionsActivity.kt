/*
 * Shows the order refund instructions page, which is reachable through the router path declared on
 * the class. The toolbar container is handed to the base class for edge-to-edge layout, and the
 * status bar is set to white. Two click handlers do the work. Back closes the page. Contact
 * support reports an event, then either opens the customer service web page when a network is
 * connected or shows a no-network toast when it is not.
 */
package com.ralbetec.jalnoren.recommend.overseas.account.vip.ui

import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import com.alibaba.android.arouter.facade.annotation.Route
import com.ralbetec.android.util.NetworkUtils
import com.ralbetec.jalnoren.recommend.overseas.account.databinding.ActivityOrderRefundInstructionsBinding
import com.ralbetec.jalnoren.recommend.overseas.base.R
import com.ralbetec.jalnoren.recommend.overseas.base.analysis.EventsReporter
import com.ralbetec.jalnoren.recommend.overseas.base.component.page.BaseActivity
import com.ralbetec.jalnoren.recommend.overseas.base.component.setGlobalDebouncedClick
import com.ralbetec.jalnoren.recommend.overseas.base.config.page.PageRouter
import com.ralbetec.jalnoren.recommend.overseas.base.globalconfig.GlobalConfig
import com.ralbetec.jalnoren.recommend.overseas.base.tips.ToastTips

@Route(path = "/account/membercenter/order/refund")
class OrderRefundIntroductionsActivity :
    BaseActivity<ActivityOrderRefundInstructionsBinding>() {

    override val pageName: String = "订单退款介绍页"

    override fun getEdgeToEdgeToolbar(): View {
        return binding.flToolbar
    }

    override fun initView(savedInstanceState: Bundle?) {
        window.statusBarColor = Color.WHITE
    }

    override fun bindDataEvent() {

    }

    override fun bindViewEvent() {
        binding.ivBack.setGlobalDebouncedClick {
            finish()
        }

        binding.tvContactSupport.setGlobalDebouncedClick {
            EventsReporter.vipPage("点击退款人工", null)
            // The event is reported before the connectivity check, so offline taps are logged too.
            // When connected, the url comes from the customer service config and falls back to a
            // fixed address if the config or its url is null or empty.
            if (!NetworkUtils.isConnected(this)) {
                ToastTips.showShortRes(R.string.common_no_net)
            } else {
                // 跳转在线客服页面
                PageRouter.buildPostcard("/web/customerService/main")
                    .with(
                        bundleOf(
                            "title" to getString(R.string.setting_faq_be_online),
                            "url" to (GlobalConfig.getCustomerServiceConfig()?.contactTargetUrl?.takeIf { it.isNotEmpty() }
                                ?: "https://cdn.example/customer/v2")
                        )
                    ).navigation()
            }
            // This runs in both branches, so the page closes after navigating and also after the
            // no-network toast.
            finish()
        }
    }

    override fun getViewBinding(): ActivityOrderRefundInstructionsBinding {
        return ActivityOrderRefundInstructionsBinding.inflate(layoutInflater)
    }
}
