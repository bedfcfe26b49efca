package com.ralbetec.jalnoren.color.api

import com.ralbetec.jalnoren.color.api.resp.DomainBean
import com.ralbetec.jalnoren.network.BaseResponse

import retrofit2.http.GET
import retrofit2.http.Headers

/**
 * 域名配置接口
 */
interface DomainApiService {
    /**
     * 获取域名
     */
    @Headers("dynamic-header:com.jalnoren.color.net.ColoringBusinessAesHeader")
    @GET("https://areadataapi.example/AreaData/Domain")
    suspend fun getDomain(): BaseResponse<DomainBean>
}
