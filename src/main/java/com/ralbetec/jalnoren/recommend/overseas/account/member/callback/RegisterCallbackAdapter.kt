package com.ralbetec.jalnoren.recommend.overseas.account.member.callback

import com.ralbetec.android.account.personalcenter.mvp.interfaces.callback.IRegisterCallBack
import com.ralbetec.jalnoren.network.bean.ErrorEntity

/**
 * Every body is empty, yet the class is abstract, so it can only be used through a subclass or
 * anonymous object.
 */
abstract class RegisterCallbackAdapter : IRegisterCallBack {

    override fun L(error: ErrorEntity?) {}

    override fun N() {}

    override fun O() {}

    override fun W() {}

    override fun b(msg: String?) {}

    override fun h() {}

    override fun k() {}

    override fun u() {}

    override fun z() {}

    override fun hideLoadingDialog() {}

    override fun reLogin() {}
}
