package com.ralbetec.jalnoren.packmanager.net;

import com.ralbetec.jalnoren.packmanager.net.data.PackDownloadFileNetInfoItem;
import com.ralbetec.jalnoren.packmanager.net.data.PackFileInfoRequestParam;
import com.ralbetec.jalnoren.packmanager.net.data.PackFileNetInfoItem;
import com.ralbetec.jalnoren.packmanager.net.data.PackServerResult;

import io.reactivex.Observable;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * The pack server's calls. Each takes the server's domain (PackDomainProvider) first; the
 * PackHeader named in the headers signs the request and DefaultGsonConverterFactory reads the
 * answer.
 */
public interface PackApiService {

    /**
     * 获取子包下载地址
     */
    @Headers("dynamic-header:com.ralbetec.jalnoren.packmanager.net.PackHeader")
    @GET("{domain}PackageData/GetPackageFileData")
    Call<PackServerResult<PackDownloadFileNetInfoItem>> getDownloadUrl(
            @Path(value = "domain", encoded = true) String domain,
            @Query("PackageID") String packageID,
            @Query("ResourceTypeCode") String resourceTypeCode,
            @Query("LangID") int language,
            @Query("VerID") int versionCode,
            @Query("GECocos2DVerID") String GECocos2DVerID,
            @Query("GEUnity2D") String GEUnity2D,
            @Query("GEUnity3D") String GEUnity3D);

    /**
     * 获取子包文件信息列表
     */
    @Headers("dynamic-header:com.ralbetec.jalnoren.packmanager.net.PackHeader")
    @POST("{domain}PackageData/GetPackageFileInfoList")
    Observable<PackServerResult<PackFileNetInfoItem>> getPackFileInfoList(
            @Path(value = "domain", encoded = true) String domain,
            @Body PackFileInfoRequestParam requestParam);
}
