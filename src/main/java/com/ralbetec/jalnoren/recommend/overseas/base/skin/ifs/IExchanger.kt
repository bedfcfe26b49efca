/*
 * Contract for handing out a SkinFileBean, which may be null.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.skin.ifs

import com.ralbetec.jalnoren.recommend.overseas.base.skin.SkinFileBean

interface IExchanger {
    fun getSkinFileBean(): SkinFileBean?
}
