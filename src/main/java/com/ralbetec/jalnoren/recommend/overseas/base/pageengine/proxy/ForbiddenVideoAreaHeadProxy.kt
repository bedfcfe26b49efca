/*
 * Shows the forbidden video area header as its title followed by the item count in parentheses.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy

import com.ralbetec.jalnoren.recommend.overseas.base.databinding.ViewHolderForbiddenVideoHeaderBinding
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.ForbiddenAreaHeaderBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.base.BusinessProxy

class ForbiddenVideoAreaHeadProxy :
    BusinessProxy<ForbiddenAreaHeaderBean, ViewHolderForbiddenVideoHeaderBinding>() {

    override fun bind(data: ForbiddenAreaHeaderBean, position: Int) {
        super.bind(data, position)
        // For title "Videos" and count 12 the text becomes "Videos (12)"; no other view is bound.
        vBinding.videoNumTv.text = "${data.title} (${data.count})"
    }
}
