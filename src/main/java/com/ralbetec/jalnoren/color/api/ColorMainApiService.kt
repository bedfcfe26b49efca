/*
 * Declares the Retrofit endpoints for the coloring community: user profiles and account binding,
 * follow and fan lists, publishing, liking and deleting creations, message checks, PageCenter page
 * data, and image upload. Methods that take @Url send the request to whatever full URL the caller
 * builds; for example, newMessageData passes the result of DomainRequestManager.getDomainUrl.
 * Methods with a fixed path such as PageCenter/PageData resolve against the Retrofit base URL
 * instead. Every method declares the same dynamic-header entry. Suspend methods perform the call
 * when invoked in a coroutine, while the three Observable methods send nothing until subscribed.
 */
package com.ralbetec.jalnoren.color.api

import com.ralbetec.jalnoren.color.api.req.BatchCreationPublishReq
import okhttp3.MultipartBody
import retrofit2.http.Multipart
import retrofit2.http.Part
import com.ralbetec.jalnoren.color.api.req.BindAccountReq
import com.ralbetec.jalnoren.color.api.req.CreationDeleteReq
import com.ralbetec.jalnoren.color.api.req.CreationLikeReq
import com.ralbetec.jalnoren.color.api.req.CreationPublishReq
import com.ralbetec.jalnoren.color.api.req.FollowUserReq
import com.ralbetec.jalnoren.color.api.req.UserInfoReq
import com.ralbetec.jalnoren.color.api.resp.ColorCommunityBatchDataResp
import com.ralbetec.jalnoren.color.api.resp.ColorCommunityPageDataResp
import com.ralbetec.jalnoren.color.api.resp.ColorPageDataResp
import com.ralbetec.jalnoren.color.api.resp.CommunityDetailResp
import com.ralbetec.jalnoren.color.api.resp.CommunityFollowDataResp
import com.ralbetec.jalnoren.color.api.resp.CreationLikeResp
import com.ralbetec.jalnoren.color.api.resp.DiyPageDataResp
import com.ralbetec.jalnoren.color.api.resp.FollowCreationNewResp
import com.ralbetec.jalnoren.color.api.resp.FollowUserListResp
import com.ralbetec.jalnoren.color.api.resp.MaterialColorDataResp
import com.ralbetec.jalnoren.color.api.resp.MessageCountResp
import com.ralbetec.jalnoren.color.api.resp.MessageDataResp
import com.ralbetec.jalnoren.color.api.resp.MessageNewResp
import com.ralbetec.jalnoren.color.api.resp.ModelConfigPageDataResp
import com.ralbetec.jalnoren.color.api.resp.MyPaintsResp
import com.ralbetec.jalnoren.color.api.resp.NewFansMsgResp
import com.ralbetec.jalnoren.color.api.resp.OfficialFollowResp
import com.ralbetec.jalnoren.color.api.resp.PendantListResp
import com.ralbetec.jalnoren.color.api.resp.RoutePageDataResp
import com.ralbetec.jalnoren.color.api.resp.SearchUserResp
import com.ralbetec.jalnoren.color.api.resp.UserFansListResp
import com.ralbetec.jalnoren.color.api.resp.UserHasFollowResp
import com.ralbetec.jalnoren.color.api.resp.UserInfoResp
import com.ralbetec.jalnoren.color.data.bean.CommunityPublishPaintBean
import com.ralbetec.jalnoren.network.BaseResponse

import io.reactivex.Observable

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.Url

/**
 * 涂色主数据接口
 *
 * 说明：
 * - URL：多数接口使用全路径（@Url）
 * - 响应均为 BaseResponse<Resp>
 */
interface ColorMainApiService {

    /**
     * 获取粉丝列表
     */
    @Headers("dynamic-header:com.jalnoren.color.net.ColoringBusinessAesHeader")
    @GET
    suspend fun getUserFans(
        @Url url: String,
        @Query("userID") userId: Int,
        @Query("pageIndex") pageIndex: Int,
        @Query("pageSize") pageSize: Int = 100
    ): BaseResponse<UserFansListResp>

    /**
     * 获取我关注的用户列表
     */
    @Headers("dynamic-header:com.jalnoren.color.net.ColoringBusinessAesHeader")
    @GET
    suspend fun myFollows(
        @Url url: String,
        @Query("pageIndex") pageIndex: Int,
        @Query("pageSize") pageSize: Int = 100
    ): BaseResponse<FollowUserListResp>

    /**
     * 获取我粉丝列表
     */
    @Headers("dynamic-header:com.jalnoren.color.net.ColoringBusinessAesHeader")
    @GET
    suspend fun myFans(
        @Url url: String,
        @Query("pageIndex") pageIndex: Int,
        @Query("pageSize") pageSize: Int = 100
    ): BaseResponse<UserFansListResp>

    /**
     * 获取关注列表
     */
    @Headers("dynamic-header:com.jalnoren.color.net.ColoringBusinessAesHeader")
    @GET
    suspend fun getUserFollows(
        @Url url: String,
        @Query("userID") userId: Int,
        @Query("pageIndex") pageIndex: Int,
        @Query("pageSize") pageSize: Int = 100
    ): BaseResponse<FollowUserListResp>

    /**
     * 获取关注的用户列表（不分页）
     */
    @Headers("dynamic-header:com.jalnoren.color.net.ColoringBusinessAesHeader")
    @GET
    suspend fun getFollowUserList(
        @Url url: String
    ): BaseResponse<FollowUserListResp>

    /**
     * 查询展示的所有徽章
     */
    @Headers("dynamic-header:com.jalnoren.color.net.ColoringBusinessAesHeader")
    @GET("PageCenter/PageData?routeCode=Pendant")
    suspend fun getPendantList(): BaseResponse<PendantListResp>

    /**
     * 获取是否已关注
     */
    @Headers("dynamic-header:com.jalnoren.color.net.ColoringBusinessAesHeader")
    @GET
    suspend fun getUserHasFollow(
        @Url url: String,
        @Query("deviceID") deviceID: String,
        @Query("accountID") accountID: String?
    ): BaseResponse<UserHasFollowResp>

    /**
     * 用户和设备绑定，返回设备相关账号等信息
     */
    @Headers("dynamic-header:com.jalnoren.color.net.ColoringBusinessAesHeader")
    @POST
    suspend fun bindAccount(
        @Url url: String,
        @Body req: BindAccountReq
    ): BaseResponse<UserInfoResp>

    /**
     * 查询当前用户信息
     */
    @Headers("dynamic-header:com.jalnoren.color.net.ColoringBusinessAesHeader")
    @GET
    suspend fun getCurrentUserInfo(
        @Url url: String
    ): BaseResponse<UserInfoResp>

    /**
     * 查询用户接口
     */
    @Headers("dynamic-header:com.jalnoren.color.net.ColoringBusinessAesHeader")
    @GET
    suspend fun getUserInfo(
        @Url url: String,
        @Query("accountID") accountID: String?
    ): BaseResponse<UserInfoResp>

    /**
     * Sends the search text under the capitalised query key Keyword, unlike the camel-case keys
     * elsewhere, because the key goes out exactly as written in the annotation. Retrofit
     * URL-encodes the value, so the caller need not escape spaces or non-ASCII text. Since keyword
     * is non-null, the parameter is always present.
     */
    @GET
    @Headers("dynamic-header:com.jalnoren.color.net.ColoringBusinessAesHeader")
    suspend fun searchUsers(
        @Url url: String,
        @Query("Keyword") keyword: String
    ): BaseResponse<SearchUserResp>

    @GET("PageCenter/PageData")
    @Headers("dynamic-header:com.jalnoren.color.net.ColoringBusinessAesHeader")
    fun getColorPageData(@Query("pageID")pageID:String?, @Query("pageIndex") pageIndex: Int, @Query("pageSize") pageSize: Int): Observable<BaseResponse<ColorPageDataResp?>?>

    /**
     * As with getUserFans, myFollows, myFans and getUserFollows, pageSize defaults to 100. A
     * Kotlin caller passing only url and pageIndex therefore requests pages of 100. pageIndex has
     * no default and must always be given.
     */
    @GET
    @Headers("dynamic-header:com.jalnoren.color.net.ColoringBusinessAesHeader")
    suspend fun followCreations(
        @Url url: String,
        @Query("pageIndex") pageIndex: Int,
        @Query("pageSize") pageSize: Int = 100
    ): BaseResponse<CommunityFollowDataResp>

    /**
     * 获取官方关注列表
     */
    @Headers("dynamic-header:com.jalnoren.color.net.ColoringBusinessAesHeader")
    @GET
    suspend fun getOfficialFollows(
        @Url url: String
    ): BaseResponse<OfficialFollowResp>

    /**
     * 查询新关注作品
     */
    @Headers("dynamic-header:com.jalnoren.color.net.ColoringBusinessAesHeader")
    @GET
    suspend fun getNewFollowCreations(
        @Url url: String,
        @Query("updateTime") updateTime: Long
    ): BaseResponse<FollowCreationNewResp>

    /**
     * 获取已作品列表
     */
    @Headers("dynamic-header:com.jalnoren.color.net.ColoringBusinessAesHeader")
    @GET
    suspend fun getMyPaints(
        @Url url: String,
        @Query("pageIndex") pageIndex: Int,
        @Query("pageSize") pageSize: Int
    ): BaseResponse<MyPaintsResp>

    /**
     * 获取作品的总点赞数
     */
    @Headers("dynamic-header:com.jalnoren.color.net.ColoringBusinessAesHeader")
    @GET
    suspend fun queryCreationLike(
        @Url url: String,
        @Query("publishID") publishId: String
    ): BaseResponse<CreationLikeResp>

    /**
     * 删除用户发布的分享作品
     */
    @Headers("dynamic-header:com.jalnoren.color.net.ColoringBusinessAesHeader")
    @POST
    suspend fun deleteCreation(
        @Url url: String,
        @Body req: CreationDeleteReq
    ): BaseResponse<Any?>

    /**
     * 历史作品分享，单次上传接口
     */
    @POST
    @Headers("dynamic-header:com.jalnoren.color.net.ColoringBusinessAesHeader")
    suspend fun publishCreation(
        @Url url: String,
        @Body request: CreationPublishReq
    ): BaseResponse<CommunityPublishPaintBean>

    /**
     * 历史作品分享，批量上传接口
     */
    @POST
    @Headers("dynamic-header:com.jalnoren.color.net.ColoringBusinessAesHeader")
    suspend fun publishBatchCreations(
        @Url url: String,
        @Body request: BatchCreationPublishReq
    ): BaseResponse<ColorCommunityBatchDataResp>

    /**
     * 点赞作品
     */
    @POST
    @Headers("dynamic-header:com.jalnoren.color.net.ColoringBusinessAesHeader")
    suspend fun likeCreation(
        @Url url: String,
        @Body req: CreationLikeReq
    ): BaseResponse<CreationLikeResp>

    /**
     * The device key is spelled deviceId here but deviceID in getUserHasFollow, and each key is
     * sent exactly as annotated, so unifying the spelling changes the request. When accountID is
     * null Retrofit drops it, leaving only deviceId, pageIndex and pageSize in the query.
     */
    @GET
    @Headers("dynamic-header:com.jalnoren.color.net.ColoringBusinessAesHeader")
    suspend fun getPaintsByDevice(
        @Url url: String,
        @Query("deviceId") deviceId: String,
        @Query("pageIndex") pageIndex: Int,
        @Query("pageSize") pageSize: Int,
        @Query("accountID") accountID: String?
    ): BaseResponse<MyPaintsResp>

    /**
     * 关注某个用户
     */
    @POST
    @Headers("dynamic-header:com.jalnoren.color.net.ColoringBusinessAesHeader")
    suspend fun followUser(
        @Url url: String,
        @Body req: FollowUserReq
    ): BaseResponse<Any?>

    /**
     * Takes the same CreationLikeReq body and returns the same CreationLikeResp as likeCreation.
     * Nothing in the signature separates liking from cancelling, so only the url the caller
     * supplies decides which action is requested.
     */
    @POST
    @Headers("dynamic-header:com.jalnoren.color.net.ColoringBusinessAesHeader")
    suspend fun cancelCreationLike(
        @Url url: String,
        @Body req: CreationLikeReq
    ): BaseResponse<CreationLikeResp>

    /**
     * 获取作品相关信息
     */
    @GET
    @Headers("dynamic-header:com.jalnoren.color.net.ColoringBusinessAesHeader")
    suspend fun getCommunityDetail(
        @Url url: String,
        @Query("publishID") publishID: String
    ): BaseResponse<CommunityDetailResp>

    /**
     * Shares the PageCenter/PageData path with getColorPageData, but selects content by routeCode
     * instead of pageID, and a null routeCode is omitted from the query. Unlike the Observable
     * variants, this method suspends and its response type is non-null.
     */
    @GET("PageCenter/PageData")
    @Headers("dynamic-header:com.jalnoren.color.net.ColoringBusinessAesHeader")
    suspend fun getRoutePageData(@Query("routeCode") routeCode: String?, @Query("pageIndex") pageIndex: Int, @Query("pageSize") pageSize: Int): BaseResponse<RoutePageDataResp>

    /**
     * 按分类和分数分页获取社区数据
     */
    @GET
    @Headers("dynamic-header:com.jalnoren.color.net.ColoringBusinessAesHeader")
    suspend fun getCommunityPage(
        @Url url: String,
        @Query("categoryID") categoryID: Int,
        @Query("score") score: String,
        @Query("pageSize") pageSize: Int
    ): BaseResponse<ColorCommunityPageDataResp>

    /**
     * Uses the same path and routeCode query as getRoutePageData, but returns an Observable whose
     * BaseResponse and MaterialColorDataResp are both nullable. No request is made until something
     * subscribes.
     */
    @GET("PageCenter/PageData")
    @Headers("dynamic-header:com.jalnoren.color.net.ColoringBusinessAesHeader")
    fun getMaterialColorData(@Query("routeCode") routeCode: String?, @Query("pageIndex") pageIndex: Int, @Query("pageSize") pageSize: Int): Observable<BaseResponse<MaterialColorDataResp?>?>

    /**
     * Suspend counterpart on the same route-based path, differing only in parsing the payload as
     * DiyPageDataResp.
     */
    @GET("PageCenter/PageData")
    @Headers("dynamic-header:com.jalnoren.color.net.ColoringBusinessAesHeader")
    suspend fun getDiyPageData(@Query("routeCode") routeCode: String?, @Query("pageIndex") pageIndex: Int, @Query("pageSize") pageSize: Int): BaseResponse<DiyPageDataResp>

    /**
     * Returns an Observable like getMaterialColorData, but its generic types are declared
     * non-null, unlike the other two Observable methods.
     */
    @GET("PageCenter/PageData")
    @Headers("dynamic-header:com.jalnoren.color.net.ColoringBusinessAesHeader")
    fun getModelConfigPageData(@Query("routeCode") routeCode: String?, @Query("pageIndex") pageIndex: Int, @Query("pageSize") pageSize: Int): Observable<BaseResponse<ModelConfigPageDataResp>>

    /**
     * Called by newMessageData with the /BabyColour/Message/HasNew URL and the caller's
     * updateTime. The Long is sent as decimal text, so 0 goes out as updateTime=0 rather than
     * being omitted; only null values are dropped.
     */
    @GET
    @Headers("dynamic-header:com.jalnoren.color.net.ColoringBusinessAesHeader")
    suspend fun getNewMessage(
        @Url url: String,
        @Query("updateTime") updateTime: Long
    ): BaseResponse<MessageNewResp>

    /**
     * The Kotlin parameter is named updateTime but is sent under the query key latestTime. The
     * annotation, not the parameter name, decides the key, so renaming the parameter leaves the
     * request unchanged.
     */
    @GET
    @Headers("dynamic-header:com.jalnoren.color.net.ColoringBusinessAesHeader")
    suspend fun getNewFansMessage(
        @Url url: String,
        @Query("latestTime") updateTime: Long
    ): BaseResponse<NewFansMsgResp>

    /**
     * Pages by updateTime and pageSize rather than pageIndex. Unlike the follow and fan lists,
     * pageSize has no default here, so every caller must choose it.
     */
    @GET
    @Headers("dynamic-header:com.jalnoren.color.net.ColoringBusinessAesHeader")
    suspend fun getMessages(
        @Url url: String,
        @Query("updateTime") updateTime: Long,
        @Query("pageSize") pageSize: Int
    ): BaseResponse<MessageDataResp>

    /**
     * Takes only the URL, so any query string for the count has to be built into url itself.
     */
    @Headers("dynamic-header:com.jalnoren.color.net.ColoringBusinessAesHeader")
    @GET
    suspend fun getMessageCount(
        @Url url: String
    ): BaseResponse<MessageCountResp>

    /**
     * 用户信息初始化接口
     */
    @POST
    @Headers("dynamic-header:com.jalnoren.color.net.ColoringBusinessAesHeader")
    suspend fun fetchUserInfo(
        @Url url: String,
        @Body request: UserInfoReq
    ): BaseResponse<UserInfoResp>

    /**
     * Empty companion with no members, so it adds no endpoint. uploadImage below is a multipart
     * POST whose single file part forms the body and whose payload is a String.
     */
    companion object

    /**
     * 上传作品图片，返回图片地址
     */
    @Multipart
    @POST
    @Headers("dynamic-header:com.jalnoren.color.net.ColoringBusinessAesHeader")
    suspend fun uploadImage(
        @Url url: String,
        @Part file: MultipartBody.Part
    ): BaseResponse<String>
}
