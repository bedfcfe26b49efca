/*
 * Records event "z012" through the assist helper for any request whose URL contains
 * "ActionData/EventData". Every request, matched or not, then goes down the OkHttp chain
 * unchanged. Any exception while reading the URL is printed and does not stop the request.
 */
package com.ralbetec.android.analysis.sharjah.network;

import android.text.TextUtils;

import com.ralbetec.android.analysis.helper.UmengAssistHelper;
import com.ralbetec.android.base.util.L;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * @desc: 拦截 ActionData/EventData 上报请求并打点统计
 */

public class DataVerificationInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();

        try {
            String targetUrl = request.url().toString();
            if (!TextUtils.isEmpty(targetUrl) && targetUrl.contains("ActionData" +
                    "/EventData")) {
                L.d("test","用户数据上报网络请求");
                UmengAssistHelper.eventPot("z012");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return chain.proceed(request);
    }
}
