/*
 * Turns an in-app order's receipt fields into a JSON body. It returns a Retrofit Observable that
 * POSTs the body to the development or release receipt endpoint. Nothing is sent until that
 * Observable is subscribed. The presenter subscribes to it, and subscribes again to retry.
 */
package com.ralbetec.android.pay.library.mvp;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.ralbetec.jalnoren.network.BBNetwork;
import com.ralbetec.jalnoren.network.BaseResponse;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Url;

public class ReportInAppOrderModel {

    private static final String SAVE_DATA_TEST_URL = "https://payapi.development.pay-platform.example";
    private static final String SAVE_DATA_RELEASE_URL = "https://payapi.pay-platform.example";
    private static final String SAVE_DATA = "/PayClient/CreateInAppReceiptData";


    /**
     * Built once for each model instance from BBNetwork's default and reused for every report.
     */
    private ReportInAppOrderServer reportInAppOrderServer = BBNetwork.getDefault().create(ReportInAppOrderServer.class);

    public Observable<BaseResponse> reportInAppOrder(boolean isDevelop, String tradeNo, String merchantNo, String receiptData
            , String packageName, String productPID, int productType, int ChannelID, String sign) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("TradeNo", tradeNo);
        jsonObject.addProperty("MerchantNo", merchantNo);
        jsonObject.addProperty("ReceiptData", receiptData);
        jsonObject.addProperty("PackageName", packageName);
        jsonObject.addProperty("Product_ID", productPID);
        jsonObject.addProperty("ProductType", productType);
        jsonObject.addProperty("ChannelID", ChannelID);
        // Sign is optional: a null or empty value leaves the key out of the body, while all other
        // keys are always written.
        if (!TextUtils.isEmpty(sign)) {
            jsonObject.addProperty("Sign", sign);
        }
        // For example, isDevelop true gives the development host followed by
        // /PayClient/CreateInAppReceiptData, and false gives the same path on the release host.
        String url = (isDevelop ? SAVE_DATA_TEST_URL : SAVE_DATA_RELEASE_URL) + SAVE_DATA;

        return reportInAppOrderServer.reportInAppOrder(url, jsonObject);
    }

    public interface ReportInAppOrderServer {
        @Headers("dynamic-header:com.ralbetec.jalnoren.android.header.BusinessXXTeaHeader")
        @POST()
        Observable<BaseResponse> reportInAppOrder(@Url String url, @Body JsonObject jsonObject);
    }
}
