/*
 * Help screen opened through the "/offline/help" route. Its only behaviour is the back button,
 * which closes the activity through a debounced click. initView and bindDataEvent do nothing, so
 * the layout from the view binding shows as it is.
 */
package com.ralbetec.jalnoren.recommend.overseas.ui.offline

import android.os.Bundle
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.ralbetec.jalnoren.recommend.overseas.base.component.setGlobalDebouncedClick
import com.ralbetec.jalnoren.recommend.overseas.base.component.page.BaseActivity
import com.ralbetec.jalnoren.recommend.overseas.databinding.ActivityOfflineHelpBinding

/**
 * Must match the path passed to PageRouter.buildPostcard in OfflineMiniProgramFragment.onHelpClicked.
 */
@Route(path = "/offline/help")
class OfflineMiniProgramHelpActivity : BaseActivity<ActivityOfflineHelpBinding>() {

    override val pageName = "离线帮助页"

    override fun getViewBinding() = ActivityOfflineHelpBinding.inflate(layoutInflater)

    override fun getEdgeToEdgeToolbar(): View {
        // The toolbar container is passed to the base class for edge-to-edge handling.
        return vBinding.flToolbar
    }

    override fun initView(savedInstanceState: Bundle?) {

    }

    override fun bindViewEvent() {
        vBinding.ivBack.setGlobalDebouncedClick {
            finish()
        }
    }

    override fun bindDataEvent() {

    }
}
