/*
 * Serves business requests from web pages by name: onRoute picks a handler from request.name, and
 * each handler fetches the app's IBrowserRouteInterface from BBRoute, reads any inputs through the
 * base class accessors, forwards them and sets one response. A missing route handler yields
 * notImplemented. Handlers with required inputs answer paramError before calling anything. Queries
 * return their value through replyBoolean, replyString or replyJson instead of callSuccess.
 */
package com.ralbetec.android.browser.route.routetable;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralbetec.android.browser.route.BBRoute;
import com.ralbetec.android.browser.route.BBRouteConstant;
import com.ralbetec.android.browser.route.BBRouteRequest;
import com.ralbetec.android.browser.route.routetable.pojo.ObjectCategory;
import com.ralbetec.android.browser.route.routetable.pojo.PayChannelBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 业务相关路由表
 */
public class BusinessRouteTable extends BBRouteTable {

    public BusinessRouteTable(String moduleName) {
        super(moduleName);
    }

    /**
     * Requires activityID, isGroup, groupID and title to be non-empty and priceNum to be non-null;
     * callbackFun is optional and is forwarded as an empty string when absent. Example: a request
     * with every field except priceNum stops at paramError, and groupPay is never called.
     */
    private void handleGroupPay(String params) {
        IBrowserRouteInterface routeHandlerInterface = BBRoute.getRouteHandler();
        if (routeHandlerInterface == null) {
            setResponse(BBRouteConstant.notImplemented());
            return;
        }

        String activityID = getString("activityID", "");
        String isGroup = getString("isGroup", "");
        String groupID = getString("groupID", "");
        String callbackFun = getString("callbackFun", "");
        String title = getString("title", "");
        // Kept boxed so the check below can reject a null price; a price of 0.0 is not null and
        // passes.
        Double priceNum = getDouble("priceNum");

        if (TextUtils.isEmpty(activityID) || TextUtils.isEmpty(isGroup) || TextUtils.isEmpty(groupID) || TextUtils.isEmpty(title) || priceNum == null) {
            setResponse(BBRouteConstant.paramError());
            return;
        }
        // groupPay returns nothing, so callSuccess only means the call was handed over, not that
        // any payment succeeded.
        routeHandlerInterface.groupPay(activityID, isGroup, groupID, title, priceNum, params, callbackFun);
        setResponse(BBRouteConstant.callSuccess());
    }

    private void handleIsMatrixForPay(String params) {
        IBrowserRouteInterface routeHandlerInterface = BBRoute.getRouteHandler();
        if (routeHandlerInterface == null) {
            setResponse(BBRouteConstant.notImplemented());
            return;
        }

        replyBoolean(routeHandlerInterface.isMatrixForPay());
    }

    /**
     * Eight fields are required: channelCode, providerCode, merchantNo, tradeNo, payData,
     * payGoodsType, sku and goodsId. channelId, skuType, productName, productDesc and callbackName
     * are optional and are forwarded as empty strings when absent.
     */
    private void handleNativeInnerPay(String params) {
        IBrowserRouteInterface routeHandlerInterface = BBRoute.getRouteHandler();
        if (routeHandlerInterface == null) {
            setResponse(BBRouteConstant.notImplemented());
            return;
        }
        String channelId = getString("channelId", "");
        String channelCode = getString("channelCode", "");
        String providerCode = getString("providerCode", "");
        String merchantNo = getString("merchantNo", "");
        String tradeNo = getString("tradeNo", "");
        String payData = getString("payData", "");
        String payGoodsType = getString("payGoodsType", "");
        String sku = getString("sku", "");
        String skuType = getString("skuType", "");
        String callbackName = getString("callbackName", "");
        String goodsId = getString("goodsId", "");
        String productName = getString("productName", "");
        String productDesc = getString("productDesc", "");

        if (TextUtils.isEmpty(channelCode) || TextUtils.isEmpty(providerCode)
                || TextUtils.isEmpty(merchantNo) || TextUtils.isEmpty(tradeNo)
                || TextUtils.isEmpty(payData) || TextUtils.isEmpty(payGoodsType)
                || TextUtils.isEmpty(sku) || TextUtils.isEmpty(goodsId)) {
            setResponse(BBRouteConstant.paramError());
            return;
        }
        // Arguments follow the interface order, which puts goodsId after skuType and callbackName
        // just before the raw params; reordering them here would silently swap string fields.
        routeHandlerInterface.nativeInnerPay(channelId, channelCode, providerCode, merchantNo, tradeNo, payData, payGoodsType, sku, skuType, goodsId, productName, productDesc, callbackName, params);
        setResponse(BBRouteConstant.callSuccess());
    }


    /**
     * Like the inner variant but without sku or goodsId; six fields are required, while
     * objectCategory and callbackName may be empty.
     */
    private void handleNativePay(String params) {
        IBrowserRouteInterface routeHandlerInterface = BBRoute.getRouteHandler();
        if (routeHandlerInterface == null) {
            setResponse(BBRouteConstant.notImplemented());
            return;
        }
        String channelCode = getString("channelCode", "");
        String providerCode = getString("providerCode", "");
        String merchantNo = getString("merchantNo", "");
        String tradeNo = getString("tradeNo", "");
        String payData = getString("payData", "");
        String payGoodsType = getString("payGoodsType", "");
        String objectCategory = getString("objectCategory", "");
        String callbackName = getString("callbackName", "");

        if (TextUtils.isEmpty(channelCode) || TextUtils.isEmpty(providerCode)
                || TextUtils.isEmpty(merchantNo) || TextUtils.isEmpty(tradeNo)
                || TextUtils.isEmpty(payData) || TextUtils.isEmpty(payGoodsType)) {
            setResponse(BBRouteConstant.paramError());
            return;
        }

        // objectCategory arrives as text and is turned into the ObjectCategory type only here,
        // after validation, so an empty value still reaches fromString.
        routeHandlerInterface.nativePay(channelCode, providerCode, merchantNo, tradeNo, payData, payGoodsType,
                ObjectCategory.fromString(objectCategory), callbackName, params);
        setResponse(BBRouteConstant.callSuccess());
    }


    /**
     * Has no required fields: an absent url is still processed and forwarded, and type defaults to
     * 1 when the request omits it.
     */
    private void handleOpenWebView() {
        IBrowserRouteInterface routeHandlerInterface = BBRoute.getRouteHandler();
        if (routeHandlerInterface == null) {
            setResponse(BBRouteConstant.notImplemented());
            return;
        }
        String url = getString("url", "");
        // The raw url goes through UtilParam.processUrl first, so the implementation receives the
        // processed form.
        url = UtilParam.processUrl(url);
        String title = getString("title", "");
        String isSystemBrowser = getString("isSystemBrowser", "");
        int type = getInt("type", 1);
        // Calls the four-argument openWebView overload, whose interface default does nothing, so
        // this route only has an effect if the implementation overrides that overload and not just
        // the six-argument abstract one.
        routeHandlerInterface.openWebView(url, title, isSystemBrowser, type);
        setResponse(BBRouteConstant.callSuccess());
    }

    private void handleAgeSelect() {
        IBrowserRouteInterface routeHandlerInterface = BBRoute.getRouteHandler();
        if (routeHandlerInterface == null) {
            setResponse(BBRouteConstant.notImplemented());
            return;
        }
        routeHandlerInterface.ageSelect();
        setResponse(BBRouteConstant.callSuccess());

    }


    /**
     * Requires packageId, processId and processObjectId; callbackFun, the detention texts and
     * payChannel are optional.
     */
    private void handleBuyVip(String params) {
        IBrowserRouteInterface routeHandlerInterface = BBRoute.getRouteHandler();
        if (routeHandlerInterface == null) {
            setResponse(BBRouteConstant.notImplemented());
            return;
        }
        String packageId = getString("packageId", "");
        String processId = getString("processId", "");
        String processObjectId = getString("processObjectId", "");
        String callbackFun = getString("callbackFun", "");
        String detentionTitle = getString("detentionTitle", "");
        String detentionContent = getString("detentionContent", "");
        String detentionBuy = getString("detentionBuy", "");
        String detentionCancel = getString("detentionCancel", "");
        String payChannel = getString("payChannel", "");
        // payChannel carries a JSON array of pay channel items. An empty string makes Gson return
        // null, and text that is not valid JSON makes Gson throw JsonSyntaxException, which
        // happens before the required-field check below runs.
        List<PayChannelBean.PayChannelItem> payChannelList = (new Gson()).fromJson(payChannel, new TypeToken<ArrayList<PayChannelBean.PayChannelItem>>() {
        }.getType());
        if (TextUtils.isEmpty(packageId) || TextUtils.isEmpty(processId) || TextUtils.isEmpty(processObjectId)) {
            setResponse(BBRouteConstant.paramError());
            return;
        }
        routeHandlerInterface.buyVip(packageId, processId, processObjectId, params, callbackFun, detentionTitle, detentionContent, detentionBuy, detentionCancel, payChannelList);
        setResponse(BBRouteConstant.callSuccess());
    }

    private void handleCourseExchange() {
        IBrowserRouteInterface routeHandlerInterface = BBRoute.getRouteHandler();
        if (routeHandlerInterface == null) {
            setResponse(BBRouteConstant.notImplemented());
            return;
        }
        routeHandlerInterface.courseExchange();
        setResponse(BBRouteConstant.callSuccess());
    }

    private void handleGetAge() {
        IBrowserRouteInterface routeHandlerInterface = BBRoute.getRouteHandler();
        if (routeHandlerInterface == null) {
            setResponse(BBRouteConstant.notImplemented());
            return;
        }

        // The interface default getAge returns an empty string, which is passed to replyString
        // unchanged.
        replyString(routeHandlerInterface.getAge());
    }

    private void handleGetAreaInfo() {
        IBrowserRouteInterface routeHandlerInterface = BBRoute.getRouteHandler();
        if (routeHandlerInterface == null) {
            setResponse(BBRouteConstant.notImplemented());
            return;
        }

        // getAreaInfo is abstract in the interface, and its string goes to replyJson without the
        // empty-result fallback used for the VIP tag info.
        replyJson(routeHandlerInterface.getAreaInfo());
    }

    private void handleGetConfig() {
        IBrowserRouteInterface routeHandlerInterface = BBRoute.getRouteHandler();
        if (routeHandlerInterface == null) {
            setResponse(BBRouteConstant.notImplemented());
            return;
        }

        // Same pattern as getAge; the default getConfig also returns an empty string.
        replyString(routeHandlerInterface.getConfig());
    }

    private void handleGetVipTagInfo() {
        IBrowserRouteInterface routeHandlerInterface = BBRoute.getRouteHandler();
        if (routeHandlerInterface == null) {
            setResponse(BBRouteConstant.notImplemented());
            return;
        }

        String result = routeHandlerInterface.getVipTagInfo();
        // A null or empty result is replaced by Gson's serialization of a bare Object, the text
        // {}, so replyJson gets an empty JSON object rather than an empty string.
        replyJson(TextUtils.isEmpty(result) ? new Gson().toJson(new Object()) : result);
    }

    @Override
    public void onRoute(BBRouteRequest request) {
        super.onRoute(request);
        // request.name must be non-null, because a switch on a null String throws
        // NullPointerException. Unknown names match default and set no response here.
        switch (request.name) {
            case "openWebView":
                handleOpenWebView();
                break;
            case "getAge":
                handleGetAge();
                break;
            case "ageSelect":
                handleAgeSelect();
                break;
            case "getAreaInfo":
                handleGetAreaInfo();
                break;
            case "getVipTagInfo":
                handleGetVipTagInfo();
                break;
            case "buyVip":
                // buyVip, groupPay, nativePay and nativeInnerPay pass request.options unchanged to
                // the implementation, together with their extracted fields.
                handleBuyVip(request.options);
                break;
            case "courseExchange":
                handleCourseExchange();
                break;
            case "groupPay":
                handleGroupPay(request.options);
                break;
            case "nativePay":
                handleNativePay(request.options);
                break;
            case "nativeInnerPay":
                handleNativeInnerPay(request.options);
                break;
            case "isMatrixForPay":
                handleIsMatrixForPay(request.options);
                break;
            case "getConfig":
                handleGetConfig();
                break;
            default:
                break;
        }
    }
}
