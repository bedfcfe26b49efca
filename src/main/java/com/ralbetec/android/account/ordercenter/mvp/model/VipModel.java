/*
 * Creates VIP package orders and looks up their status, each method packing its arguments into a
 * small JsonObject and posting it through one shared VipService proxy. The order id pair returned
 * from creation is what the search call takes as TradeNo and MerchantNo. Both methods return the
 * service's Observable unsubscribed and build their URL from getUserToken() rather than
 * getAccountId().
 */
package com.ralbetec.android.account.ordercenter.mvp.model;

import com.google.gson.JsonObject;
import com.ralbetec.android.account.base.bean.pay.OrderBean;
import com.ralbetec.android.account.base.mvp.BaseModel;
import com.ralbetec.android.account.ordercenter.bean.OrderStatusBean;
import com.ralbetec.jalnoren.network.BBNetwork;
import com.ralbetec.jalnoren.network.BaseResponse;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Url;

public class VipModel extends BaseModel {

    /**
     * Built once in the constructor and reused by both request methods.
     */
    private VipService vipService;

    public VipModel() {
        vipService = BBNetwork.getDefault().create(VipService.class);
    }

    /**
     * 购买vip套餐
     */
    public Observable<BaseResponse<OrderBean>> createVipPackageOrder(int PackageID, int ChannelID) {
        JsonObject jsonObject = new JsonObject();
        // Keys are capitalized PackageID and ChannelID; the int arguments go into the body
        // unchanged, zero included.
        jsonObject.addProperty("PackageID", PackageID);
        jsonObject.addProperty("ChannelID", ChannelID);
        // The endpoint path is appended directly to the getUserToken() value with no separator, so
        // that value must already end in a path separator.
        String url = getUserToken() + "VipApi/CreateVipPackageOrder";
        return vipService.postCreateVipPackageOrder(url, jsonObject);
    }

    /**
     * 查询 订单结果
     */
    public Observable<BaseResponse<OrderStatusBean>> searchVipOrder(String TradeNo, String MerchantNo) {
        JsonObject jsonObject = new JsonObject();
        // Null arguments still become JSON properties here, since JsonObject stores them as JSON
        // nulls.
        jsonObject.addProperty("TradeNo", TradeNo);
        jsonObject.addProperty("MerchantNo", MerchantNo);
        String url = getUserToken() + "VipApi/SearchVipOrder";
        return vipService.postSearchVipOrder(url, jsonObject);
    }

    public interface VipService {

        /**
         * 购买vip套餐
         */
        @Headers({"dynamic-header:com.ralbetec.jalnoren.android.header.BusinessXXTeaHeader"})
        @POST
        Observable<BaseResponse<OrderBean>> postCreateVipPackageOrder(@Url String url, @Body JsonObject jsonObject);

        /**
         * 查询 订单结果
         */
        @Headers({"dynamic-header:com.ralbetec.jalnoren.android.header.BusinessXXTeaHeader"})
        @POST
        Observable<BaseResponse<OrderStatusBean>> postSearchVipOrder(@Url String url, @Body JsonObject jsonObject);

    }
}
