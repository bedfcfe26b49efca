/*
 * Lazily created singleton that wraps one OkHttp client with fixed timeouts and sends multipart
 * form posts asynchronously. getInstance builds the manager on first use, and the manager's
 * constructor builds the client. postMultipart then turns a map of fields into a form body,
 * enqueues the request and hands the outcome to the caller's OkHttp Callback.
 */
package com.jalnoren.soundevaluation.utils;

import java.io.File;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

public class OkHttpManager {
    /**
     * volatile makes the fully built instance visible to other threads once it is assigned, which
     * the double-checked getInstance depends on.
     */
    private static volatile OkHttpManager instance;
    private OkHttpClient client;

    private OkHttpManager() {
        initClient();
    }

    public static OkHttpManager getInstance() {
        if (null == instance) {
            synchronized (OkHttpManager.class) {
                // This second check inside the lock stops two threads that both saw null from
                // creating two managers.
                if (null == instance) {
                    instance = new OkHttpManager();
                }
            }
        }
        return instance;
    }

    private void initClient() {
        // Every request from this manager shares these timeouts: 15 seconds to connect and 20
        // seconds each for writing and reading.
        client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .build();
    }


    /**
     * 提交评测接口的请求
     * @param files 表单字段，File 类型的值作为音频文件上传
     */
    public void postMultipart(String url, Map<String, Object> files, Callback callback) {

        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM);

        // With a null or empty map no part is added, and OkHttp's MultipartBody build rejects a
        // body with no parts by throwing IllegalStateException.
        if (files != null && files.size() > 0) {

            for (Map.Entry<String, Object> entry : files.entrySet()) {
                String key = entry.getKey();
                Object valueObject = entry.getValue();

                // A File value becomes a part with media type audio/x-wav, using the file's own
                // name as the filename. Any other value is sent as its toString text.
                if (valueObject instanceof File) {
                    File value = (File) valueObject;
                    RequestBody requestBody = RequestBody.create(MediaType.parse("audio/x-wav"), value);
                    builder.addFormDataPart(key, value.getName(), requestBody);
                } else {
                    builder.addFormDataPart(key, valueObject.toString());
                }
            }
        }
        Request request = new Request.Builder()
                .url(url)
                .post(builder.build())
                .build();

        // enqueue returns at once and runs the call on OkHttp's worker threads. The callback is
        // invoked there, not on Android's main thread.
        client.newCall(request).enqueue(callback);
    }
}
