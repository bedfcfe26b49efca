/*
 * Restores a purchase by sending the stored receipt tokens and receipt data to the server and, on
 * success, saving the user it returns as the current account. handle reads payType, tokens and
 * receiptData from the input bundle and builds one observer that routes every reply. A success
 * goes to onData. A "RedirectDomain" code resubmits against the new host. "No_Account" continues
 * the chain when purchase details are present, and other failures post message 5. The redirecting
 * flag links onNext and onAfter, so a retry in progress holds back the finish message. isCompleted
 * decides whether results are passed down the chain or posted to the handler.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.vip.pay.flownode

import android.os.Bundle
import android.os.Handler
import android.os.Message
import androidx.lifecycle.LifecycleOwner
import com.google.gson.JsonObject
import com.ralbetec.android.account.base.BBAccountCenter
import com.ralbetec.android.account.base.bean.UserBean
import com.ralbetec.android.base.util.L
import com.ralbetec.android.business2.usercenter.base.events.LoginEvent
import com.ralbetec.android.business2.usercenter.base.events.LoginOrUserOrVipStateEvent
import com.ralbetec.android.util.GsonUtils
import com.ralbetec.android.util.StringUtils
import com.ralbetec.jalnoren.network.BaseResponse
import com.ralbetec.jalnoren.network.bean.ErrorEntity
import com.ralbetec.jalnoren.recommend.overseas.base.R
import com.ralbetec.jalnoren.recommend.overseas.base.account.helper.UserCenterHelper
import com.ralbetec.jalnoren.recommend.overseas.base.main.event.LoginRefreshEvent
import com.ralbetec.jalnoren.recommend.overseas.base.vip.pay.PayNode
import com.ralbetec.jalnoren.recommend.overseas.base.vip.pay.handler.PayHandlerObjExt
import com.ralbetec.jalnoren.recommend.overseas.base.vip.pay.network.GooglePayModel
import com.ralbetec.jalnoren.recommend.overseas.base.vip.pay.network.SimpleObserver
import com.ralbetec.jalnoren.recommend.overseas.base.vip.pay.report.AbsMapReporter
import org.greenrobot.eventbus.EventBus

/**
 * When needTipDialog is true, the success message carries arg1 1 and a text containing the
 * recovered email; null counts as false.
 */
class RecoverAccountNode(
    val needTipDialog: Boolean? = false,
    lifecycleOwner: LifecycleOwner,
    callback: PayNode.Callback?,
    handler: Handler,
    mapReporter: AbsMapReporter? = null
) : LifeCyclePayNode(lifecycleOwner, callback, handler, mapReporter) {

    /**
     * Created on first use and reused for both the first submission and any redirect retry.
     */
    private val payModel by lazy {
        GooglePayModel()
    }

    //使用新域名重试期间为true 此时onAfter不发送结束消息
    private var redirecting = false

    /**
     * Works only when tokens and receiptData are both non-empty; otherwise no request is made.
     */
    override fun handle(chain: PayNode.Chain, input: Bundle) {
        val payType = input.getString("payType")
        val tokens = input.getString("tokens", "")
        val receiptData = input.getString("receiptData", "")
        // A missing key counts as empty because of the "" defaults. A completed node posts what 13
        // and stops, and any other node passes the unchanged input onward.
        if (tokens.isEmpty() || receiptData.isEmpty()) {
            if (isCompleted) {
                val msg = Message.obtain()
                msg.what = 13
                handler.sendMessage(msg)
            } else {
                chain.proceed(input)
            }
            return
        }
        // For a deferred node, what 1 with arg1 3 is posted before the request starts.
        if (isDeferred) {
            val msg = Message.obtain(handler, 1)
            msg.arg1 = 3
            handler.sendMessage(msg)
        }
        val observer = object : SimpleObserver<JsonObject>() {
            override fun onNext(response: BaseResponse<JsonObject>) {
                // Cleared on every reply, so only a retry still in flight suppresses the finish
                // message in onAfter.
                redirecting = false
                if (response.isSuccess) {
                    onData(response)
                } else {
                    mapReporter?.report("恢复购买-恢复失败", response.errorMessage, response.code)
                    //Note 这里特判域名请求接口
                    if ("RedirectDomain" == response.code) {
                        // 使用新的域名重新同步一下状态
                        val newDomain = response.data?.get("domain")?.asString
                        // True only for a non-empty domain that differs from the current host.
                        // With current host "a", a reply naming "b" sets the suffix and resubmits
                        // the same receipt with this observer. A reply naming "a" returns false
                        // and ends in onError, so the same host is never retried.
                        if (replaceHostEmail(newDomain)) {
                            redirecting = true
                            subscribeObserver(payModel.submitGoogleReceipt(tokens, receiptData), this)
                            return
                        } else {
                            onError(
                                ErrorEntity(
                                    response.code,
                                    response.errorMessage,
                                    "业务错误"
                                )
                            )
                            return
                        }
                    }
                    // For any other failure, the dynamic host takes the current user's email; an
                    // empty email becomes null, which setHostEmail ignores.
                    val email = UserCenterHelper.getInstance().userBean?.email
                    val replaceEmail = if (email.isNullOrEmpty()) null else email
                    setHostEmail(replaceEmail)
                    onError(
                        ErrorEntity(
                            response.code,
                            response.errorMessage,
                            "业务错误"
                        )
                    )
                }
            }

            override fun onError(err: ErrorEntity?) {
                redirecting = false
                // The chain continues only when the input carries both skuID and channelID;
                // otherwise the failure is reported.
                if ("No_Account" == err?.code && input.containsKey("skuID") && input.containsKey("channelID")) {
                    chain.proceed(input)
                } else {
                    // Message 5 carries whether payType is "PAY_GOOGLE_SUBSCRIBE" along with the
                    // error; the callback is told only when err is non-null.
                    val msg =
                        Message.obtain(handler, 5, PayHandlerObjExt(
                            isSubscribeType = "PAY_GOOGLE_SUBSCRIBE" == payType,
                            errorEntity = err
                        ))
                    handler.sendMessage(msg)
                    err?.let { callback?.onError(it) }
                }
            }

            override fun onData(response: BaseResponse<*>) {
                // Copied so the keys added below go into a new bundle rather than the received
                // input.
                val cloneInput = Bundle(input)
                val msg = Message.obtain()
                msg.what = 14
                if (response.isSuccess) {
                    // data is cast to JsonObject and parsed again as a UserBean.
                    val json = (response.data as JsonObject).toString()
                    val bean = GsonUtils.fromJson(json, UserBean::class.java)
                    // True when the returned accountID differs from the current user's, including
                    // when there is no current user (null != id).
                    cloneInput.putBoolean(
                        "recover_different_account",
                        UserCenterHelper.getInstance().userBean?.accountID != bean.accountID
                    )
                    L.errorFormat("Feat-pay", "恢复内购成功(${bean.email})...")
                    // The new user is saved before both events are posted, so listeners that react
                    // to them read the recovered account.
                    BBAccountCenter.getInstance().saveUserBean(bean)
                    EventBus.getDefault().post(LoginRefreshEvent())
                    EventBus.getDefault().post(LoginOrUserOrVipStateEvent(LoginEvent(true), null, null))
                    cloneInput.putSerializable("user", bean)
                    if (needTipDialog == true) {
                        msg.arg1 = 1
                        msg.obj = StringUtils.getString(R.string.googlepay_subs_resume_account_success_with_email, bean.email)
                    }
                    callback?.onSuccess(cloneInput)
                    mapReporter?.report("恢复购买-恢复成功")
                } else {
                    mapReporter?.report("恢复购买-恢复失败", response.errorMessage, response.code)
                    handler.sendEmptyMessage(5)
                }
                // An unfinished node hands the clone, with "user" and "recover_different_account",
                // to the next node; a completed one posts what 14 instead.
                if (!isCompleted) {
                    chain.proceed(cloneInput)
                } else {
                    handler.sendMessage(msg)
                }
            }

            override fun onAfter() {
                // what 2 is posted only by a completed node with no redirect retry pending.
                if (isCompleted && !redirecting) {
                    handler.sendEmptyMessage(2)
                }
            }
        }
        subscribeObserver(payModel.submitGoogleReceipt(tokens, receiptData), observer)
    }

    /**
     * Takes Any? but acts only on a non-empty String, and returns false when no dynamic host
     * exists.
     */
    private fun setHostEmail(email: Any?): Boolean {
        if (email != null && email is String && email.isNotEmpty()) {
            val dynamicHost = UserCenterHelper.getInstance().getDynamicHost() ?: return false
            dynamicHost.setEmail(email)
            return true
        }
        return false
    }

    //替换hostEmail 替换域名
    private fun replaceHostEmail(email: Any?): Boolean {
        if (email != null && email is String && email.isNotEmpty()) {
            val dynamicHost = UserCenterHelper.getInstance().getDynamicHost() ?: return false
            //与当前域名不同时才替换
            val newDomain = dynamicHost.getHost() != email
            if (newDomain) {
                dynamicHost.setSuffix(email)
            }
            // Returning false for the current host is what stops the observer from looping on the
            // same domain.
            return newDomain
        }
        return false
    }
}
