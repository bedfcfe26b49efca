/*
 * Wraps the two collection endpoints: it reads the ID list of the user's collections and it
 * submits collection changes. Each method builds a full address from the CollectionManage base
 * URL, calls the Retrofit service and returns its Observable to the caller.
 */
package com.ralbetec.android.collection.base.model;

import com.ralbetec.android.collection.base.CollectionManage;
import com.ralbetec.android.collection.base.bean.CollectServiceBean;
import com.ralbetec.android.collection.base.bean.MyCollectionIDListServiceBean;
import com.ralbetec.jalnoren.network.BBNetwork;
import com.ralbetec.jalnoren.network.BaseResponse;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * 网络请求
 */
public class CollectionModel {
    /**
     * One service proxy is created for each CollectionModel instance, when the instance is built.
     */
    private final CollectionService service = BBNetwork.getDefault().create(CollectionService.class);

    /**
     * 获取收藏列表信息
     */
    public Observable<BaseResponse<MyCollectionIDListServiceBean>> fetchMyCollectIdList(){
        // The base URL is read again on every call, so a changed base URL takes effect on the next
        // request. Plain concatenation adds no "/", so the base must already end with one.
        String url = CollectionManage.getInstance().getBaseUrl() + "Collect/GetMyCollect_IDList";
        return service.fetchMyCollectIdList(url);
    }

    /**
     * 提交收藏信息到server
     */
    public Observable<BaseResponse<List<CollectServiceBean>>> submitCollect(List<CollectServiceBean> list) {
        // The whole list goes out as the body of one request, and the reply carries a list of the
        // same bean type.
        String url = CollectionManage.getInstance().getBaseUrl() + "Collect/Collect";
        return service.submitCollect(url, list);
    }

    /**
     * 收藏接口
     */
    interface CollectionService {

        @GET
        @Headers("dynamic-header:com.ralbetec.jalnoren.android.header.BusinessXXTeaHeader")
        Observable<BaseResponse<MyCollectionIDListServiceBean>> fetchMyCollectIdList(@Url String url);

        @POST
        @Headers("dynamic-header:com.ralbetec.jalnoren.android.header.BusinessXXTeaHeader")
        Observable<BaseResponse<List<CollectServiceBean>>> submitCollect(@Url String url, @Body List<CollectServiceBean> collectList);

    }
}
