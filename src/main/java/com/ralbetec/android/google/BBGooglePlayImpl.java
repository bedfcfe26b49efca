/*
 * Implements Google Play billing on top of the BillingManager singleton. init reads the module
 * config and installs its account name as the Security verification key, and then connects.
 * connect opens the billing connection and replays stored orders. pay validates the parameters,
 * queries the product, launches the purchase flow and maps each outcome to a result code for the
 * caller. A single paying flag blocks overlapping purchases. Successful non-sandbox purchases
 * become ReportInAppOrderBean records kept in pendingOrders, mirrored as JSON in the "google_data"
 * preferences, and sent to the server through reportOrder until a callback removes them.
 */
package com.ralbetec.android.google;

import android.app.Activity;
import android.text.TextUtils;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.google.gson.reflect.TypeToken;
import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.android.base.util.L;
import com.ralbetec.android.base.util.SpUtil;
import com.ralbetec.android.google.abs.AbsBuyResultAdapter;
import com.ralbetec.android.google.bean.GoogleConfigBean;
import com.ralbetec.android.google.interfaces.IGoogleQueryCallback;
import com.ralbetec.android.modulelibrary.interfaces.IInitResultListener;
import com.ralbetec.android.modulelibrary.interfaces.IModuleInfo;
import com.ralbetec.android.pay.library.bean.GooglePayParams;
import com.ralbetec.android.pay.library.bean.GooglePurchase;
import com.ralbetec.android.pay.library.bean.ReportInAppOrderBean;
import com.ralbetec.android.pay.library.interfaces.IConnectCallback;
import com.ralbetec.android.pay.library.interfaces.IGooglePay;
import com.ralbetec.android.pay.library.interfaces.IPurchasesPayResultListener;
import com.ralbetec.android.pay.library.mvp.IReportInAppOrderCallback;
import com.ralbetec.android.pay.library.mvp.ReportInAppOrderModelPresenter;
import com.ralbetec.android.pay.library.util.ThreadHelper;
import com.ralbetec.android.util.GsonUtils;
import com.ralbetec.android.util.NetworkUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Description  谷歌支付
 */
public class BBGooglePlayImpl implements IGooglePay {
    /**
     * Set by init from the module config and read by the sandbox checks in supplementTouristOrder
     * and recordPurchase and by the debug-mode flag in reportOrder, so those paths expect init to
     * have run with a module.
     */
    GoogleConfigBean config;

    @Override
    public boolean isPayingCurrentStatus() {
        return isPaying();
    }

    /**
     * Set when doPay starts a product query and reset by each of its result callbacks, by
     * interruptPay or by disconnect; while it is set, doPay ignores new requests.
     */
    private boolean paying;

    /**
     * 是否处于支付中状态
     */
    public boolean isPaying() {
        return paying;
    }

    @Override
    public void interruptPay() {
        // Only a purchase in progress is reset, so the billing callback is cleared only in that
        // case.
        if (isPaying()) {
            setPaying(false);
        }
    }

    /**
     * 设置处于支付中状态
     *
     * @param paying true 处于支付中状态 false支付完成
     */
    public void setPaying(boolean paying) {
        this.paying = paying;
        // Leaving the paying state also drops the buy-result callback that BillingManager holds,
        // and every path that ends a purchase goes through here.
        if (!paying) {
            BillingManager.getInstance().clearBuyResultCallback();
        }
    }

    /**
     * Orders still waiting for a successful server report. After each change the list is saved as
     * JSON under "buy_qurchase_record_map" so it survives restarts, and connect reloads it. The
     * copy-on-write list lets reportPendingOrders iterate while report callbacks add or remove
     * entries.
     */
    final CopyOnWriteArrayList<ReportInAppOrderBean> pendingOrders = new CopyOnWriteArrayList<>();
    private ReportInAppOrderModelPresenter reportPresenter;


    //是否已有记录
    final boolean hasRecord(ReportInAppOrderBean newOrder) {
        // Two orders count as the same when product ID, trade number, merchant number and product
        // type all match; channel, receipt and signature are not compared. Callers use this to
        // keep duplicates out of pendingOrders.
        if (pendingOrders == null || pendingOrders.isEmpty()) {
            return false;
        }
        for (ReportInAppOrderBean reportInAppOrderBean : pendingOrders) {
            if (reportInAppOrderBean.getProductPID().equals(newOrder.getProductPID()) && reportInAppOrderBean.getTradeNo().equals(newOrder.getTradeNo()) &&
                    reportInAppOrderBean.getMerchantNo().equals(newOrder.getMerchantNo()) && (reportInAppOrderBean.getProductType() == newOrder.getProductType())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 是否支持订阅
     */
    @Override
    public boolean areSubscriptionsSupported() {
        return BillingManager.getInstance().isFeatureSupported(BillingClient.FeatureType.SUBSCRIPTIONS);
    }


    /**
     * 连接谷歌服务
     */
    @Override
    public void connect(IConnectCallback connectCallback) {
        // Without network the failure is reported with code -1, and neither the connection nor the
        // replay of stored orders is attempted.
        if (!NetworkUtils.isConnected(BBModuleManager.getContext())) {
            if (connectCallback != null) {
                connectCallback.onConnectedFail(-1, "no net");
            }
            return;
        }
        BillingManager.getInstance().connect(connectCallback);
        // The replay is scheduled whether or not the connection succeeds, and it runs on a worker
        // thread 500 ms after the connect call.
        ThreadHelper.postWorkThread(new Runnable() {
            @Override
            public void run() {
                if (pendingOrders != null && !pendingOrders.isEmpty()) {
                    pendingOrders.clear();
                }
                // The stored JSON replaces what is in memory; when nothing is stored, the list
                // stays cleared and the replay below has nothing to send.
                String json = SpUtil.getNamed("google_data").getString("buy_qurchase_record_map", "");
                if (!TextUtils.isEmpty(json)) {
                    CopyOnWriteArrayList<ReportInAppOrderBean> list = GsonUtils.fromJson(json, new TypeToken<CopyOnWriteArrayList<ReportInAppOrderBean>>() {
                    }.getType());
                    if (list != null && !list.isEmpty()) {
                        pendingOrders.clear();
                        pendingOrders.addAll(list);
                        list.clear();
                    }
                }
                reportPendingOrders();
            }
        }, 500);
    }

    /**
     * 当前是否连接状态
     */
    @Override
    public boolean currentConnectStatus() {
        return BillingManager.getInstance().isConnected();
    }

    /**
     * 断开连接
     */
    @Override
    public void disconnect() {
        // Disconnecting also ends any purchase in progress and clears its pending buy-result
        // callback.
        BillingManager.getInstance().disconnect();
        if (isPaying()) {
            setPaying(false);
        }
    }

    /**
     * 获得配置类
     */
    public GoogleConfigBean getConfig() {
        return config;
    }

    @Override
    public void init(IModuleInfo module, IInitResultListener initResultListener) {
        if (module != null) {
            config = (GoogleConfigBean) module.getModuleConfig();
            // A module without config or account name still gets its listener called with true,
            // and then a NullPointerException stops init before connect runs; with a null module
            // no config is read at all.
            if (config == null || TextUtils.isEmpty(config.getAccountName())) {
                if (initResultListener != null) {
                    initResultListener.onResult(true, "初始化失败，配置信息不全");
                }
                throw new NullPointerException("配置不全，请检查");
            }
            // The account name becomes the static key that Security.verifyPurchase checks
            // signatures against.
            Security.setPublicKey(config.getAccountName());
        }
        if (initResultListener != null) {
            initResultListener.onResult(true, "初始化完成");
        }

        // After a successful connection, owned purchases are restored through BillingManager;
        // connection failures and disconnects are only logged.
        connect(new IConnectCallback() {
            @Override
            public void onConnectedSuccess() {
                L.errorFormat("Google支付", "google连接成功");
                queryPurchases();
            }

            @Override
            public void onConnectedFail(int billingResponseCode, String billingResponseMsg) {
                L.errorFormat("Google支付", "google连接失败，失败状态码：" + billingResponseCode + ", errorMsg :" + billingResponseMsg);
            }

            @Override
            public void onDisConnected() {
                L.errorFormat("Google支付", "google断开连接");
            }
        });
    }

    /**
     * 支付
     *
     * @param activity activity
     * @param builder  GooglePayParams
     * @param listener 支付结果回调
     */
    @Override
    public void pay(Activity activity, GooglePayParams builder, IPurchasesPayResultListener listener) {
        doPay(activity, builder, listener, null);
    }

    /**
     * 支付
     *
     * @param activity    activity
     * @param builder     GooglePayParams
     * @param interceptor 拦截器
     * @param listener    支付结果回调
     */
    @Override
    public void pay(Activity activity, GooglePayParams builder, Interceptor interceptor, IPurchasesPayResultListener listener) {
        doPay(activity, builder, listener, interceptor);
    }

    @Override
    public void queryPurchases() {
        BillingManager.getInstance().restorePurchases();
    }

    @Override
    public void supplementTouristOrder(GooglePurchase purchase, String xTradeNo, String xMerchantNo, String xPayType, int channelID) {
        // In sandbox mode nothing is reported. Otherwise the purchase is rebuilt as a report bean,
        // with the product type derived from xPayType, and sent at once. If it is not yet queued,
        // it is also added to pendingOrders and persisted, and then the whole queue is reported.
        if (!config.isSandbox()) {
            ReportInAppOrderBean bean = new ReportInAppOrderBean();
            bean.setTradeNo(xTradeNo);
            bean.setMerchantNo(xMerchantNo);
            bean.setReceiptData(purchase.getOriginalJson());
            bean.setPackageName(purchase.getPackageName());
            bean.setProductPID(purchase.getSku());
            bean.setProductType(toProductType(xPayType));
            bean.setChannelID(channelID);
            bean.setSign(purchase.getSignature());
            reportOrder(bean);
            if (!hasRecord(bean)) {
                pendingOrders.add(bean);
                SpUtil.getNamed("google_data").putString("buy_qurchase_record_map", GsonUtils.toJson(pendingOrders));
                reportPendingOrders();
            }
        }
    }

    /**
     * 支付
     *
     * @param activity    activity
     * @param builder     GooglePayParams
     * @param interceptor 拦截器
     * @param listener    支付结果回调
     */
    private void doPay(Activity activity, GooglePayParams builder, IPurchasesPayResultListener listener, Interceptor interceptor) {
        // Validation example: a plan switch needs the old SKU ID, its purchase token and a
        // proration mode other than -1. A normal purchase without an interceptor needs a trade
        // number, a merchant number and a channel ID above 0, so channel 0 fails with -1. With an
        // interceptor only the SKU ID is checked, because the interceptor supplies the trade data
        // after payment.
        boolean canPerformPay = !TextUtils.isEmpty(builder.getSkuID());
        if (builder.isSwitchSubsPlan()) {
            canPerformPay = canPerformPay && !TextUtils.isEmpty(builder.getOldSkuID()) && !TextUtils.isEmpty(builder.getOldSkuPurchaseToken())
                    && builder.getReplaceSkuProrationMode() != -1;
        } else {
            if (interceptor == null) {
                canPerformPay = canPerformPay && !TextUtils.isEmpty(builder.getTradeNo()) && !TextUtils.isEmpty(builder.getMerchantNo()) && builder.getChannelID() > 0;
            }
        }
        if (!canPerformPay) {
            L.debugFormat("Google支付", TextUtils.isEmpty(builder.getSkuID()) ? "支付失败 skuId为空" : "支付失败 无效订单信息");
            if (listener != null) {
                listener.onResult("PAY_GOOGLE", -1, null);
            }
            return;
        }
        // A second request while one is running returns without calling its listener.
        if (isPaying()) {
            return;
        }
        setPaying(true);
        // A single SKU is queried, keyed by the pay type string from the params.
        Map<String, List<String>> skusToQueryMap = new HashMap<>();
        List<String> skuList = new ArrayList<>();
        skuList.add(builder.getSkuID());
        skusToQueryMap.put(builder.getPayType(), skuList);
        queryProducts(skusToQueryMap, new IGoogleQueryCallback<Map<String, ProductDetails>>() {
            @Override
            public void onQuerySuccess(Map<String, ProductDetails> response) {
                Collection<ProductDetails> productList = response.values();
                // An empty result ends the purchase with code -1 before any flow is launched.
                if (productList == null || productList.isEmpty()) {
                    L.debugFormat("Google支付", "查询商品失败： 空");
                    setPaying(false);
                    if (listener != null) {
                        listener.onResult("PAY_GOOGLE", -1, null);
                    }
                    return;
                }
                L.debugFormat("Google支付", "查询商品成功");
                // The purchase flow is launched with the first product among the returned map's
                // values.
                List<ProductDetails> skuDetailsList = new ArrayList<>(productList);
                BillingManager.getInstance().launchPurchaseFlow(activity, skuDetailsList.get(0), builder, new AbsBuyResultAdapter() {
                    @Override
                    public void onConsumeError(String errorSkuID, String oldSkuIDPurchaseToken) {
                        L.debugFormat("Google支付", "buy, 订单取消");
                        setPaying(false);
                        if (listener != null) {
                            // Reported with code -2, carrying the failing SKU and the old purchase
                            // token.
                            GooglePurchase googlePurchase = new GooglePurchase();
                            googlePurchase.setSku(errorSkuID);
                            googlePurchase.setPurchaseToken(oldSkuIDPurchaseToken);
                            googlePurchase.setMessage("订单取消");
                            listener.onResult("PAY_GOOGLE", -2, googlePurchase);
                        }
                    }

                    @Override
                    public void onBuyError(String errorSkuID, String oldSkuIDPurchaseToken) {
                        L.debugFormat("Google支付", "buy, 无法购买，因为项目已经拥有");
                        setPaying(false);
                        if (listener != null) {
                            GooglePurchase googlePurchase = new GooglePurchase();
                            googlePurchase.setSku(errorSkuID);
                            googlePurchase.setPurchaseToken(oldSkuIDPurchaseToken);
                            googlePurchase.setMessage("无法购买，因为项目已经拥有");
                            // Items the user already owns return code 4 for subscriptions and 5
                            // for any other pay type, so callers can tell them apart from plain
                            // failures (-1).
                            int payWay;
                            if ("PAY_GOOGLE_SUBSCRIBE".equals(builder.getPayType())) {
                                payWay = 4;
                            } else {
                                payWay = 5;
                            }
                            listener.onResult("PAY_GOOGLE", payWay, googlePurchase);
                        }
                    }

                    @Override
                    public void onPurchaseUpdated(Purchase purchase, String errorSkuID, String oldSkuIDPurchaseToken) {
                        L.debugFormat("Google支付", "buy, 支付成功");
                        setPaying(false);
                        /*******************↓↓↓用于支付交易后业务处理↓↓↓********************/
                        GooglePurchase googlePurchase = GsonUtils.fromJson(purchase.getOriginalJson(), GooglePurchase.class);
                        googlePurchase.setOriginalJson(purchase.getOriginalJson());
                        googlePurchase.setSignature(purchase.getSignature());
                        googlePurchase.setSku(Utils.getFirstProductId(purchase));
                        //如果支付过程中不需要单独向业务服务器发起请求来获取tradeNO和merchantNo，调用此分支
                        if (interceptor == null) {
                            // The trade data comes straight from the pay params, which validation
                            // required because no interceptor is set.
                            recordPurchase(listener, builder, purchase, googlePurchase, builder.getTradeNo(), builder.getMerchantNo(), builder.getChannelID());
                            return;
                        }
                        //如果支付过程中需要单独向业务服务器发起请求来获取tradeNO和merchantNo，调用此分支
                        interceptor.intercept(googlePurchase, bundle -> {
                            // The interceptor's bundle must hold "tradeNo", "merchantNo" and
                            // "channelID"; recordPurchase runs only when the interceptor invokes
                            // this callback.
                            String tradeNo = bundle.getString("tradeNo");
                            String merchantNo = bundle.getString("merchantNo");
                            int channelId = bundle.getInt("channelID");
                            recordPurchase(listener, builder, purchase, googlePurchase, tradeNo, merchantNo, channelId);
                        });
                    }

                    @Override
                    public void onBuyResponse(String errorSkuID, String oldSkuIDPurchaseToken, int billingResponseCode, String billingResponseMsg) {
                        L.debugFormat("Google支付", "buy, 支付失败 errorCode:" + billingResponseCode);
                        setPaying(false);
                        if (listener != null) {
                            GooglePurchase googlePurchase = new GooglePurchase();
                            googlePurchase.setSku(errorSkuID);
                            googlePurchase.setPurchaseToken(oldSkuIDPurchaseToken);
                            googlePurchase.setErrorCode(billingResponseCode);
                            googlePurchase.setMessage(billingResponseMsg);
                            // Failures carry the billing response code and message, with result
                            // code -1.
                            listener.onResult("PAY_GOOGLE", -1, googlePurchase);
                        }
                    }

                    @Override
                    public void onBuyCancel() {
                        L.debugFormat("Google支付", "buy, 切换订阅套餐成功");
                        setPaying(false);
                        if (listener != null) {
                            // Reports code 0 with no purchase object, unlike the success path in
                            // recordPurchase.
                            listener.onResult("PAY_GOOGLE", 0, null);
                        }
                    }
                });
            }

            @Override
            public void onQueryFail(Exception exception) {
                L.debugFormat("Google支付", "查询商品失败： " + exception.getMessage());
                // Query errors end the purchase with code -1 and no purchase object.
                setPaying(false);
                if (listener != null) {
                    listener.onResult("PAY_GOOGLE", -1, null);
                }
            }
        });
    }

    private void recordPurchase(IPurchasesPayResultListener listener, GooglePayParams builder, Purchase purchase, GooglePurchase googlePurchase, String xTradeNo, String xMerchantNo, int channelID) {
        // The listener hears code 0 with the purchase before any server report, so its result does
        // not depend on reporting. Sandbox configs stop after that. Otherwise the order is queued
        // once, persisted, and the whole queue is reported; only reportOrder's callbacks take the
        // entry off the queue.
        if (listener != null) {
            if (googlePurchase != null) {
                googlePurchase.setMessage("支付成功");
            }
            listener.onResult("PAY_GOOGLE", 0, googlePurchase);
        }
        if (config.isSandbox()) {
            return;
        }
        ReportInAppOrderBean bean = new ReportInAppOrderBean();
        bean.setTradeNo(xTradeNo);
        bean.setMerchantNo(xMerchantNo);
        bean.setReceiptData(purchase.getOriginalJson());
        bean.setPackageName(purchase.getPackageName());
        bean.setProductPID(Utils.getFirstProductId(purchase));
        bean.setProductType(toProductType(builder.getPayType()));
        bean.setChannelID(channelID);
        bean.setSign(purchase.getSignature());
        if (pendingOrders == null) {
            reportOrder(bean);
        } else {
            if (!hasRecord(bean)) {
                pendingOrders.add(bean);
                SpUtil.getNamed("google_data").putString("buy_qurchase_record_map", GsonUtils.toJson(pendingOrders));
            }
            if (!pendingOrders.isEmpty()) {
                reportPendingOrders();
            }
        }
    }

    //支付类型转换为上报的商品类型：0 消耗型，1 非消耗型，2 订阅
    final int toProductType(String groupPayType) {
        if ("PAY_GOOGLE_CONSUMABLE".equals(groupPayType)) {
            return 0;
        } else if ("PAY_GOOGLE_NONCONSUMABLE".equals(groupPayType)) {
            return 1;
        } else if ("PAY_GOOGLE_SUBSCRIBE".equals(groupPayType)) {
            return 2;
        } else {
            // A null or unrecognized pay type is reported as consumable (0); for example
            // "PAY_GOOGLE_SUBSCRIBE" gives 2, but "PAY_GOOGLE_OTHER" gives 0.
            return 0;
        }
    }

    /**
     * 查询商品
     */
    private void queryProducts(Map<String, List<String>> skusToQueryMap, IGoogleQueryCallback skuDetailsResponseListener) {
        BillingManager.getInstance().queryAllProducts(skusToQueryMap, skuDetailsResponseListener);
    }

    //向服务器上报订单信息
    final void reportOrder(ReportInAppOrderBean bean) {
        // The presenter is created on first use and reused after that. The callbacks keep
        // pendingOrders as the retry queue: success removes the bean, a failure with isAisleError
        // true also removes it, and any other failure makes sure the bean is queued, so the next
        // connect or report pass sends it again.
        if (this.reportPresenter == null) {
            this.reportPresenter = new ReportInAppOrderModelPresenter();
        }
        reportPresenter.reportInAppOrder(config.isDebugMode(), bean, new IReportInAppOrderCallback() {
            @Override
            public void submitSuccess(ReportInAppOrderBean reportBean) {
                L.errorFormat("Google支付", "数据上报成功");
                if (pendingOrders != null && hasRecord(reportBean)) {
                    pendingOrders.remove(reportBean);
                    SpUtil.getNamed("google_data").putString("buy_qurchase_record_map", GsonUtils.toJson(pendingOrders));
                }
            }

            @Override
            public void submitFail(boolean isAisleError, ReportInAppOrderBean reportBean) {
                L.errorFormat("Google支付", "数据上报失败");
                if (isAisleError) {
                    if (pendingOrders != null && hasRecord(reportBean)) {
                        pendingOrders.remove(reportBean);
                        SpUtil.getNamed("google_data").putString("buy_qurchase_record_map", GsonUtils.toJson(pendingOrders));
                    }
                } else {
                    if (pendingOrders != null && !hasRecord(reportBean)) {
                        pendingOrders.add(reportBean);
                        SpUtil.getNamed("google_data").putString("buy_qurchase_record_map", GsonUtils.toJson(pendingOrders));
                    }
                }
            }
        });
    }

    //向服务器批量上报待上报的订单信息
    final void reportPendingOrders() {
        // Each queued order is sent on its own. Copy-on-write iteration walks a snapshot, so
        // callbacks that remove entries during the loop neither throw nor change which beans are
        // sent.
        if (pendingOrders == null || pendingOrders.isEmpty()) {
            return;
        }
        for (ReportInAppOrderBean bean : pendingOrders) {
            reportOrder(bean);
        }
    }
}
