/*
 * Gives every IModifyCallBack method an empty body, so subclasses override only the events they
 * handle; any other event, errors and loading-dialog calls included, is dropped silently.
 */
package com.ralbetec.jalnoren.recommend.overseas.account.member.callback

import com.ralbetec.android.account.personalcenter.mvp.interfaces.callback.IModifyCallBack
import com.ralbetec.jalnoren.network.bean.ErrorEntity

open class ModifyCallbackAdapter : IModifyCallBack {

    override fun onError(error: ErrorEntity?) {}

    override fun onSuccess2() {}

    override fun showToast(msg: String?) {}

    override fun showLoadingDialog() {}

    override fun onFinish() {}

    override fun onModifySuccess() {}

    override fun hideLoadingDialog() {}

    override fun reLogin() {}
}
