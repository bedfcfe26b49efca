/*
 * Builds the placement-config request, sends it asynchronously through the shared network client,
 * and turns the answer into an AdPlacementResponse handed to the callback. Transport failures,
 * non-success HTTP answers and read or parse errors all reach onFail as text. The callback may be
 * null, in which case the outcome is only logged on a parse error.
 */
package com.ralbetec.jalnoren.ad.strategy.server;

import androidx.annotation.NonNull;

import com.ralbetec.jalnoren.ad.core.AdConfig;
import com.ralbetec.jalnoren.ad.core.BBAdPlatform;
import com.ralbetec.jalnoren.ad.core.IThirdAnalyticsEventRecorder;
import com.ralbetec.jalnoren.ad.core.bean.AdPlacementResponse;
import com.ralbetec.jalnoren.ad.core.internal.util.JsonUtil;
import com.ralbetec.jalnoren.ad.core.internal.util.log.LogUtil;
import com.ralbetec.jalnoren.network.BBNetwork;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Fetches the placement config from the config CDN.
 */
public class NetManager {
    private static final String CONFIG_URL = "https://config-cdn.example/config";
    private static volatile NetManager sInstance;


    public static NetManager getInstance() {
        if (sInstance == null) {
            synchronized (NetManager.class) {
                if (sInstance == null) {
                    sInstance = new NetManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Called on OkHttp's worker thread, not the main thread, so an implementation that touches
     * views has to switch threads itself.
     */
    public interface IGetPlacesCallback {
        void onSuccess(AdPlacementResponse response);

        void onFail(String error);
    }

    /**
     * Asks for the placement config of this product and channel; the answer comes on OkHttp's
     * thread.
     */
    public void getAds(IThirdAnalyticsEventRecorder analyticsEventRecorder, final IGetPlacesCallback callback) {
        AdConfig adConfig = BBAdPlatform.getInstance().getAdConfig();
        HttpUrl.Builder url = HttpUrl.get(CONFIG_URL).newBuilder()
                .addQueryParameter("CdnPath", "ad_getplacesdata");
        // ProductID is added only when a config is set, and Channel only when that config has one;
        // otherwise the request carries just CdnPath.
        if (adConfig != null) {
            url.addQueryParameter("ProductID", String.valueOf(adConfig.getProductId()));
            if (adConfig.getChannel() != null) {
                url.addQueryParameter("Channel", adConfig.getChannel());
            }
        }
        Request request = new Request.Builder().url(url.build()).get().build();
        // The default network client, so the interceptors the app and VipDataCheckProcess add
        // (host setting, config CDN record) see this request.
        BBNetwork.getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                if (callback != null) {
                    // The error text is the exception's toString: its class name and message.
                    callback.onFail(e.toString());
                }
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) {
                // try-with-resources closes the body on every path, including the early return and
                // any exception, which releases the connection.
                try (ResponseBody body = response.body()) {
                    // Any status outside 200–299, or a missing body, counts as a failure; for
                    // example, a 404 reaches the callback as "http 404".
                    if (!response.isSuccessful() || body == null) {
                        if (callback != null) {
                            callback.onFail("http " + response.code());
                        }
                        return;
                    }
                    // body.string() reads the whole body into memory, and the body can be read
                    // only once.
                    AdPlacementResponse placementResponse = JsonUtil.fromJson(body.string(), AdPlacementResponse.class);
                    if (callback != null) {
                        callback.onSuccess(placementResponse);
                    }
                } catch (Exception e) {
                    // Reached on a read or parse error, and also when onSuccess itself throws; in
                    // that case the callback hears onFail after onSuccess.
                    LogUtil.e(() -> "getAds parse failed", e);
                    if (callback != null) {
                        callback.onFail(e.toString());
                    }
                }
            }
        });
    }
}
