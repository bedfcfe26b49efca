/*
 * Wraps one Play Billing client in a process-wide singleton that connects, queries product
 * details, launches purchases and settles them. Purchases reach handlePurchases from
 * onPurchasesUpdated or restorePurchases; it checks each one and sends consumables through
 * save-token, deliver and consume, and non-consumables and subscriptions through acknowledge. The
 * route is chosen from skuListMap, lists of product IDs under "PAY_GOOGLE_CONSUMABLE",
 * "PAY_GOOGLE_NONCONSUMABLE" and "PAY_GOOGLE_SUBSCRIBE", filled by queryAllProducts and reloaded
 * on each successful connection. Calls that need the service go through runWhenConnected, and most
 * results are posted to the UI thread through ThreadHelper.
 */
package com.ralbetec.android.google;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.android.base.util.L;
import com.ralbetec.android.base.util.SpUtil;
import com.ralbetec.android.google.impl.SimpleOwnedPurchaseCallback;
import com.ralbetec.android.google.interfaces.IBuyResultCallback;
import com.ralbetec.android.google.interfaces.IGoogleQueryCallback;
import com.ralbetec.android.google.interfaces.IOwnedPurchasesCallback;
import com.ralbetec.android.google.interfaces.IOwnedPurchasesWithConsumableCallback;
import com.ralbetec.android.google.task.ConnectTask;
import com.ralbetec.android.google.task.QueryTask;
import com.ralbetec.android.pay.library.bean.GooglePayParams;
import com.ralbetec.android.pay.library.interfaces.IConnectCallback;
import com.ralbetec.android.pay.library.util.ThreadHelper;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/**
 * Description:谷歌支付核心管理类
 */
public class BillingManager implements PurchasesUpdatedListener {

    /**
     * Volatile so the double-checked locking in getInstance sees a fully built manager; disconnect
     * resets it to null so the next getInstance builds a new client.
     */
    private static volatile BillingManager instance;
    /**
     * Built once with this as its listener, so every purchase result from a billing flow comes
     * back through onPurchasesUpdated.
     */
    private final BillingClient billingClient;
    /**
     * Set true only by a successful onBillingSetupFinished and false on service disconnect, failed
     * setup or disconnect(); runWhenConnected reads it to decide whether to connect first.
     */
    private boolean connected;
    /**
     * Tokens whose consume has been scheduled, created lazily in consumePurchase; a token already
     * here is not consumed again, and the set is emptied whenever any consume answers.
     */
    private Set pendingConsumeTokens;
    /**
     * Set by connect and told of setup success, setup failure and service disconnects for every
     * startConnection, including those opened by runWhenConnected.
     */
    private IConnectCallback connectCallback;
    /**
     * Maps a product-type key to a list of product ID strings; handlePurchases uses it to choose
     * consume or acknowledge, and BBGooglePlayHelper.removeSku is applied to it after either
     * succeeds.
     */
    private Map skuListMap;
    /**
     * Purchased items keyed by first product ID, accumulated over handlePurchases calls and
     * cleared only by restorePurchases; a later purchase with the same ID replaces the earlier
     * one.
     */
    private final Map ownedPurchases = new HashMap<>();
    /**
     * The reserved Play test product IDs; purchases of these skip the signature check in
     * handlePurchases.
     */
    private final List testSkus = new ArrayList<>();
    /**
     * Callback of the latest launchPurchaseFlow, stored just before the flow starts and used by
     * onPurchasesUpdated and handlePurchases until clearBuyResultCallback drops it.
     */
    private IBuyResultCallback buyResultCallback;
    /**
     * Created once in the constructor and passed to every deliver and consume step for
     * consumables.
     */
    private IOwnedPurchasesWithConsumableCallback consumableCallback;
    /**
     * Created once in the constructor; receives the owned-purchase map and acknowledge outcomes
     * for non-consumables and subscriptions.
     */
    private IOwnedPurchasesCallback ownedPurchasesCallback;


    /**
     * Only getInstance calls this, with the context from BBModuleManager.
     */
    private BillingManager(Context context) {
        testSkus.add("android.test.purchased");
        testSkus.add("android.test.canceled");
        testSkus.add("android.test.item_unavailable");
        skuListMap = new HashMap();
        L.f("Google支付", "初始化BillingClient");
        // Runs once here, ahead of every ThreadHelper.postUiThread call this class makes.
        ThreadHelper.init();
        //消耗品回调
        consumableCallback = new PurchaseWithConsumableImpl();
        //非消耗品、订阅回调
        ownedPurchasesCallback = new PurchaseCallBackImpl();
        // Pending one-time purchases are enabled, so results may hold PENDING purchases;
        // handlePurchases logs them and reports them to the buy callback as code 6 until they turn
        // PURCHASED.
        billingClient = BillingClient.newBuilder(context)
                .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
                .setListener(this)
                .build();
    }

    /**
     * Reads the saved-token flag and product ID when called, then runs deliverPurchase on the UI
     * thread with those values.
     */
    private void deliverOnUiThread(final Purchase purchase, final IBuyResultCallback buyResultCallback, final IOwnedPurchasesWithConsumableCallback consumableCallback) {
        ThreadHelper.postUiThread(() -> deliverPurchase(purchase, isTokenSaved(purchase.getPurchaseToken()), Utils.getFirstProductId(purchase), purchase.getPurchaseToken(), buyResultCallback, consumableCallback));
    }

    /**
     * Reads the persisted token set, adds the token and writes it back; the productId is only
     * checked for emptiness and is not stored. Returns false without writing when either string is
     * empty, and that result decides delivery success in onDeliveryResult.
     */
    private boolean savePurchaseToken(String productId, String token) {
        if (!TextUtils.isEmpty(productId) && !TextUtils.isEmpty(token)) {
            Set set = SpUtil.getNamed("google_data").getStringSet("purchasetokenSet", new HashSet());
            set.add(token);
            return SpUtil.getNamed("google_data").putStringSet("purchasetokenSet", set);
        }
        return false;
    }

    /**
     * When connected the runnable runs at once on the caller's thread; otherwise a new connection
     * is opened and the runnable runs only if that setup succeeds.
     */
    private void runWhenConnected(Runnable runnable) {
        if (this.connected) {
            runnable.run();
        } else {
            startConnection(runnable);
        }
    }

    /**
     * 获取单例实现类，双重判空确保线程安全
     */
    public static BillingManager getInstance() {
        // First check skips the lock once the instance exists; the second, inside the lock, stops
        // two threads that both saw null from building two clients.
        if (instance == null) {
            synchronized (BillingManager.class) {
                if (instance == null) {
                    instance = new BillingManager(BBModuleManager.getContext());
                }
            }
        }
        return instance;
    }

    /**
     * 发货
     */
    private void onDeliveryResult(final Purchase purchase, final Boolean isDeliver, final String productId, final String token, final IBuyResultCallback buyResultCallback, final IOwnedPurchasesWithConsumableCallback consumableCallback) {
        // isDeliver is the result of savePurchaseToken; only a saved token moves on to consume. A
        // failed save is reported to consumableCallback with code 6, and buyResultCallback is not
        // told.
        if (isDeliver) {
            L.f("Google支付", productId + " 发货成功");
            consumePurchase(purchase, buyResultCallback, consumableCallback);
        } else {
            L.d("Google支付", productId + " 发货失败");
            if (consumableCallback != null) {
                consumableCallback.onError(6, productId + "delivery fail");
            }
        }

    }

    /**
     * 根据不同的条件处理发货
     */
    private void deliverPurchase(final Purchase purchase, final Boolean isTokenSaved, final String productId, final String token, final IBuyResultCallback buyResultCallback, final IOwnedPurchasesWithConsumableCallback consumableCallback) {
        // A token already in the saved set was delivered before, for example when a previous
        // consume failed and restorePurchases returned the purchase again, so it goes straight to
        // consume without a second delivery. Example: first pass for token T saves T and consumes;
        // if that consume fails, the next pass finds T saved and only consumes.
        if (isTokenSaved) {
            consumePurchase(purchase, buyResultCallback, consumableCallback);
        } else {
            // savePurchaseToken runs inside the posted runnable, so the token is written on the UI
            // thread just before onDeliveryResult uses the result.
            ThreadHelper.postUiThread(() -> onDeliveryResult(purchase, savePurchaseToken(productId, token), productId, token, buyResultCallback, consumableCallback));
        }
    }

    /**
     * 消耗商品
     * @param  purchase  购买对像
     * @param  buyResultCallback  购买结果回调
     * @param  consumableCallback  消耗商品结果回调
     */
    private void consumePurchase(final Purchase purchase, final IBuyResultCallback buyResultCallback, final IOwnedPurchasesWithConsumableCallback consumableCallback) {
        // The contains check only applies once the set exists, since a freshly created set is
        // empty.
        if (this.pendingConsumeTokens == null) {
            this.pendingConsumeTokens = new HashSet();
        } else if (this.pendingConsumeTokens.contains(purchase.getPurchaseToken())) {
            L.f("Google支付", "令牌已经被安排使用");
            return;
        }

        // The token is recorded before the consume is requested, so a second call for the same
        // purchase while this one is outstanding returns early.
        this.pendingConsumeTokens.add(purchase.getPurchaseToken());

        ConsumeResponseListener listener = (billingResult, purchaseToken) -> {
            // Clears every pending token, not just this one, so after any consume response any
            // token can be scheduled again.
            pendingConsumeTokens.clear();
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                L.f("Google支付", "消耗成功, Purchase Token: " + purchaseToken);
                // The consumed product ID is taken out of skuListMap through
                // BBGooglePlayHelper.removeSku.
                BBGooglePlayHelper.removeSku(BillingManager.this.skuListMap, Utils.getFirstProductId(purchase));
                if (consumableCallback != null) {
                    consumableCallback.onMessage(Utils.getFirstProductId(purchase), purchaseToken);
                }
            } else {
                L.f("Google支付", "消耗失败, message: " + billingResult.getDebugMessage());
                if (consumableCallback != null) {
                    consumableCallback.onError(billingResult.getResponseCode(), billingResult.getDebugMessage());
                }
                L.f("Google支付", "onConsumeResponse: " + billingResult.getDebugMessage());
            }
        };
        // Consume is sent only once connected; the listener above is called by the billing client,
        // not posted to the UI thread here.
        runWhenConnected(() -> {
            ConsumeParams consumeParams = ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
            billingClient.consumeAsync(consumeParams, listener);
        });
    }

    /**
     * True only when this exact token was stored by savePurchaseToken.
     */
    private boolean isTokenSaved(String token) {
        Set set = SpUtil.getNamed("google_data").getStringSet("purchasetokenSet", new HashSet());
        return set != null && set.contains(token);
    }

    private String toErrorMessage(BillingResult billingResult) {
        String errorMessage;
        // A non-empty debug message is appended in parentheses; example: code 1 with debug text
        // "x" gives the user-cancel string followed by "(x)".
        String debugMessage = TextUtils.isEmpty(billingResult.getDebugMessage()) ? "" : "(" + billingResult.getDebugMessage() + ")";
        // Cases are the raw BillingResponseCode values from -3 to 8; codes 3 and 5 share one
        // message and any other code gets the default text.
        switch (billingResult.getResponseCode()) {
            case -3:
                errorMessage = BBModuleManager.getContext().getString(R.string.replaceable_google_service_timeout);
                break;
            case -2:
                errorMessage = BBModuleManager.getContext().getString(R.string.replaceable_google_pay_not_supported);
                break;
            case -1:
                errorMessage = BBModuleManager.getContext().getString(R.string.replaceable_google_player_service_no_available);
                break;
            case 0:
                errorMessage = BBModuleManager.getContext().getString(R.string.replaceable_google_pay_success);
                break;
            case 1:
                errorMessage = BBModuleManager.getContext().getString(R.string.replaceable_google_user_cancel);
                break;
            case 2:
                errorMessage = BBModuleManager.getContext().getString(R.string.replaceable_google_service_disconnect);
                break;
            case 3:
            case 5:
                errorMessage = BBModuleManager.getContext().getString(R.string.replaceable_google_service_unavailable);
                break;
            case 4:
                errorMessage = BBModuleManager.getContext().getString(R.string.replaceable_google_goods_no_sale);
                break;
            case 6:
                errorMessage = BBModuleManager.getContext().getString(R.string.replaceable_google_api_serious_error);
                break;
            case 7:
                errorMessage = BBModuleManager.getContext().getString(R.string.replaceable_google_already_owned);
                break;
            case 8:
                errorMessage = BBModuleManager.getContext().getString(R.string.replaceable_google_no_owned);
                break;
            default:
                errorMessage = BBModuleManager.getContext().getString(R.string.replaceable_google_unable_to_access_service);
                break;
        }

        return errorMessage + debugMessage;
    }

    /**
     * Two passes over the list: the first records purchased items in ownedPurchases and reports
     * the whole map, the second checks each purchase and routes it to consume or acknowledge.
     * Purchases must be non-null here.
     */
    final void handlePurchases(List<Purchase> purchases) {
        L.f("Google支付", "购买列表数量: " + purchases.size());
        // An empty list only logs; no callback is called.
        if (purchases.size() <= 0) {
            L.f("Google支付", "没有购买商品");
        } else {
            for (Purchase purchase : purchases) {
                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                    ownedPurchases.put(Utils.getFirstProductId(purchase), purchase);
                } else if (purchase.getPurchaseState() == Purchase.PurchaseState.PENDING) {
                    L.f("Google支付", "待付款的商品: " + Utils.getFirstProductId(purchase));
                }
            }
            // Gets the whole accumulated map, including purchases from earlier calls, before any
            // purchase of this call is verified.
            if (ownedPurchasesCallback != null) {
                ownedPurchasesCallback.onSuccess(ownedPurchases);
            }
            if (skuListMap != null) {
                for (Purchase purchase : purchases) {
                    String productId = Utils.getFirstProductId(purchase);
                    if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                        // The lists are read again for each purchase, so removeSku calls made by
                        // earlier consumes show up for later purchases in the same loop.
                        List inAppConsumableSkuList = (List) skuListMap.get("PAY_GOOGLE_CONSUMABLE");
                        List inAppNotConsumableSkuList = (List) skuListMap.get("PAY_GOOGLE_NONCONSUMABLE");
                        List subscriptionSkuList = (List) skuListMap.get("PAY_GOOGLE_SUBSCRIBE");
                        // Non-consumable and subscription IDs are merged because both are settled
                        // the same way, by acknowledgment.
                        List confirmSku = new ArrayList();
                        if (inAppNotConsumableSkuList != null) {
                            L.d("Google支付", "确认过程中, inAppNotConsumableSkuList:" + inAppNotConsumableSkuList.size());
                            confirmSku.addAll(inAppNotConsumableSkuList);
                        }
                        if (subscriptionSkuList != null) {
                            L.d("Google支付", "确认过程中, subscriptionSkuList:" + subscriptionSkuList.size());
                            confirmSku.addAll(subscriptionSkuList);
                        }
                        // Test product IDs pass directly; any other purchase needs
                        // Security.verifyPurchase to accept its original JSON and signature.
                        if (testSkus.contains(Utils.getFirstProductId(purchase)) || Security.verifyPurchase(purchase.getOriginalJson(), purchase.getSignature())) {
                            if (buyResultCallback != null) {
                                // Reported before routing, so the buy callback hears of every
                                // verified purchase even when its ID is in no list.
                                buyResultCallback.onPurchaseUpdated(purchase, productId, purchase.getPurchaseToken());
                            }
                            // The consumable check comes first, so an ID listed both as consumable
                            // and as non-consumable is consumed, not acknowledged. An ID in no
                            // list is not settled here at all.
                            if (inAppConsumableSkuList != null && inAppConsumableSkuList.contains(productId)) {
                                L.d("Google支付", "确认过程中,inAppConsumableSkuList:" + inAppConsumableSkuList.size());
                                L.d("Google支付", "消耗品确认");
                                deliverOnUiThread(purchase, buyResultCallback, consumableCallback);
                            } else if (confirmSku.contains(productId)) {
                                L.d("Google支付", "非消耗品、订阅确认");
                                // Only unacknowledged purchases are sent to Play; an already
                                // acknowledged one is reported through onMessage directly.
                                if (!purchase.isAcknowledged()) {
                                    acknowledgePurchase(purchase, ownedPurchasesCallback);
                                } else if (ownedPurchasesCallback != null) {
                                    ownedPurchasesCallback.onMessage(productId, purchase.getPurchaseToken());
                                }
                            }
                        } else {
                            L.d("Google支付", purchase.getOriginalJson() + " 签名校验不通过 ");
                            if (buyResultCallback != null) {
                                // A failed signature check is reported with code 6 and the
                                // purchase is neither consumed nor acknowledged.
                                buyResultCallback.onBuyResponse(Utils.getFirstProductId(purchase), purchase.getPurchaseToken(), 6, "签名错误");
                            }
                        }
                    } else if (buyResultCallback != null) {
                        // Any purchase not in PURCHASED state, such as a pending one, is reported
                        // with code 6.
                        buyResultCallback.onBuyResponse(productId, purchase.getPurchaseToken(), 6, "商品状态不是已支付状态:Purchase.PurchaseState.PURCHASED");
                    }
                }
            } else if (buyResultCallback != null) {
                buyResultCallback.onBuyResponse("", "", 6, "先调用querySkuDetails接口去查询商品");
            }
        }
    }

    /**
     * Fills skuMap with ProductDetails keyed by product ID on the UI thread, then reports the raw
     * response code to task whether the query succeeded or not. skuMap is shared by the caller, so
     * successive queries add to the same map.
     */
    private void queryProductDetailsAsync(final Map skuMap, QueryProductDetailsParams.Builder paramsBuilder, final String skuType, final QueryTask task) {
        runWhenConnected(() -> billingClient.queryProductDetailsAsync(paramsBuilder.build(), (billingResult, productDetailsResult) -> runOnUiThread(() -> {
            if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                L.d("Google支付", "查询失败，商品类型为  " + skuType + "，错误码： " + billingResult.getResponseCode());
            } else if (productDetailsResult.getProductDetailsList() != null && !productDetailsResult.getProductDetailsList().isEmpty()) {
                for (ProductDetails productDetails : productDetailsResult.getProductDetailsList()) {
                    skuMap.put(productDetails.getProductId(), productDetails);
                }
            }

            // Only logs; the map may hold entries from an earlier query even when this one failed.
            if (skuMap.isEmpty()) {
                L.f("Google支付", "没有找到任何商品信息");
            } else {
                L.f("Google支付", "在本地存储sku列表");
            }
            if (task != null) {
                task.onResult(billingResult.getResponseCode());
            }

        })));
    }

    private void queryProductsOfType(List productSkuList, String productType, Map skuMap, QueryTask task) {
        // A null or empty list sends no query and never calls task, so a caller waiting on task
        // hears nothing; queryAllProducts only passes non-empty lists.
        if (productSkuList != null && productSkuList.size() != 0) {
            QueryProductDetailsParams.Builder paramsBuilder = QueryProductDetailsParams.newBuilder();
            List<QueryProductDetailsParams.Product> productList = Utils.newList();
            Iterator iterator = productSkuList.iterator();

            while (iterator.hasNext()) {
                // Every entry is cast to String; a list holding anything else throws
                // ClassCastException here.
                String sku = (String) iterator.next();
                productList.add(QueryProductDetailsParams.Product.newBuilder().setProductId(sku).setProductType(productType).build());
            }

            paramsBuilder.setProductList(productList);
            queryProductDetailsAsync(skuMap, paramsBuilder, productType, task);
        }
    }

    private void runOnUiThread(Runnable runnable) {
        ThreadHelper.postUiThread(runnable);
    }

    private void startConnection(final Runnable task) {
        // The ConnectTask holds the pending runnable, which runs once on successful setup and is
        // then cleared.
        ConnectTask connectTask = new ConnectTask(task);
        this.billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingServiceDisconnected() {
                // Only marks the state; no reconnect starts here. Later calls go through
                // runWhenConnected, which reconnects on demand.
                connected = false;
                if (connectCallback != null) {
                    connectCallback.onDisConnected();
                }
            }

            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    connected = true;
                    try {
                        // Replaces skuListMap with the saved lists (no merge, no save back); an
                        // exception is printed so the connection is still reported as successful.
                        updateSkuListMap(BBGooglePlayHelper.loadSkuDetails(), false, false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (connectCallback != null) {
                        connectCallback.onConnectedSuccess();
                    }

                    if (connectTask.getTask() != null) {
                        // The pending runnable runs after connectCallback is told of success, on
                        // the listener's thread.
                        connectTask.getTask().run();
                        connectTask.clearTask();
                    }
                } else {
                    // On failure the pending runnable is not run, and only connectCallback hears
                    // of the error.
                    connected = false;
                    if (connectCallback != null) {
                        String msg = toErrorMessage(billingResult);
                        connectCallback.onConnectedFail(billingResult.getResponseCode(), msg);
                    }
                }

            }
        });
    }

    /**
     * Sends the acknowledgment once connected and handles its result on the UI thread.
     */
    private void acknowledgePurchase(final Purchase purchase, final IOwnedPurchasesCallback ownedPurchasesCallback) {
        runWhenConnected(() -> {
            final AcknowledgePurchaseParams acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
            billingClient.acknowledgePurchase(acknowledgePurchaseParams, billingResult -> runOnUiThread(() -> {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    L.f("Google支付", "非消耗型商品确认收货成功");
                    // An acknowledged product ID is taken out of skuListMap, as after a consume.
                    BBGooglePlayHelper.removeSku(skuListMap, Utils.getFirstProductId(purchase));
                    if (ownedPurchasesCallback != null) {
                        ownedPurchasesCallback.onMessage(Utils.getFirstProductId(purchase), purchase.getPurchaseToken());
                    }
                } else {
                    L.f("Google支付", "非消耗型商品确认收货失败，状态码：" + billingResult.getResponseCode());
                    if (ownedPurchasesCallback != null) {
                        ownedPurchasesCallback.onError(billingResult.getResponseCode(), billingResult.getDebugMessage());
                    }
                }
            }));
        });
    }

    /**
     * Replaces any earlier connect callback and opens a connection with no pending work.
     */
    public void connect(IConnectCallback connectCallback) {
        this.connectCallback = connectCallback;
        this.startConnection(null);
    }

    /**
     * Acts only when the client is ready; then the client is ended and the singleton reset, so the
     * next getInstance builds a new manager with a new client. When the client is not ready
     * nothing changes.
     */
    public void disconnect() {
        if (this.billingClient != null && this.billingClient.isReady()) {
            this.billingClient.endConnection();
            this.connected = false;
            instance = null;
        }

    }

    /**
     * Used with "subscriptions" by launchPurchaseFlow and restorePurchases; any code other than OK
     * counts as unsupported.
     */
    public boolean isFeatureSupported(String feature) {
        return this.billingClient == null ? false : this.billingClient.isFeatureSupported(feature).getResponseCode() == BillingClient.BillingResponseCode.OK;
    }

    public boolean isConnected() {
        return this.connected;
    }

    public void launchPurchaseFlow(Activity activity, ProductDetails productDetails, GooglePayParams googlePayParams, IBuyResultCallback buyResultCallback) {
        // Without a callback the flow is not launched at all, only logged.
        if (buyResultCallback == null) {
            L.d("Google支付", "IBuyResultCallback 接口为空");
        } else if (BillingClient.ProductType.SUBS.equals(productDetails.getProductType()) && !this.isFeatureSupported("subscriptions")) {
            // Subscriptions on a client without that feature are refused with code 6 before any
            // connection is made.
            buyResultCallback.onBuyResponse(productDetails.getProductId(), "", 6, "当前客户端不支持订阅");
        } else {
            this.runWhenConnected(new Runnable() {
                @Override
                public void run() {
                    L.f("Google支付", "启动购买流程");
                    List<BillingFlowParams.ProductDetailsParams> productDetailsParamsList = new ArrayList<>();
                    BillingFlowParams.ProductDetailsParams.Builder builder = BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(productDetails);
                    // For a subscription with offers, a non-empty forced offer token from
                    // googlePayParams wins; otherwise the first offer's token is used. Example:
                    // offers [A, B] and no forced token gives A.
                    if (Objects.equals(productDetails.getProductType(), "subs") && productDetails.getSubscriptionOfferDetails() != null && !productDetails.getSubscriptionOfferDetails().isEmpty()) {
                        builder.setOfferToken(googlePayParams == null || TextUtils.isEmpty(googlePayParams.getForcedOfferToken()) ? productDetails.getSubscriptionOfferDetails().get(0).getOfferToken() : googlePayParams.getForcedOfferToken());
                    }

                    productDetailsParamsList.add(builder.build());
                    BillingFlowParams.Builder flowParamsbuilder = BillingFlowParams.newBuilder().setProductDetailsParamsList(productDetailsParamsList);
                    if (googlePayParams != null) {
                        if (!TextUtils.isEmpty(googlePayParams.getObsAccountID())) {
                            flowParamsbuilder.setObfuscatedAccountId(googlePayParams.getObsAccountID());
                        }
                        if (!TextUtils.isEmpty(googlePayParams.getObsProfileID())) {
                            flowParamsbuilder.setObfuscatedProfileId(googlePayParams.getObsProfileID());
                        }
                        // A subscription replacement is set only with an old purchase token and a
                        // replacement mode other than -1; markFinished is then called, and
                        // onPurchasesUpdated sends an OK result to onBuyCancel whenever this
                        // callback reports isFinished.
                        if ("subs".equals(productDetails.getProductType()) && !TextUtils.isEmpty(googlePayParams.getOldSkuPurchaseToken()) && googlePayParams.getReplaceSkuProrationMode() != -1) {
                            flowParamsbuilder.setSubscriptionUpdateParams(BillingFlowParams.SubscriptionUpdateParams.newBuilder().setOldPurchaseToken(googlePayParams.getOldSkuPurchaseToken()).setSubscriptionReplacementMode(googlePayParams.getReplaceSkuProrationMode()).build());
                            if (buyResultCallback != null) {
                                buyResultCallback.markFinished();
                            }
                        }
                    }

                    // Stored just before launching so this flow's results reach this callback; any
                    // earlier callback is replaced.
                    BillingManager.this.buyResultCallback = buyResultCallback;
                    billingClient.launchBillingFlow(activity, flowParamsbuilder.build());
                }
            });
        }
    }

    /**
     * Merges the given lists into skuListMap and saves them, then queries subscriptions first and
     * "inapp" products in that query's result, both writing into one map. Consumables and
     * non-consumables are queried together as "inapp".
     */
    public void queryAllProducts(Map params, final IGoogleQueryCallback queryCallback) {
        updateSkuListMap(params, true, true);
        final Map skuDetailsMap = new HashMap<>();
        List inAppConsumableSkuList = (List) params.get("PAY_GOOGLE_CONSUMABLE");
        List inAppNotConsumableSkuList = (List) params.get("PAY_GOOGLE_NONCONSUMABLE");
        List subscriptionSkuList = (List) params.get("PAY_GOOGLE_SUBSCRIBE");
        final List inAppSkuList = new ArrayList();
        if (inAppConsumableSkuList != null) {
            inAppSkuList.addAll(inAppConsumableSkuList);
        }
        if (inAppNotConsumableSkuList != null) {
            inAppSkuList.addAll(inAppNotConsumableSkuList);
        }

        if (subscriptionSkuList != null && subscriptionSkuList.size() != 0) {
            // The subscription step continues to the in-app step even when it failed; success or
            // failure is decided by whether the shared map is empty, not by response codes.
            // Example: subscriptions fail and in-app returns two products, so onQuerySuccess gets
            // those two.
            this.queryProductsOfType(subscriptionSkuList, "subs", skuDetailsMap, errorCode -> {
                if (inAppSkuList.size() != 0) {
                    queryProductsOfType(inAppSkuList, "inapp", skuDetailsMap, errorCode1 -> {
                        if (skuDetailsMap.isEmpty()) {
                            // The failure carries errorCode from the subscription step.
                            queryCallback.handleQueryFail(new Exception("没有商品信息"), errorCode);
                        } else {
                            queryCallback.onQuerySuccess(skuDetailsMap);
                        }

                    });
                } else if (skuDetailsMap.isEmpty()) {
                    queryCallback.handleQueryFail(new Exception("没有商品信息"), errorCode);
                } else {
                    queryCallback.onQuerySuccess(skuDetailsMap);
                }

            });
        } else if (inAppSkuList.size() != 0) {
            this.queryProductsOfType(inAppSkuList, "inapp", skuDetailsMap, errorCode -> {
                if (skuDetailsMap.isEmpty()) {
                    queryCallback.handleQueryFail(new Exception("没有商品信息"), errorCode);
                } else {
                    queryCallback.onQuerySuccess(skuDetailsMap);
                }

            });
        } else {
            // With no lists at all, onQueryFail is called at once without touching the billing
            // client; the params were still merged into skuListMap above.
            queryCallback.onQueryFail(new Exception("没有商品信息"));
        }

    }

    /**
     * Queries the products like queryAllProducts and tells whether any of them is offered below
     * its regular price: a subscription offer whose first pricing phase costs less than its last
     * (a free trial or an introductory price). A failed query answers false.
     */
    public void queryProductDetails(Map params, final Function1<Boolean, Unit> discountCallback) {
        queryAllProducts(params, new IGoogleQueryCallback<Map>() {
            @Override
            public void onQueryFail(Exception e) {
                // Called from queryAllProducts only when no product lists were given;
                // handleQueryFail is not overridden here.
                discountCallback.invoke(false);
            }

            @Override
            public void onQuerySuccess(Map detailsMap) {
                for (Object value : detailsMap.values()) {
                    // Map values come from queryProductDetailsAsync, so they are ProductDetails;
                    // other values are skipped.
                    if (!(value instanceof ProductDetails)) {
                        continue;
                    }
                    List<ProductDetails.SubscriptionOfferDetails> offers = ((ProductDetails) value).getSubscriptionOfferDetails();
                    // In-app products have no subscription offers and are skipped.
                    if (offers == null) {
                        continue;
                    }
                    for (ProductDetails.SubscriptionOfferDetails offer : offers) {
                        List<ProductDetails.PricingPhase> phases = offer.getPricingPhases().getPricingPhaseList();
                        // A single-phase offer has no cheaper start. Example: phases priced 0 and
                        // 9,990,000 micros give 0 < 9,990,000, so the answer is true and the
                        // search stops.
                        if (phases.size() > 1 && phases.get(0).getPriceAmountMicros() < phases.get(phases.size() - 1).getPriceAmountMicros()) {
                            discountCallback.invoke(true);
                            return;
                        }
                    }
                }
                discountCallback.invoke(false);
            }
        });
    }

    /**
     * Results are handled on the UI thread; the callback is called directly and must not be null.
     */
    public void queryOwnedPurchases(final String skuType, final IOwnedPurchasesCallback ownedPurchasesCallback) {
        runWhenConnected(() -> billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(skuType).build(), (billingResult, purches) -> runOnUiThread(() -> {
            L.f("Google支付", "运行在：" + Looper.myLooper());
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                Map purchaseMap = new HashMap();

                Purchase purchase;
                // The loop body reads the next purchase and the update clause stores it, so
                // purchases sharing a first product ID keep only the last one.
                for (Iterator iterator = purches.iterator(); iterator.hasNext(); purchaseMap.put(Utils.getFirstProductId(purchase), purchase)) {
                    purchase = (Purchase) iterator.next();
                }
                ownedPurchasesCallback.onSuccess(purchaseMap);
            } else {
                ownedPurchasesCallback.onError(billingResult.getResponseCode(), billingResult.getDebugMessage());
            }

        })));
    }

    public void restorePurchases() {
        // ownedPurchases is cleared first so the owned map is rebuilt from Play's current answer.
        // The in-app and subscription queries run independently, so handlePurchases may run twice
        // in either order, each time reporting the map grown so far.
        runWhenConnected(() -> {
            ownedPurchases.clear();
            // Non-empty results go through handlePurchases, which consumes or acknowledges
            // anything left unsettled; an empty result does nothing.
            queryOwnedPurchases("inapp", new SimpleOwnedPurchaseCallback() {
                @Override
                public void onSuccess(Map purchaseMap) {
                    if (!purchaseMap.isEmpty()) {
                        handlePurchases(new ArrayList(purchaseMap.values()));
                    }

                }
            });
            if (isFeatureSupported("subscriptions")) {
                queryOwnedPurchases("subs", new SimpleOwnedPurchaseCallback() {
                    @Override
                    public void onSuccess(Map purchaseMap) {
                        if (!purchaseMap.isEmpty()) {
                            handlePurchases(new ArrayList(purchaseMap.values()));
                        }

                    }
                });
            }

        });
    }

    /**
     * After this, results of a running flow reach no buy callback.
     */
    protected void clearBuyResultCallback() {
        if (this.buyResultCallback != null) {
            this.buyResultCallback = null;
        }

    }

    /**
     * isMerge false clears the current lists first; keys with null lists are skipped, empty lists
     * add no key, and IDs already present are not added twice. Example: current {C:[a]} merged
     * with {C:[a,b], S:[]} gives {C:[a,b]} with no S key. isSave writes the result once all keys
     * are done.
     */
    public void updateSkuListMap(Map newSkuListMap, boolean isMerge, boolean isSave) {
        if (this.skuListMap != null && newSkuListMap != null) {
            if (!isMerge) {
                this.skuListMap.clear();
            }

            Iterator skuDetailsIterator = newSkuListMap.keySet().iterator();

            keyLoop:
            while (true) {
                String type;
                List skuDetailsList;
                // The inner loop skips keys with null lists; the outer loop ends only when the
                // keys run out, which is where the save happens.
                do {
                    if (!skuDetailsIterator.hasNext()) {
                        if (isSave) {
                            BBGooglePlayHelper.saveSkuDetails(this.skuListMap);
                        }
                        break keyLoop;
                    }

                    type = (String) skuDetailsIterator.next();
                    skuDetailsList = (List) newSkuListMap.get(type);
                } while (skuDetailsList == null);

                if (!skuDetailsList.isEmpty()) {
                    List skuDetails = (List) this.skuListMap.get(type);
                    if (skuDetails == null) {
                        skuDetails = new ArrayList();
                        this.skuListMap.put(type, skuDetails);
                    }

                    Iterator i = skuDetailsList.iterator();

                    while (i.hasNext()) {
                        String sd = (String) i.next();
                        if (!skuDetails.contains(sd)) {
                            skuDetails.add(sd);
                        }
                    }
                }
            }
        }

    }

    /**
     * Synchronized, but all work is posted to the UI thread, so the lock only covers the posting.
     */
    @Override
    public synchronized void onPurchasesUpdated(final BillingResult billingResult, final List purchases) {
        runOnUiThread(() -> {
            L.f("Google支付", "启动购买流程,结果回调 " + billingResult.getResponseCode());
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                // A callback marked finished by a subscription replacement gets onBuyCancel
                // instead of the purchases being handled.
                if (buyResultCallback != null && buyResultCallback.isFinished()) {
                    buyResultCallback.onBuyCancel();
                } else if (purchases != null) {
                    handlePurchases(purchases);
                }
            } else {
                String errorMessage = toErrorMessage(billingResult);
                String productId = "";
                String token = "";
                // Only the first purchase's product ID and token are reported; without one both
                // stay empty strings.
                if (purchases != null && purchases.size() != 0 && purchases.get(0) != null) {
                    productId = Utils.getFirstProductId((Purchase) purchases.get(0));
                    token = ((Purchase) purchases.get(0)).getPurchaseToken();
                }

                switch (billingResult.getResponseCode()) {
                    case BillingClient.BillingResponseCode.SERVICE_DISCONNECTED:
                        // A lost service reconnects when needed and sends no buy callback.
                        reconnectIfNeeded();
                        return;
                    case BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED:
                        if (buyResultCallback != null) {
                            buyResultCallback.onBuyError(productId, token);
                        }

                        // The item is already owned, so restorePurchases loads it and settles it
                        // through handlePurchases.
                        restorePurchases();
                        return;
                    case BillingClient.BillingResponseCode.USER_CANCELED:
                        if (buyResultCallback != null) {
                            // A user cancellation is reported through onConsumeError.
                            buyResultCallback.onConsumeError(productId, token);
                        }
                        break;
                    default:
                        if (buyResultCallback != null) {
                            // Any other failure carries the raw code and the message from
                            // toErrorMessage.
                            buyResultCallback.onBuyResponse(productId, token, billingResult.getResponseCode(), errorMessage);
                        }
                }
            }
        });
    }

    public void reconnectIfNeeded() {
        L.f("Google支付", "与 Google Play 结算建立连接");
        // Connects only when the client is not ready, with no pending work to run afterwards.
        if (!this.billingClient.isReady()) {
            this.startConnection(null);
        }

    }
}
