package com.ralbetec.android.packmanager.net

import com.ralbetec.android.packmanager.bean.GameDownloadUrlResponse
import com.ralbetec.android.packmanager.bean.GameUpdateInfoBeanRequest
import com.ralbetec.android.packmanager.bean.GameUpdateInfoBeanResponse
import com.ralbetec.android.packmanager.bean.ServiceGameInfoBeanResponse
import com.ralbetec.jalnoren.network.BaseResponse
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.Url

interface GameApiService {

    /**
     * 使用动态 header 的方式
     * @param url 请求地址
     * @param packageRequest 请求参数体
     * @return 数据流
     */
    @Headers("dynamic-header:com.ralbetec.jalnoren.android.header.BusinessXXTeaHeader")
    @POST
    fun postGameUpdateInfo(
        @Url url: String,
        @Body packageRequest: GameUpdateInfoBeanRequest
    ): Observable<BaseResponse<GameUpdateInfoBeanResponse>>


    /**
     * 获取下载链接
     */
    @Headers("dynamic-header:com.ralbetec.jalnoren.android.header.BusinessXXTeaHeader")
    @GET("PackageData/GetPackageFileData4MotivateAd")
    fun fetchMotivateAdDownloadUrl(
        @Query("PackageID") packageID: Int,
        @Query("ResourceTypeCode") resourceTypeCode: String,
        @Query("GECocos2DVerID") GECocos2DVerID: Int,
        @Query("GEUnity2D") GEUnity2D: Int,
        @Query("GEUnity3D") GEUnity3D: Int,
        @Query("RetryCount") RetryCount: Int,
        @Query("Level") level: Int,
        @Query("motivateAdToken") motivateAdToken: String): Observable<BaseResponse<GameDownloadUrlResponse>>


    /**
     * 根据包id获取app信息
     * @param url 请求地址
     * @param packageIDs 游戏id(多个以 "," 分割)
     * @param resourceTypeCode 资源类型code
     * @param GECocos2DVerID cocos版本号
     * @param GEUnity2D unity2d版本号
     * @param GEUnity3D unity3d版本号
     * @param IsReadProductLang 是否读取多语言
     * @return 数据流
     */
    @Headers("dynamic-header:com.ralbetec.jalnoren.android.header.BusinessXXTeaHeader")
    @GET
    fun fetchServiceGameInfo(
        @Url url: String,
        @Query("PackageIDs") packageIDs: String,
        @Query("ResourceTypeCode") resourceTypeCode: String,
        @Query("GECocos2DVerID") GECocos2DVerID: Int,
        @Query("GEUnity2D") GEUnity2D: Int,
        @Query("GEUnity3D") GEUnity3D: Int,
        @Query("IsReadProductLang") IsReadProductLang: Int): Observable<BaseResponse<ServiceGameInfoBeanResponse>>


    /**
     * 获取下载链接
     * @param url 请求地址
     * @param packageID 游戏id
     * @param resourceTypeCode 资源类型code
     * @param GECocos2DVerID cocos版本号
     * @param GEUnity2D unity2d版本号
     * @param GEUnity3D unity3d版本号
     * @param RetryCount 重试次数
     * @param level 优先级
     * @param isReadConfig 是否读取配置文件
     * @return 数据流
     */
    @Headers("dynamic-header:com.ralbetec.jalnoren.android.header.BusinessXXTeaHeader")
    @GET
    fun fetchDownloadUrl(
        @Url url: String,
        @Query("PackageID") packageID: Int,
        @Query("ResourceTypeCode") resourceTypeCode: String,
        @Query("GECocos2DVerID") GECocos2DVerID: Int,
        @Query("GEUnity2D") GEUnity2D: Int,
        @Query("GEUnity3D") GEUnity3D: Int,
        @Query("RetryCount") RetryCount: Int,
        @Query("Level") level: Int,
        @Query("isReadConfig") isReadConfig: Int): Observable<BaseResponse<GameDownloadUrlResponse>>
}
