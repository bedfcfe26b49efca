/*
 * Sends own-ad show and click requests. The constructor builds one service object from an OkHttp
 * builder through the shared network instance. The two public methods pass a full URL straight to
 * GET calls that return an Observable of String. Both calls carry the same dynamic-header
 * annotation.
 */
package com.ralbetec.jalnoren.ad.own.internal;

import com.ralbetec.jalnoren.network.BBNetwork;

import io.reactivex.Observable;

import okhttp3.OkHttpClient;
import okhttp3.OkHttpClientByCloned;

import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Url;

public class OwnAdModel {
    private OwnAdModelService ownAdModelService;

    public OwnAdModel() {
        new OkHttpClientByCloned();
        // A null builder from OkHttpClientByCloned falls back to a plain OkHttpClient.Builder, so
        // build() always has a builder to work on.
        okhttp3.OkHttpClient.Builder builder = OkHttpClientByCloned.getBuilder();
        if (builder == null) {
            builder = new OkHttpClient.Builder();
        }
        try {
            ownAdModelService = BBNetwork.b().l(OwnAdModelService.class, builder.build());
        } catch (IllegalStateException exception) {
            BBNetwork.b().n("http://api.example");
            ownAdModelService = BBNetwork.b().l(OwnAdModelService.class, builder.build());
            exception.printStackTrace();
        }
    }

    public interface OwnAdModelService {
        /***********************************自投广告***********************************/
        /**
         * 自投广告展示
         *
         * @param url 展示地址
         */
        @Headers("dynamic-header:com.ralbetec.jalnoren.ad.strategy.server.base.AdHeader")
        @GET
        Observable<String> getOwnAdView(@Url String url);


        /**
         * 自投广告点击
         *
         * @param url 点击地址
         */
        @Headers("dynamic-header:com.ralbetec.jalnoren.ad.strategy.server.base.AdHeader")
        @GET
        Observable<String> getOwnAdClick(@Url String url);
    }


    /***********************************下面接口是对外公开接口***********************************/
    /**
     * 自投广告展示
     * 传入展示地址 并进行展示
     *
     * @param url 展示地址
     */
    public Observable<String> getOwnAdView(String url) {
        return ownAdModelService.getOwnAdView(url);
    }

    /**
     * 自投广告点击
     * 传入点击地址 并进行点击
     *
     * @param url 点击地址
     */
    public Observable<String> getOwnAdClick(String url) {
        return ownAdModelService.getOwnAdClick(url);
    }

}
