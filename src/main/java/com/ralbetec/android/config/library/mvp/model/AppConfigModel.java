/*
 * Wraps a Retrofit service that fetches app configuration data and returns each call as an RxJava
 * Observable. Each constructor registers ConfigConverterFactory on the network client before
 * creating the service. The "dynamic-header" value on each interface method is then what selects
 * that method's request and response converters. Callers pass a base URL, and each method appends
 * a fixed relative path and fills in query or body parameters.
 */
package com.ralbetec.android.config.library.mvp.model;

import com.google.gson.JsonObject;
import com.ralbetec.android.config.library.bean.ServerData;
import com.ralbetec.android.config.library.network.convert.ConfigConverterFactory;
import com.ralbetec.jalnoren.network.BBNetwork;
import com.ralbetec.jalnoren.network.BaseResponse;
import com.ralbetec.jalnoren.network.IBBNetwork;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

public class AppConfigModel
{
    public interface AppConfigModelService
    {
        @GET
        @Headers("dynamic-header:com.ralbetec.android.config.library.head.ConfigXXTeaHeader")
        Observable<BaseResponse<ServerData>> getConfigPageData(@Url String url,
                                                                       @Query("ReadShareConfig") String readShareConfig,
                                                                       @Query("CategoryCode") String categoryCode);

        /**
         * Same path as getConfigPageData in use, but the nested-product marker sends the response
         * through ConfigNestedProductResponseBodyConverter, and the request adds the
         * EnginePackageInfo query.
         */
        @GET
        @Headers("dynamic-header:com.ralbetec.android.config.library.head.ConfigNestedProjuctXXTeaHeader")
        Observable<BaseResponse<ServerData>> getNestedConfigPageData(@Url String url,
                                                                             @Query("ReadShareConfig") String readShareConfig,
                                                                             @Query("CategoryCode") String categoryCode,
                                                                             @Query("EnginePackageInfo") String enginePackageInfo);

        /**
         * The JsonObject body goes through the request converter that the factory picks for the
         * ConfigXXTeaHeader marker.
         */
        @Headers("dynamic-header:com.ralbetec.android.config.library.head.ConfigXXTeaHeader")
        @POST
        Observable<BaseResponse<ServerData>> postConfig(@Url String url,
                                                                @Body JsonObject json);
    }

    private AppConfigModelService service;

    public AppConfigModel()
    {
        // The converter factory is added before create(...), so the config converters are
        // registered before the service is built.
        BBNetwork.getDefault().addConverterFactory(ConfigConverterFactory.create());
        service = BBNetwork.getDefault().create(AppConfigModelService.class);
    }

    public AppConfigModel(IBBNetwork bbNetwork)
    {
        // A null client falls back to the shared default client.
        if (bbNetwork == null)
        {
            bbNetwork = BBNetwork.getDefault();
        }
        bbNetwork.addConverterFactory(ConfigConverterFactory.create());
        service = bbNetwork.create(AppConfigModelService.class);
    }

    /**
     * baseUrl is joined as is, so it needs a trailing slash: "base/" gives
     * "base/AppConfig/GetConfigPageData". The parameter order here (categoryCode, readShareConfig)
     * is the reverse of the service call. A null value is sent as an empty query value instead of
     * being omitted.
     */
    public Observable getConfigPageData(String baseUrl, String categoryCode, String readShareConfig)
    {
        String targetUrl = baseUrl + "AppConfig/GetConfigPageData";
        return service.getConfigPageData(targetUrl, ((readShareConfig == null) ? "" : readShareConfig), (categoryCode == null ? "" : categoryCode));
    }

    /**
     * enginePackageInfo gets no null substitution, so a null value leaves that query parameter out
     * of the request.
     */
    public Observable getNestedConfigPageData(String baseUrl, String categoryCode,String readShareConfig,String enginePackageInfo)
    {
        String targetUrl = baseUrl + "AppConfig/GetConfigPageData";
        return service.getNestedConfigPageData(targetUrl, ((readShareConfig == null) ? "" : readShareConfig), (categoryCode == null ? "" : categoryCode),enginePackageInfo);
    }

    /**
     * readShareConfig is sent in a JSON body, not as a query, and goes to the GetConfig path.
     */
    public Observable getConfig(String baseUrl, String readShareConfig)
    {
        String targetUrl = baseUrl + "AppConfig/GetConfig";
        JsonObject json = new JsonObject();
        json.addProperty("ReadShareConfig", readShareConfig);
        return service.postConfig(targetUrl, json);
    }

}
