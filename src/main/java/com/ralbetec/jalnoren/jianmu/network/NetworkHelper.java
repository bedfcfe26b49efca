/*
 * Sends GET requests through a Retrofit service and reports results via callbacks, and wraps a
 * file downloader with the same callback style. get builds a query string onto the URL,
 * subscribeResult unwraps a JSON envelope of code, message and data, and getErrorMessage turns
 * throwables into short Chinese labels for both paths. No observeOn is applied, so request
 * callbacks are not delivered on the main thread.
 */
package com.ralbetec.jalnoren.jianmu.network;

import android.text.TextUtils;

import com.google.gson.JsonParseException;
import com.google.gson.stream.MalformedJsonException;
import com.ralbetec.android.base.util.L;
import com.ralbetec.android.util.FileUtils;
import com.ralbetec.jalnoren.okhttpdownload.OkDownloadUtil;
import com.ralbetec.jalnoren.jianmu.network.header.JianMuXXTeaHeader;
import com.ralbetec.jalnoren.network.BBNetwork;
import com.ralbetec.jalnoren.network.BaseSimpleObserver;
import com.ralbetec.jalnoren.okhttpdownload.OkHttpDownloadListener;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.EOFException;
import java.io.File;
import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.Map;
import java.util.concurrent.TimeoutException;

import javax.net.ssl.SSLException;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.HttpException;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Url;

public class NetworkHelper {
    /**
     * Created on the first get() from BBNetwork's default Retrofit and reused afterwards.
     */
    private static RequestModelService requestService;

    /**
     * 通用GET请求
     *
     * @param resultCallback 请求结果回调
     */
    public static void get(String url, Map<String, Object> maps, RequestResult resultCallback) {
        if (requestService == null) {
            requestService = BBNetwork.getDefault().create(RequestModelService.class);
        }
        if (maps != null && maps.size() > 0) {
            StringBuilder stringBuffer = new StringBuilder();
            stringBuffer.append(url);
            if (url.endsWith("/")) {
                //如果url "/"结尾，删除"/"
                stringBuffer.deleteCharAt(stringBuffer.length() - 1);
            }
            stringBuffer.append("?");
            for (Map.Entry<String, Object> entry : maps.entrySet()) {
                // Keys and values are appended as they stand, without URL encoding, so callers
                // must pass query-safe text.
                stringBuffer.append(entry.getKey())
                        .append("=")
                        .append(entry.getValue())
                        .append("&");
            }
            // Drops the trailing "&" left by the last entry.
            stringBuffer.deleteCharAt(stringBuffer.length() - 1);
            url = stringBuffer.toString();
        }
        subscribeResult(requestService.getGetData(url), resultCallback);
    }


    /**
     * 获取错误信息
     */
    private static String getErrorMessage(Throwable t) {
        // Starts with a generic label, lets the throwable's own message replace it, then a
        // type-specific label replaces both.
        String errorMessage = "未知错误";
        if (!TextUtils.isEmpty(t.getMessage())) {
            //默认显示错误原因
            errorMessage = t.getMessage();
        }
        if (t instanceof UnknownHostException) {
            errorMessage = "网络错误（包括无网络）";
        } else if (t instanceof HttpException) {//请求链接不存在或服务器挂了
            errorMessage = "请求失败（包括链接不存在）";
        } else if (t instanceof MalformedJsonException || t instanceof JsonParseException || t instanceof JSONException) {//json解析出错
            errorMessage = "解析错误";
        } else if (t instanceof ConnectException) {
            errorMessage = "连接失败";
        } else if (t instanceof TimeoutException) {
            errorMessage = "请求超时";
        } else if (t instanceof SocketTimeoutException) {//响应超时
            errorMessage = "连接超时";
        } else if (t instanceof SocketException) {
            errorMessage = "连接断开";
        } else if (t instanceof EOFException) {
            errorMessage = "解析异常";
        } else if (t instanceof SSLException) {
            errorMessage = "证书错误";
        }
        // Only reachable when no type branch matched, since each branch replaces the text; this
        // RxJava message about a null mapping result is reported as "no data".
        if ("The mapper function returned a null value.".equals(errorMessage)) {
            //无数据
            errorMessage = "无数据";
        }
        return errorMessage;
    }

    /**
     * 下载文件
     */
    public static void downloadFile(String url, String destPath, DownloadResult resultCallback) {
        OkDownloadUtil.getInstance().downloadFile(url, destPath, new OkHttpDownloadListener() {
            // Progress updates are ignored.
            @Override
            public void onDownloading(int progress) {
            }

            @Override
            public void onDownloadSuccess(File downloadFile) {
                // A reported success is passed on only when the file exists on disk; otherwise the
                // caller gets onError.
                if (!FileUtils.isFileExists(downloadFile)) {
                    //文件不存在
                    resultCallback.onError("下载服务异常", "下载成功但本地文件不存在");
                } else {
                    // Exceptions thrown by the caller's onSuccess are caught and logged here
                    // instead of propagating into the download listener.
                    try {
                        resultCallback.onSuccess(downloadFile);
                    } catch (Exception e) {
                        L.d("JianMu", "处理下载结果出错");
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onDownloadFailed(Exception e) {
                // The error code is a fixed label; the message is mapped by getErrorMessage.
                resultCallback.onError("下载失败", getErrorMessage(e));
            }
        });
    }

    private static void subscribeResult(Observable<String> observable, RequestResult resultCallback) {
        observable.subscribeOn(Schedulers.io())
                .subscribe(new BaseSimpleObserver<String>() {
                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        // Transport failures, with no body to inspect, report a fixed code and a
                        // mapped message.
                        resultCallback.onError("请求失败", getErrorMessage(e));
                    }

                    @Override
                    public void onNext(String data) {
                        try {
                            JSONObject result = new JSONObject(data);
                            String errorCode = null;
                            String message = null;
                            String returnData = null;
                            // Both capitalized and camelCase keys are accepted; the camelCase
                            // check runs second, so it wins when both appear. optString on an
                            // object or array value yields its JSON text.
                            if (result.has("ResultCode")) {
                                errorCode = result.optString("ResultCode");
                            }
                            if (result.has("resultCode")) {
                                errorCode = result.optString("resultCode");
                            }
                            if (result.has("ResultMessage")) {
                                message = result.optString("ResultMessage");
                            }
                            if (result.has("resultMessage")) {
                                message = result.optString("resultMessage");
                            }
                            if (result.has("Data")) {
                                returnData = result.optString("Data");
                            }
                            if (result.has("data")) {
                                returnData = result.optString("data");
                            }
                            // Only "0" and "__Cache__" count as success; a missing code leaves
                            // errorCode null and goes to onError(null, message). Example:
                            // {"resultCode":"0","data":{"a":1}} calls onSuccess("{\"a\":1}"), and
                            // with no data field onSuccess gets null.
                            if (!"0".equals(errorCode) && !"__Cache__".equals(errorCode)) {
                                //请求失败
                                resultCallback.onError(errorCode, message);
                            } else {
                                //请求成功
                                resultCallback.onSuccess(returnData);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A body that is not a JSON object ends here with a fixed code and the
                            // parser's message.
                            resultCallback.onError("解析请求结果失败", e.getMessage());
                        }
                    }

                    @Override
                    public void onComplete() {
                    }

                    // The Disposable is not kept, so nothing in this class can cancel a running
                    // request.
                    @Override
                    public void onSubscribe(Disposable disposable) {
                    }
                });
    }

    /**
     * The header value embeds JianMuXXTeaHeader's class name, which JianMuConverterFactory
     * matches, together with the String return type, to choose its XXTEA response converter.
     */
    private interface RequestModelService {

        @GET
        @Headers(JianMuXXTeaHeader.FRAMEWORK_XXTEA_HEAD_STR)
        Observable<String> getGetData(@Url String url);

    }

    //请求结果回调
    public interface RequestResult {
        /**
         * data may be null when the envelope has no data field.
         */
        void onSuccess(String data);

        /**
         * errorCode may be null when the envelope lacks a result code.
         */
        void onError(String errorCode, String errorMessage);
    }

    //下载回调
    public interface DownloadResult {

        void onSuccess(File downloadFile);

        void onError(String errorCode, String errorMessage);

    }


}
