/*
 * Runs a Google Play purchase with no UI of its own, taking the package JSON and channel list from
 * the intent extras. bindDataEvent drives the sequence: it registers with EventBus, parses the
 * package, checks Play Pass, then calls connectGooglePlay. That method's success callback calls
 * startPurchase, which builds a Bundle of purchase parameters and a PayMapReporter and passes both
 * to startPayFlow's fixed chain of flow nodes. The outcome arrives as a PayResultEvent on the main
 * thread, which shows a single-button dialog whose button or dismissal closes the page. onDestroy
 * releases the shared payHandler, callbackParams and EventBus registration.
 */
package com.ralbetec.jalnoren.recommend.overseas.pay.core.ui

import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import com.alibaba.android.arouter.facade.annotation.Route
import com.google.gson.reflect.TypeToken
import com.ralbetec.android.base.BBModuleManager
import com.ralbetec.android.pay.library.helper.GooglePayAssistHelper
import com.ralbetec.android.pay.library.interfaces.IConnectCallback
import com.ralbetec.android.util.GsonUtils
import com.ralbetec.android.util.StringUtils
import com.ralbetec.jalnoren.recommend.overseas.account.pay.event.PayResultEvent
import com.ralbetec.jalnoren.recommend.overseas.account.vip.bean.PayPackageInfoArgBean
import com.ralbetec.jalnoren.recommend.overseas.account.vip.bean.VipPayChannelInfo
import com.ralbetec.jalnoren.recommend.overseas.base.account.helper.UserCenterHelper
import com.ralbetec.jalnoren.recommend.overseas.base.component.page.BaseActivity
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.TipDialogSingleBtnCallback
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.TipSingleBtnDialog
import com.ralbetec.jalnoren.recommend.overseas.base.tips.ToastTips
import com.ralbetec.jalnoren.recommend.overseas.base.vip.pay.chain.RealFlowChain
import com.ralbetec.jalnoren.recommend.overseas.base.vip.pay.flownode.QueryPurchaseRecordNode
import com.ralbetec.jalnoren.recommend.overseas.base.vip.pay.flownode.RecoverAccountNode
import com.ralbetec.jalnoren.recommend.overseas.base.vip.pay.google.PlayPassHelper
import com.ralbetec.jalnoren.recommend.overseas.base.vip.pay.handler.PayHandler
import com.ralbetec.jalnoren.recommend.overseas.googlepay.R
import com.ralbetec.jalnoren.recommend.overseas.googlepay.databinding.ActivityGooglePayBinding
import com.ralbetec.jalnoren.recommend.overseas.pay.core.ext.CallbackExt
import com.ralbetec.jalnoren.recommend.overseas.pay.core.ext.ConnectCallbackParams
import com.ralbetec.jalnoren.recommend.overseas.pay.core.flownode.CheckPurchaseConditionNode
import com.ralbetec.jalnoren.recommend.overseas.pay.core.flownode.CreateOrderNode
import com.ralbetec.jalnoren.recommend.overseas.pay.core.flownode.GooglePlayPayNode
import com.ralbetec.jalnoren.recommend.overseas.pay.core.flownode.PayDoneNode
import com.ralbetec.jalnoren.recommend.overseas.pay.core.flownode.QueryOrderStatusNode
import com.ralbetec.jalnoren.recommend.overseas.pay.core.report.PayMapReporter
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * desc   : 谷歌支付主Activity
 */
@Route(path = "/googlepay/pay_activity")
class GooglePayHostActivity : BaseActivity<ActivityGooglePayBinding>() {
    override val pageName: String get() = "Google支付页"

    //连接回调参数包装类
    private var callbackParams: ConnectCallbackParams? = null

    //支付参数
    private var payPackageInfo: PayPackageInfoArgBean? = null

    //支付Handler
    private val payHandler by lazy { PayHandler(this) }

    //通道列表
    private val channelList by lazy {
        // Parsed lazily on first access from the "channel_list" extra; it is null when the extras
        // or that key are absent, and startPurchase reads only its first entry.
        intent?.extras?.getString("channel_list")?.let {
            GsonUtils.fromJson<List<VipPayChannelInfo>>(it, object : TypeToken<List<VipPayChannelInfo>>() {}.type)
        }
    }

    override fun getViewBinding(): ActivityGooglePayBinding {
        return ActivityGooglePayBinding.inflate(layoutInflater)
    }

    override fun initView(savedInstanceState: Bundle?) {
        // nothing
    }

    override fun bindViewEvent() {
        // nothing
    }

    override fun bindDataEvent() {
        // The guard prevents a second registration, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        val extras = this.intent.extras
        if (extras != null) {
            // With no extras at all, payPackageInfo stays null, so the connection below can
            // succeed without ever starting a purchase.
            val json = extras.getString("package_json", "") ?: ""
            try {
                payPackageInfo = GsonUtils.fromJson(json, PayPackageInfoArgBean::class.java)
            } catch (e: Exception) {
                e.printStackTrace()
                ToastTips.showShortRes(R.string.googlepay_pay_error)
                finish()
                return
            }
        }
        // With Play Pass active, the page closes without connecting or buying anything.
        if (PlayPassHelper.isPlayPass()) {
            closeActivity()
            return
        }
        // Reached only when parsing did not throw and Play Pass is inactive.
        connectGooglePlay()
    }

    /**
     * 连接google play
     */
    private fun connectGooglePlay() {
        // The meaning of messages 1 and 2 lives in PayHandler; this method sends 1 before
        // connecting and sends 2 only when the connection fails.
        payHandler.sendEmptyMessage(1)
        val params = ConnectCallbackParams().also {
            it.callback = object : IConnectCallback {
                override fun onConnectedSuccess() {
                    // The purchase starts only if a non-null package bean was parsed in
                    // bindDataEvent.
                    payPackageInfo?.let {
                        startPurchase(it)
                    }
                }

                override fun onConnectedFail(errCode: Int, errMsg: String) {
                    // Failure finishes with plain finish rather than closeActivity, so the default
                    // exit transition still plays.
                    payHandler.sendEmptyMessage(2)
                    ToastTips.showShortRes(R.string.googlepay_pay_error)
                    finish()
                }

                override fun onDisConnected() {
                }

            }
        }
        // Stored before connecting so that onDestroy can clear the wrapper even if no connection
        // result ever arrives.
        callbackParams = params
        GooglePayAssistHelper.connect(CallbackExt.getFixedConnectCallback(params))
    }

    /**
     * 开始进行内购售卖
     */
    private fun startPurchase(packageArgBean: PayPackageInfoArgBean) {
        val params = Bundle()
        val packageID = packageArgBean.packageId
        val packageName = packageArgBean.name
        val isSubscribeType = packageArgBean.isSubscribeType
        val subscribeIdList = packageArgBean.subscribeIdList
        val groupId = packageArgBean.vipGroupId
        // Same "2001" rule as PayMapReporter, applied here to the numeric vipGroupId.
        val isSvip = groupId == 2001
        //埋点报告 Map
        val reportMap = PayMapReporter()
        // These keys are the ones PayMapReporter reads when it builds event names and resource
        // beans for reporting.
        reportMap.put("orderPackageId", packageID.toString())
        reportMap.put("orderPackageName", packageArgBean.nameInProductServer)
        reportMap.put("orderPackageType", packageArgBean.vipGroupId.toString())
        reportMap.put("Resource", packageArgBean.resourceBean.resource)
        reportMap.put(
            "MediaID", packageArgBean.resourceBean.videoId ?: ""
        )
        reportMap.put(
            "AlbumID", packageArgBean.resourceBean.videoAlbumId ?: ""
        )
        reportMap.put("AppID", packageArgBean.resourceBean.packageGameId ?: "")
        // The id is put only when it is positive, so a zero or negative id leaves the "packageID"
        // key absent instead of sending it.
        if (packageID > 0) {
            //包id
            params.putLong("packageID", packageID)
        }
        params.putString("packageName", packageName)
        //支付渠道ID
        val channelID = if (channelList.isNullOrEmpty()) 0 else channelList!![0].channelID.toInt()
        params.putInt("channelID", channelID)
        //设置支付类型 (订阅or一次性商品)
        val type =
            if (isSubscribeType) "PAY_GOOGLE_SUBSCRIBE" else "PAY_GOOGLE_CONSUMABLE"
        params.putString("payType", type)
        // The SKU list is added only when it is non-empty, so downstream nodes see the key only
        // for packages that carry subscription ids.
        if (!subscribeIdList.isNullOrEmpty()) {
            //订阅ids
            params.putStringArrayList(
                "vipPackageSkuIdList",
                subscribeIdList as java.util.ArrayList<String>
            )
        }
        //一次性商品ID
        params.putString("skuID", packageArgBean.skuId)
        //设置是否是SVIP支付
        params.putBoolean("is_svip", isSvip)
        //订阅的offerToken
        params.putString(
            "subscription_offer_token",
            packageArgBean.subscriptionOfferToken
        )
        //判断用户是否已登录
        if (UserCenterHelper.getInstance().isLoggedIn) {
            // A logged-out user instead gets the page closed with no purchase attempt and no
            // result dialog.
            startPayFlow(params, reportMap)
        } else {
            //关闭页面
            closeActivity()
        }
    }

    private fun startPayFlow(params: Bundle?, reportMap: PayMapReporter) {
        val payDoneNode = PayDoneNode(payHandler, lifecycleScope)
        // This local shares its class's name, so later in this method the name refers to the node
        // instance.
        val QueryPurchaseRecordNode = QueryPurchaseRecordNode(this, null, payHandler, reportMap)
        val checkPurchaseConditionNode =
            CheckPurchaseConditionNode(supportFragmentManager, this, null, payHandler, reportMap)
        val recoverAccountNode =
            RecoverAccountNode(lifecycleOwner = this, callback = null, handler = payHandler)
        val createOrderNode = CreateOrderNode(this, null, payHandler, reportMap)
        val googlePayNode = GooglePlayPayNode(this, null, payHandler, reportMap)
        val queryOrderStatusNode = QueryOrderStatusNode(this, null, payHandler)
        // Nodes run in exactly this order, and each receives params through the chain. Only nodes
        // given reportMap report events through it.
        RealFlowChain.start(
            QueryPurchaseRecordNode
        ).addNode(recoverAccountNode)
            .addNode(checkPurchaseConditionNode)
            .addNode(createOrderNode)
            .addNode(googlePayNode)
            .addNode(queryOrderStatusNode)
            .addNode(payDoneNode).execute(params)
    }


    override fun onDestroy() {
        super.onDestroy()
        // Clears the connection wrapper, then drops every pending message and callback on
        // payHandler, since a null token matches all of them.
        callbackParams?.clearCallback()
        payHandler.removeCallbacksAndMessages(null)
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * Delivered on the main thread because both outcomes show a dialog through
     * supportFragmentManager.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessagePayResultEvent(payResultEvent: PayResultEvent) {
        when {
            // A true payResult shows the success dialog and anything else the failure dialog;
            // isSubscribeType only chooses the title text.
            payResultEvent.payResult -> {
                showPaySuccessDialog(payResultEvent.isSubscribeType)
            }
            else -> {
                showPayFailDialog(payResultEvent.isSubscribeType)
            }
        }
    }


    /**
     * 显示支付失败提示弹窗
     */
    private fun showPayFailDialog(subscribe: Boolean) {
        // Both branches share the retry description; only the title differs between subscription
        // and one-time purchase.
        when {
            subscribe -> {
                //订阅制文案
                val title = StringUtils.getString(R.string.googlepay_dialog_subscribe_fail)
                val desc = StringUtils.getString(R.string.googlepay_dialog_try)
                showTipDialog(title, desc)
            }
            else -> {
                //非订阅制文案
                val title = StringUtils.getString(R.string.googlepay_dialog_buy_fail)
                val desc = StringUtils.getString(R.string.googlepay_dialog_try)
                showTipDialog(title, desc)
            }
        }
    }

    private fun showTipDialog(
        title: String,
        desc: String
    ) {
        // The button text comes from the module context returned by BBModuleManager rather than
        // from this activity.
        val firstMsgBtnText: String = BBModuleManager.getContext().getString(R.string.common_ok)
        // The button click and any dismissal, including an outside tap, both call closeActivity,
        // so every result dialog ends the activity.
        TipSingleBtnDialog.newInstance(
            title,
            firstMsgBtnText, desc,
            object : TipDialogSingleBtnCallback {
                override fun onSecondBtnClick() {
                    closeActivity()
                }

                override fun dismiss(isClickOutside: Boolean) {
                    closeActivity()
                }

                override fun onShow() {
                }
            }).show(supportFragmentManager, "TipDialog")
    }

    /**
     * 无转场动画地关闭页面
     */
    private fun closeActivity() {
        finish()
        // Zero resource ids for both animations turn off the exit transition; the call takes
        // effect because it follows finish.
        overridePendingTransition(0, 0)
    }

    /**
     * 显示支付成功提示弹窗
     */
    private fun showPaySuccessDialog(subscribe: Boolean) {
        // One description is shared by both outcomes; only the title reflects subscription versus
        // one-time purchase.
        val desc: String = StringUtils.getString(R.string.googlepay_dialog_success_desc)
        when {
            subscribe -> {
                //订阅制文案
                val title: String =
                    StringUtils.getString(R.string.googlepay_dialog_subscribe_success)
                showTipDialog(title, desc)
            }
            else -> {
                //非订阅制文案
                val title = StringUtils.getString(R.string.googlepay_dialog_buy_success)
                showTipDialog(title, desc)
            }
        }
    }
}
