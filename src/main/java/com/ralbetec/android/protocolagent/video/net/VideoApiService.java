/*
 * Declares the two GET endpoints as Retrofit calls that return RxJava observables of
 * BaseResponse-wrapped beans. The @Url parameter supplies the full address for each call, and the
 * @Query annotations append the named parameters. Retrofit leaves out any query parameter whose
 * value is null.
 */
package com.ralbetec.android.protocolagent.video.net;

import com.ralbetec.android.protocolagent.video.net.bean.MaterialsData;
import com.ralbetec.android.protocolagent.video.net.bean.VideoBean;
import com.ralbetec.jalnoren.network.BaseResponse;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface VideoApiService {

    /**
     * Both endpoints send the same fixed header, whose value names a header class.
     */
    @GET
    @Headers({"dynamic-header:com.ralbetec.jalnoren.android.header.BusinessXXTeaHeader"})
    Observable<BaseResponse<VideoBean>> fetchVideo(@Url String url,
                                                   @Query("MediaID") int mediaID, @Query("Retry") int retry, @Query("level") int level, @Query("lang") String lang);

    @GET
    @Headers({"dynamic-header:com.ralbetec.jalnoren.android.header.BusinessXXTeaHeader"})
    Observable<BaseResponse<MaterialsData>> fetchMaterials(@Url String url,
                                                           @Query("PackageCode") String packageName, @Query("TagCode") String baseName, @Query("Lang") String lang, @Query("PageIndex") int pageIndex, @Query("PageSize") int pageSize);
}
