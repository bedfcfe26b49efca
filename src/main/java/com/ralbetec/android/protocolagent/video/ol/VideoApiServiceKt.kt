/*
 * Declares the Retrofit suspend calls that load album video lists and single-video details. Each
 * call gets its full address through @Url, and Retrofit appends the @Query arguments in parameter
 * order. For example, fetchAlbumMediaList(url, 12, 1, 20, types) requests
 * url?AlbumID=12&PageIndex=1&PageSize=20&SupportPublishTypes=types. The four methods form two
 * pairs with identical parameters and result types that differ only in the class name given as the
 * dynamic-header value.
 */
package com.ralbetec.android.protocolagent.video.ol

import com.ralbetec.android.protocolagent.video.net.bean.VideoBean
import com.ralbetec.jalnoren.network.BaseResponse
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Query
import retrofit2.http.Url

/**
 * Detail calls yield BaseResponse<VideoBean> and list calls yield BaseResponse<VideoListData>.
 * Every return type is nullable, so callers must handle a null result as well as the wrapped data.
 */
interface VideoApiServiceKt {
    /** 专辑中视频详情 */
    @GET
    @Headers("dynamic-header:com.ralbetec.android.protocolagent.implementation.base.network.PackageBusinessAesHeaderV2")
    suspend fun fetchMediaInfo(
        @Url url: String,
        @Query("MediaID") mediaID: Int,
        @Query("Retry") retry: Int,
        @Query("level") level: Int,
        @Query("lang") lang: String,
    ): BaseResponse<VideoBean>?

    /** 专辑内视频列表 */
    @GET
    @Headers("dynamic-header:com.ralbetec.android.protocolagent.implementation.base.network.PackageBusinessAesHeaderV2")
    suspend fun fetchAlbumMediaList(
        @Url url: String,
        @Query("AlbumID") albumId: Int,
        @Query("PageIndex") pageIndex: Int,
        @Query("PageSize") pageSize: Int,
        @Query("SupportPublishTypes") supportPublishTypes: String,
    ): BaseResponse<VideoListData>?

    /** 专辑内视频列表 */
    @GET
    @Headers("dynamic-header:com.ralbetec.jalnoren.android.header.BusinessXXTeaHeader")
    suspend fun fetchAlbumMediaListXXTea(
        @Url url: String,
        @Query("AlbumID") albumId: Int,
        @Query("PageIndex") pageIndex: Int,
        @Query("PageSize") pageSize: Int,
        @Query("SupportPublishTypes") supportPublishTypes: String,
    ): BaseResponse<VideoListData>?

    /** 专辑中视频详情 */
    @GET
    @Headers("dynamic-header:com.ralbetec.jalnoren.android.header.BusinessXXTeaHeader")
    suspend fun fetchMediaInfoXXTea(
        @Url url: String,
        @Query("MediaID") mediaID: Int,
        @Query("Retry") retry: Int,
        @Query("level") level: Int,
        @Query("lang") lang: String,
    ): BaseResponse<VideoBean>?
}
