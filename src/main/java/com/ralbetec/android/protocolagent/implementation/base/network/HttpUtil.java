/*
 * Static helpers that send GET, JSON POST and multipart POST requests and subscribe the given
 * BBPlatformRequestObserver to them. Each request picks a Retrofit service with
 * isDifferentProduct. Product info naming another product ID uses RequestManagerV2's per-product
 * service, and everything else uses RequestManager's shared service. Work is subscribed on the IO
 * scheduler. requestGet and both multipart methods deliver on the Android main thread; postJson
 * sets no observe scheduler. Exceptions raised before subscribing are only printed, so the
 * observer gets no callback at all.
 */
package com.ralbetec.android.protocolagent.implementation.base.network;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralbetec.android.gameengine.base.GameProductInfoBean;
import com.ralbetec.jalnoren.network.util.ProjectHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONObject;

public class HttpUtil {

    public static class MediaTypeStr{
        public final static String IMAGE_PNG = "image/png";

        public final static String OTHER = "application/octet-stream";
    }


    /**
     * Case-sensitive: only "png" maps to image/png, so "PNG" or "jpg" gets
     * application/octet-stream. A null suffix throws from the switch, and the calling method's
     * catch then drops the request.
     */
    private static String getMediaType(String fileSuffix) {

        switch (fileSuffix) {
            case "png":

                return MediaTypeStr.IMAGE_PNG;
            default:
                return MediaTypeStr.OTHER;
        }
    }

    /**
     * Unlike the POST helpers, this has no try block, so exceptions from building the call reach
     * the caller.
     */
    public static void requestGet(String tag, GameProductInfoBean productInfo,String url, String token, BBPlatformRequestObserver observer) {

        if (isDifferentProduct(productInfo)){
            RequestManagerV2.INSTANCE.getRequestService(productInfo).getWithHeader(url,token)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(observer);
        }else {
            RequestManager.getService().getWithHeader(url, token)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(observer);
        }

    }


    private static String appendAccessToken(String url, String jsonBody) {
        String accessToken = getAccessTokenParam();
        if (accessToken.isEmpty()) {
            return url;
        }

        if (url.endsWith("?")) {
            // 如果url以?结尾，直接添加accessToken
            return url + accessToken;
        } else if (url.contains("?")) {
            // 如果URL已经包含查询参数，使用&追加accessToken
            return url + "&" + accessToken;
        } else {
            // 如果URL没有查询参数，追加?和accessToken
            return url + "?" + accessToken;
        }
    }

    /**
     * 获取 access token 参数，格式为 "access_token=xxx"
     * 如果 token 为空则返回空字符串
     */
    private static String getAccessTokenParam() {
        String token = getAccessToken();
        if (!TextUtils.isEmpty(token)) {
            return "access_token=" + token;
        }
        return "";
    }

    private static String getAccessToken() {
        return "";
    }


    public static void postJson(String tag, GameProductInfoBean productInfo,String url, JSONObject jsonObject, String token, BBPlatformRequestObserver observer){
        try {
            //将 access_token 加到 URL 上
            Gson gson=new Gson();
            String jsonBody=gson.toJson(jsonObject);

            url=appendAccessToken(url,jsonBody);

            if (isDifferentProduct(productInfo)){
                // The body sent is jsonObject.toString() as a raw string, with token passed
                // through as the header argument. A null jsonObject throws here and is caught
                // below, so nothing is sent.
                RequestManagerV2.INSTANCE.getRequestService(productInfo).postString(url,token,jsonObject.toString())
                        .subscribeOn(Schedulers.io())
                        .subscribe(observer);
            }else {
                RequestManager.getService().postString(url,token,jsonObject.toString())
                        .subscribeOn(Schedulers.io())
                        .subscribe(observer);
            }


        }catch (Exception e){
            e.printStackTrace();
        }
    }



    private static boolean isDifferentProduct(GameProductInfoBean productInfoBean){
        // A null productInfo always uses the default service. For example, a business product ID
        // of 100 against productInfo ID "200" selects RequestManagerV2, while "100" does not.
        return productInfoBean!=null&&!String.valueOf(ProjectHelper.getBusinessProductId()).equals(productInfoBean.getProductID());
    }

    /**
     * 参数包含文件参数上传
     */
    public static void postMultipartJson(String tag, GameProductInfoBean productInfo,String url, String token, JSONObject jsonObject, String fileSuffix, BBPlatformRequestObserver observer) {
        try {
            // One media type is worked out from fileSuffix and applied to every File part in the
            // body.
            String suffix = getMediaType(fileSuffix);
            MultipartBody.Builder builder=new MultipartBody.Builder()
                    .setType(MultipartBody.FORM);
            // token 为 JSON 形式的头信息，解析失败时使用空 map
            Map<String, String> headerMap = new HashMap<>();
            if (!TextUtils.isEmpty(token)){
                try {
                    // token is expected to be a JSON object of header names to values, such as
                    // {"uid":"42"}. Unparseable or null results fall back to an empty map, so the
                    // request is still sent without headers.
                    headerMap = new Gson().fromJson(token, new TypeToken<Map<String, String>>() {}.getType());
                }catch (Exception e){
                    headerMap = new HashMap<>();
                }
                if (headerMap == null){
                    headerMap = new HashMap<>();
                }
            }
            if (jsonObject!=null){
                Iterator<String> iterator = jsonObject.keys();
                while (iterator.hasNext()){
                    String key = iterator.next();
                    // Each JSON key becomes one form field in iteration order. File values become
                    // file parts named by file.getName(), and anything else is sent as its
                    // toString().
                    Object value = jsonObject.get(key);
                    if (value instanceof File){
                        File file = (File) value;
                        RequestBody requestBody=RequestBody.create(MediaType.parse(suffix),file);
                        builder.addFormDataPart(key,file.getName(),requestBody);
                    }else {
                        builder.addFormDataPart(key,value.toString());
                    }
                }
            }

            if (isDifferentProduct(productInfo)){
                RequestManagerV2.INSTANCE.getRequestService(productInfo).postWithHeaders(url, headerMap, builder.build())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(observer);
            }else {
                RequestManager.getService().postWithHeaders(url, headerMap, builder.build())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(observer);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 参数包含文件参数上传
     */
    public static void postMultipartMap(String tag, GameProductInfoBean productInfo,String url, Map<String, Object> paramsMap, String fileSuffix, BBPlatformRequestObserver observer) {
        try {
            String suffix = getMediaType(fileSuffix);
            MultipartBody.Builder builder=new MultipartBody.Builder()
                    .setType(MultipartBody.FORM);
            // A null or empty map still sends an empty multipart form. Unlike postMultipartJson,
            // no headers are attached.
            if (paramsMap!=null&&paramsMap.size()>0){
                Set<Map.Entry<String, Object>> entrySet = paramsMap.entrySet();
                for (Map.Entry entry:entrySet){
                    String key=(String)entry.getKey();
                    Object value=entry.getValue();
                    if (value instanceof File){
                        File file = (File) value;
                        RequestBody requestBody=RequestBody.create(MediaType.parse(suffix),file);
                        builder.addFormDataPart(key,file.getName(),requestBody);
                    }else {
                        // A null map value throws here; the catch below prints it, and the request
                        // is not sent.
                        builder.addFormDataPart(key,value.toString());
                    }
                }
            }
            if (isDifferentProduct(productInfo)){
                RequestManagerV2.INSTANCE.getRequestService(productInfo).postBody(url, builder.build())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(observer);
            }else {
                RequestManager.getService().postBody(url, builder.build())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(observer);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public class FileMediaType {
    }
}
