/*
 * Reports per-request samples through isEnabled and sample from ISampling: isEnabled gates
 * reporting, and sample receives a map under one fixed identifier. Each call is timed around
 * chain.proceed. A response produces a map with the URL, the status code, and either size and
 * latency or the message. A thrown exception produces a map with the URL and the exception message
 * and is then rethrown. URLs matching any entry in blackUrls are not reported.
 */
package com.ralbetec.jalnoren.network.interceptor;

import android.text.TextUtils;

import com.ralbetec.jalnoren.network.sampling.BlackUrlBean;
import com.ralbetec.jalnoren.network.sampling.ISampling;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public abstract class TakeSampleOfRequestInterceptor implements Interceptor, ISampling {

    private CopyOnWriteArrayList blackUrls = new CopyOnWriteArrayList();


    private void reportFailure(Request request, String msg){
        if(!isEnabled()) {
            return;
        }
        if(request != null &&
                request.url() != null && request.url().url() != null ){
            String url = request.url().url().toString().split("\\?")[0];
            if(!isBlackUrl(url)){
                Map map = new HashMap();
                map.put("url", url);
                map.put("message", msg);
                report(map);
            }
        }
    }

    private void reportResponse(Request request, Response response,long protime){
        if(!isEnabled()) {
            return;
        }
        if(request != null &&
                request.url() != null && request.url().url() != null ) {
            String url = request.url().url().toString().split("\\?")[0];
            if(!isBlackUrl(url)){
                Map map = new HashMap();
                map.put("url", url);
                if(response != null){
                    // contentLength may be -1 when the length is unknown, and it is read before
                    // the caller consumes the body.
                    String size = String.valueOf(response.body().contentLength());
                    String code = String.valueOf(response.code());
                    String message = "message is null";
                    if (!TextUtils.isEmpty(response.message())) {
                        message = response.message();
                    }
                    map.put("code", code);
                    // Successful means a 2xx code; other codes report the status message, or
                    // "message is null" when that message is empty.
                    if(response.isSuccessful()){
                        map.put("size", size);
                        map.put("latency", String.valueOf(protime));
                    }else{
                        map.put("message", message);
                    }
                }else{
                    map.put("message", "response is null");
                }
                report(map);
            }
        }
    }

    private boolean isBlackUrl(String url){
        boolean isBlack = false;
        for( int i =0; i < blackUrls.size(); i++ ) {
            BlackUrlBean bean = (BlackUrlBean) blackUrls.get(i);
            if(bean.matches(url)){
                isBlack = true;
                break;
            }
        }
        return isBlack;
    }

    private void report(Map map){
        sample("E6F0304EB_F9F3_4731_86D8_51E93F53C1DB", map);
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response;
        try {
            long startNs = System.nanoTime();
            response = chain.proceed(request);
            // Latency covers the call until chain.proceed returns, before the body is read.
            reportResponse(request, response, TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startNs));
        }catch (Exception e){
            reportFailure(request, e.getMessage());
            throw e;
        }
        return response;
    }

}
