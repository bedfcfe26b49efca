package com.ralbetec.jalnoren.recommend.overseas.account.member.callback

import com.ralbetec.android.account.personalcenter.mvp.interfaces.callback.IModifyCallBack
import com.ralbetec.jalnoren.network.bean.ErrorEntity

/**
 * Empty implementation of every callback; open, so subclasses override only the events they need.
 */
open class ModifyCallbackAdapter : IModifyCallBack {

    override fun L(error: ErrorEntity?) {}

    override fun O() {}

    override fun b(msg: String?) {}

    override fun h() {}

    override fun k() {}

    override fun r() {}

    override fun hideLoadingDialog() {}

    override fun reLogin() {}
}
