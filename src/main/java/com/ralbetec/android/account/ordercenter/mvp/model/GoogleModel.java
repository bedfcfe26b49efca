/*
 * Sends two Google purchase sync requests that build the same body: a list of receipt JSON strings
 * becomes one ReceiptData array next to a PackageName, posted through the shared GoogleService.
 * One call expects a per-receipt result list back, the other an untyped Object. Both return the
 * service's Observable without subscribing, leaving subscription to the caller.
 */
package com.ralbetec.android.account.ordercenter.mvp.model;

import com.google.gson.JsonObject;
import com.ralbetec.android.account.base.mvp.BaseModel;
import com.ralbetec.android.account.ordercenter.bean.SyncTradeResultBean;
import com.ralbetec.jalnoren.network.BBNetwork;
import com.ralbetec.jalnoren.network.BaseResponse;

import io.reactivex.Observable;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Url;

public class GoogleModel extends BaseModel {

    /**
     * Service proxy created once per model instance and shared by both request methods.
     */
    private final GoogleService googleService;

    public GoogleModel() {
        googleService = BBNetwork.getDefault().create(GoogleService.class);
    }

    /**
     * 同步google 订阅
     */
    public Observable<BaseResponse<List<SyncTradeResultBean>>> createSyncGoogleOrder(List<String> iapList, String pn) {
        // The endpoint path is appended directly to whatever getAccountId() returns, with no
        // separator added.
        String url = getAccountId() + "PayClient/CreateSyncGoogleOrder";
        JsonObject jsonObject = new JsonObject();
        //ReceiptJson 的格式是数组
        JSONArray iapJson = new JSONArray();
        // Strings that are not valid JSON objects are logged and dropped, so three receipts with
        // one malformed give a two-element array; an empty list sends "[]" and a null list throws
        // NullPointerException.
        for (String jsonStr : iapList) {
            try {
                //转化为 Json
                iapJson.put(new JSONObject(jsonStr));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // ReceiptData is added as a string holding the array's JSON text, not as a nested array,
        // so it arrives escaped inside the body.
        jsonObject.addProperty("ReceiptData", iapJson.toString());
        jsonObject.addProperty("PackageName", pn);
        return googleService.postSyncGoogleOrder(url, jsonObject);
    }

    public Observable<BaseResponse<Object>> createCheckSyncGoogleOrder(List<String> iapList, String pn) {
        String url = getAccountId() + "PayClient/CreateCheckSyncGoogleOrder";
        JsonObject jsonObject = new JsonObject();
        //ReceiptJson 的格式是数组
        JSONArray iapJson = new JSONArray();
        for (String jsonStr : iapList) {
            try {
                //转化为 Json
                iapJson.put(new JSONObject(jsonStr));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        jsonObject.addProperty("ReceiptData", iapJson.toString());
        jsonObject.addProperty("PackageName", pn);
        return googleService.postCheckSyncGoogleOrder(url, jsonObject);
    }

    public interface GoogleService {
        /**
         * 创建google订阅订单
         */
        @Headers({"dynamic-header:com.ralbetec.jalnoren.android.header.BusinessXXTeaHeader"})
        @POST
        Observable<BaseResponse<List<SyncTradeResultBean>>> postSyncGoogleOrder(@Url String url, @Body JsonObject jsonObject);

        /**
         * 创建google订阅订单,确认同步结果
         */
        @Headers({"dynamic-header:com.ralbetec.jalnoren.android.header.BusinessXXTeaHeader"})
        @POST
        Observable<BaseResponse<Object>> postCheckSyncGoogleOrder(@Url String url, @Body JsonObject jsonObject);

    }
}
