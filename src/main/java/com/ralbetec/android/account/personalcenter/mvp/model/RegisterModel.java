/*
 * Sends email registration. The constructor creates a RegisterService proxy once from BBNetwork's
 * default instance. registerByEmail fills a JSON body and a URL made from the getUserToken()
 * string plus OAuthApi/RegisterEmail, then returns the POST as an Observable that runs once
 * subscribed.
 */
package com.ralbetec.android.account.personalcenter.mvp.model;

import com.google.gson.JsonObject;
import com.ralbetec.android.account.base.bean.UserBean;
import com.ralbetec.android.account.base.mvp.BaseModel;
import com.ralbetec.jalnoren.network.BBNetwork;
import com.ralbetec.jalnoren.network.BaseResponse;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * Description:<br/>
 * 注册model层，主要用于接口层的业务代码实现
 *
 */
public class RegisterModel extends BaseModel {
    private RegisterService registerService;

    public RegisterModel() {
        registerService = BBNetwork.getDefault().create(RegisterService.class);
    }

    /**
     * 邮箱注册
     *
     * @param email    邮箱
     * @param password 密码
     * @return 用户信息
     */
    public Observable registerByEmail(String email, String password, String captchaNo) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("Email", email);
        jsonObject.addProperty("Password", password);
        // The captcha is optional here: a call such as (email, password, null) sends only the
        // Email and Password keys, because a null captcha leaves CaptchaNo out of the body
        // entirely.
        if (captchaNo != null) {
            jsonObject.addProperty("CaptchaNo", captchaNo);
        }
        String url = getUserToken() + "OAuthApi/RegisterEmail";
        return registerService.registerByEmail(url, jsonObject);
    }

    public interface RegisterService {

        /**
         * The reply is parsed as BaseResponse<UserBean>.
         */
        @POST
        @Headers("dynamic-header:com.ralbetec.android.account.base.header.AccountXXTeaHeader")
        Observable<BaseResponse<UserBean>> registerByEmail(@Url String url, @Body JsonObject request);

    }
}
