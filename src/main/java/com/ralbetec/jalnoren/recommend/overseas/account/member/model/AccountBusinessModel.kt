/*
 * Builds the email-based account requests. Each public method packs its arguments into a Gson
 * JsonObject, appends a fixed endpoint path to the account center's base URL and posts it through
 * a Retrofit interface. That interface is created lazily from BBNetwork's default instance.
 * Nothing is sent until the returned RxJava Observable is subscribed. The three captcha calls are
 * typed to allow a null result, while the email login is typed non-null.
 */
package com.ralbetec.jalnoren.recommend.overseas.account.member.model

import com.google.gson.JsonObject
import com.ralbetec.android.account.base.BBAccountCenter
import com.ralbetec.android.account.base.bean.UserBean
import com.ralbetec.jalnoren.network.BBNetwork
import com.ralbetec.jalnoren.network.BaseResponse
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Url

internal class AccountBusinessModel {

    interface EmailCaptchaApi {
        @Headers("dynamic-header:com.ralbetec.jalnoren.android.header.BusinessXXTeaHeader")
        @POST
        fun postForgetPasswordCaptcha(
            @Url url: String?,
            @Body body: JsonObject?,
        ): Observable<BaseResponse<Any>>?

        @Headers("dynamic-header:com.ralbetec.jalnoren.android.header.BusinessXXTeaHeader")
        @POST
        fun postLoginCaptcha(
            @Url url: String?,
            @Body body: JsonObject?,
        ): Observable<BaseResponse<Any>>?

        @Headers("dynamic-header:com.ralbetec.jalnoren.android.header.BusinessXXTeaHeader")
        @POST
        fun postRegisterCaptcha(
            @Url url: String?,
            @Body body: JsonObject?,
        ): Observable<BaseResponse<Any>>?

        @Headers("dynamic-header:com.ralbetec.jalnoren.android.header.BusinessXXTeaHeader")
        @POST
        fun postEmailLogin(
            @Url url: String?, @Body body: JsonObject?,
        ): Observable<BaseResponse<UserBean>>
    }

    /**
     * Created on first use, so BBNetwork's default instance must be ready before the first request
     * method runs; later calls reuse the same proxy.
     */
    private val api by lazy { createApi() }

    /**
     * 创建 api
     */
    private fun createApi(): EmailCaptchaApi =
        BBNetwork.getDefault().create(EmailCaptchaApi::class.java)

    /**
     * Read on every request rather than cached, so each URL follows the account center's current
     * base URL. It is joined to paths such as OAuthApi/SendLoginEmailCaptcha by plain
     * concatenation, so the base must end with a separator.
     */
    private fun getBaseUrl(): String = BBAccountCenter.getInstance().getBaseUrl()

    fun loginByEmail(
        email: String?,
        code: String?,
    ): Observable<BaseResponse<UserBean>> {
        val json =
            JsonObject().apply {
                // Null email or code is passed straight to addProperty, and Gson then stores a
                // JSON null under the key rather than omitting it.
                addProperty("Email", email)
                addProperty("Code", code)
            }
        val url = getBaseUrl() + "OAuthApi/EmailLoginRegisterGoogle"
        return api.postEmailLogin(url, json)
    }

    /**
     * 忘记密码
     */
    fun requestForgetPasswordCaptcha(email: String?): Observable<BaseResponse<Any>>? {
        val json =
            JsonObject().apply {
                addProperty("Email", email)
            }
        val url = getBaseUrl() + "OAuthApi/ForgetPasswordEmailCaptchaClient"
        return api.postForgetPasswordCaptcha(url, json)
    }

    /**
     * 注册时获取验证码
     */
    fun requestRegisterCaptcha(email: String?): Observable<BaseResponse<Any>>? {
        val json =
            JsonObject().apply {
                addProperty("Email", email)
            }
        val url = getBaseUrl() + "OAuthApi/SendRegisterEmailCaptchaClient"
        return api.postRegisterCaptcha(url, json)
    }

    /**
     * 请求登录验证码时
     */
    fun requestLoginCaptcha(
        email: String?,
        captchaCount: Int,
    ): Observable<BaseResponse<Any>>? {
        val json =
            JsonObject().apply {
                addProperty("Email", email)
                // CaptchaCount is sent as a JSON number, unlike the string fields; this method
                // passes on whatever the caller gives without checking it.
                addProperty("CaptchaCount", captchaCount)
            }
        val url = getBaseUrl() + "OAuthApi/SendLoginEmailCaptcha"
        return api.postLoginCaptcha(url, json)
    }
}
