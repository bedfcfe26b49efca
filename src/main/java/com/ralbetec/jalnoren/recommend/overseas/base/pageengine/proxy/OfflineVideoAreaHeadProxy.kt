/*
 * Binds the video section header as one line of title plus count in parentheses and applies the
 * header click effect; for example, title "Videos" with count 12 shows "Videos (12)".
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy

import com.ralbetec.jalnoren.recommend.overseas.base.component.ClickEffect
import com.ralbetec.jalnoren.recommend.overseas.base.component.setClickEffect
import com.ralbetec.jalnoren.recommend.overseas.base.databinding.ViewHolderOfflineVideoHeaderBinding
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.OfflineAreaHeaderBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.base.BusinessProxy

/**
 * Description：视频模块标题Proxy
 */
class OfflineVideoAreaHeadProxy : BusinessProxy<OfflineAreaHeaderBean, ViewHolderOfflineVideoHeaderBinding>() {

    /**
     * 绑定数据
     */
    override fun bind(data: OfflineAreaHeaderBean, position: Int) {
        super.bind(data, position)
        vBinding.videoNumTv.text = "${data.title} (${data.count})"
        // Applied on each bind, so a reused holder always carries the header effect.
        vBinding.root.setClickEffect(ClickEffect.HEADER)
    }
}
