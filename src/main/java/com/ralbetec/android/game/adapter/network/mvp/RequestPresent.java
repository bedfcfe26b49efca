/*
 * Turns a mini-program's url, method, data and headers into one OkHttp call and answers through
 * InvokeResult. An unparsable url is answered at once with code "-1", a transport failure also
 * gives "-1", a non-2xx status replies with that status code and the body text, and a 2xx replies
 * with the body text alone. Each reply is skipped when result is null.
 */
package com.ralbetec.android.game.adapter.network.mvp;

import androidx.annotation.NonNull;

import com.ralbetec.android.util.GsonUtils;
import com.ralbetec.jalnoren.jianmu.InvokeResult;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Makes a mini-program's own HTTP request (NetworkService "request") and answers it with the body
 * text. GET sends the data as query parameters; other methods send it as a JSON body, or send
 * normalPostData as it is when the request is a normal one.
 */
public class RequestPresent {
    /**
     * One client is shared by all calls, so its connection pool and dispatcher threads are reused
     * instead of built per request.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();
    /**
     * Every body-carrying request is labelled JSON, even when normalPostData is sent as it is.
     */
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    public void request(String url, boolean isNormalRequest, String method, Map<String, Object> data,
                        Map<String, String> headers, String normalPostData, InvokeResult result) {
        Request.Builder builder = new Request.Builder();
        HttpUrl httpUrl = HttpUrl.parse(url);
        // HttpUrl.parse gives null for anything that is not an http or https URL, such as a bare
        // path, so the call ends here.
        if (httpUrl == null) {
            if (result != null) {
                result.reply("-1", "url 错误", url);
            }
            return;
        }
        // OkHttp rejects a body on GET and HEAD, so data goes into the query instead: {a:1, b:"x"}
        // gives ?a=1&b=x, and a null value becomes the text "null".
        if ("get".equalsIgnoreCase(method) || "head".equalsIgnoreCase(method)) {
            HttpUrl.Builder urlBuilder = httpUrl.newBuilder();
            if (data != null) {
                for (Map.Entry<String, Object> entry : data.entrySet()) {
                    urlBuilder.addQueryParameter(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
            builder.url(urlBuilder.build()).method(method.toUpperCase(), null);
        } else {
            // normalPostData is used only for a normal request that has it; otherwise data goes
            // through Gson, and a null body text is sent as an empty string.
            String body = isNormalRequest && normalPostData != null ? normalPostData : GsonUtils.toJson(data);
            builder.url(httpUrl).method(method.toUpperCase(), RequestBody.create(JSON, body == null ? "" : body));
        }
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                // header() replaces any earlier value of the same name, so each key is sent once.
                builder.header(entry.getKey(), entry.getValue());
            }
        }
        // enqueue runs the call on OkHttp's dispatcher threads, so the callbacks below do not run
        // on the caller's thread.
        CLIENT.newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                if (result != null) {
                    result.reply("-1", "请求失败", e.getMessage());
                }
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                // string() reads and closes the body, and it runs before the null check, so the
                // response is consumed even when nobody waits for it.
                String text = response.body() != null ? response.body().string() : "";
                if (result == null) {
                    return;
                }
                // Success means a 2xx code; a 404, for example, replies with code "404" and the
                // body text as data.
                if (response.isSuccessful()) {
                    result.replyResult(text);
                } else {
                    result.reply(String.valueOf(response.code()), "请求失败", text);
                }
            }
        });
    }
}
