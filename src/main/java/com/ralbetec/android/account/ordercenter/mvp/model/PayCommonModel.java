/*
 * Requests the payment channels available for one commodity by posting its id through a service
 * proxy built in the constructor. The method returns the unsubscribed Observable of a
 * PayChannelBean response to the caller.
 */
package com.ralbetec.android.account.ordercenter.mvp.model;

import com.google.gson.JsonObject;
import com.ralbetec.android.account.base.mvp.BaseModel;
import com.ralbetec.android.account.ordercenter.bean.PayChannelBean;
import com.ralbetec.jalnoren.network.BBNetwork;
import com.ralbetec.jalnoren.network.BaseResponse;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Url;

public class PayCommonModel extends BaseModel {

    private PayCommonService payCommonService;

    public PayCommonModel() {
        payCommonService = BBNetwork.getDefault().create(PayCommonService.class);
    }

    /**
     * 获取用户可支付渠道
     */
    public Observable<BaseResponse<PayChannelBean>> getPayChannelList(int commodityID) {
        JsonObject jsonObject = new JsonObject();
        // The key is sent in lower camel case as commodityID, unlike the capitalized keys in the
        // other models.
        jsonObject.addProperty("commodityID", commodityID);
        // The path is appended directly to the getAccountId() value, with no separator added.
        String url = getAccountId() + "PayClient/GetPayChannelList";
        return payCommonService.postPayChannelList(url, jsonObject);
    }

    public interface PayCommonService {

        /**
         * 获取用户可支付渠道
         */
        @Headers({"dynamic-header:com.ralbetec.jalnoren.android.header.BusinessXXTeaHeader"})
        @POST
        Observable<BaseResponse<PayChannelBean>> postPayChannelList(@Url String url, @Body JsonObject jsonObject);


    }
}
