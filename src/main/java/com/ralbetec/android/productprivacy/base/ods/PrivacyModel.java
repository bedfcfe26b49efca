/*
 * Builds Retrofit calls through BBNetwork's default instance, with every URL prefixed by baseUrl.
 * One call posts the batch version query. The other fetches one article's HTML. ProductPrivacy's
 * initialized state sets the sort flag on both calls. Both subscribe and observe on the io
 * scheduler.
 */
package com.ralbetec.android.productprivacy.base.ods;

import com.google.gson.JsonObject;
import com.ralbetec.android.productprivacy.base.ProductPrivacy;
import com.ralbetec.android.productprivacy.base.ProtocolMapping;
import com.ralbetec.android.productprivacy.base.http.header.PrivacyHtmlXXTeaHeader;
import com.ralbetec.jalnoren.network.BBNetwork;
import com.ralbetec.jalnoren.network.BaseResponse;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * 隐私法规复用类
 */

public class PrivacyModel {


    private String baseUrl;
    private Service service;


    /**
     * Plain string concatenation joins baseUrl to each path, so a null base URL becomes the
     * literal text "null".
     */
    public PrivacyModel(String baseUrl) {
        this.baseUrl = baseUrl;
        service = BBNetwork.getDefault().create(Service.class);
    }

    /**
     * Posts a body such as {"ArticleTypes":"1, 2","SortVer":1}, with SortVer 0 until
     * ProductPrivacy is initialized.
     */
    public Observable fetchBatchVersion(String articleTypes) {
        String path = baseUrl + "/OAuthApi/BatchAgreementVer";
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("ArticleTypes", articleTypes);
        if (ProductPrivacy.getInstance().isInitialized()) {
            jsonObject.addProperty("SortVer", 1);
        } else {
            jsonObject.addProperty("SortVer", 0);
        }
        // Observing on io keeps OdsManager's file writes in onNext off the main thread;
        // onTerminateDetach drops upstream and downstream references on termination.
        return service.postBatchVersions(path, jsonObject)
                .onTerminateDetach()
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .onTerminateDetach();
    }

    /**
     * The path comes from ProtocolMapping; once ProductPrivacy is initialized, the request also
     * gets the query parameter sortVer=1.
     */
    public Observable fetchArticle(int articleType) {
        String path = baseUrl + ProtocolMapping.getPath(articleType);
        if (ProductPrivacy.getInstance().isInitialized()) {
            return service.getArticleWithSort(path, 1)
                    .onTerminateDetach()
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .onTerminateDetach();
        }
        return service.getArticle(path)
                .onTerminateDetach()
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .onTerminateDetach();
    }

    /**
     * The batch method names a different dynamic-header class than the article methods.
     * Accept-Encoding identity asks the server for an uncompressed HTML body.
     */
    interface Service {
        /*从多个文章类型批量获取文章ID和版本号*/
        @Headers({"dynamic-header:com.ralbetec.jalnoren.android.header.BusinessXXTeaHeader"})
        @POST
        Observable<BaseResponse<BatchVersionList>> postBatchVersions(@Url String url, @Body JsonObject jsonObject);

        @Headers({PrivacyHtmlXXTeaHeader.XXTEA_HEAD_STR, "Content-Type:text/html",
                "Accept-Encoding:identity"})
        @GET
        Observable<String> getArticle(@Url String url);

        @Headers({PrivacyHtmlXXTeaHeader.XXTEA_HEAD_STR, "Content-Type:text/html",
                "Accept-Encoding:identity"})
        @GET
        Observable<String> getArticleWithSort(@Url String url, @Query("sortVer") int sort);
    }
}
