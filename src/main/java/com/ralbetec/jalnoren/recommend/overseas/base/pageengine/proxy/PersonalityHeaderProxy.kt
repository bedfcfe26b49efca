/*
 * Binds a section header on the personality page and reports clicks on it. Bind fills the title
 * and icon from the bean's resource IDs, shows the more icon instead of the more text, and gives
 * the root the header click effect. onPageTracked sends a personality page event after the
 * superclass handling.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy

import androidx.core.view.isVisible
import com.ralbetec.jalnoren.recommend.overseas.base.analysis.EventsReporter
import com.ralbetec.jalnoren.recommend.overseas.base.component.ClickEffect
import com.ralbetec.jalnoren.recommend.overseas.base.component.setClickEffect
import com.ralbetec.jalnoren.recommend.overseas.base.databinding.ViewHolderAreaHeaderBinding
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.PersonalityHeaderBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.config.getModuleTitle
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.base.BusinessProxy

/**
 * 性格页 栏目标题布局项 适配器
 *
 */
class PersonalityHeaderProxy : BusinessProxy<PersonalityHeaderBean, ViewHolderAreaHeaderBinding>() {

    override fun bind(data: PersonalityHeaderBean, position: Int) {
        super.bind(data, position)
        vBinding.tvMore.isVisible = false
        vBinding.ivIconMore.isVisible = true
        vBinding.tvTitle.setText(data.titleRes)
        vBinding.ivIcon.setImageDrawable(context.getDrawable(data.iconRes))
        vBinding.root.setClickEffect(ClickEffect.HEADER)
    }

        override fun onPageTracked(data: PersonalityHeaderBean, pageName: String, pageNameDesc: String) {
        super.onPageTracked(data, pageName, pageNameDesc)
        // The module is the title looked up from the area's moduleCode, and the operation text is
        // the same for every header.
        EventsReporter.personalityPageClick(
            module = getModuleTitle(data.areaConfig.moduleCode),
            operation = "点击更多"
        )
    }

}
