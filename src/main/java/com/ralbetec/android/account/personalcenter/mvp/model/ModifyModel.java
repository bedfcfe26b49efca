/*
 * Sends the forgot-password request. The constructor creates a ModifyService proxy once from
 * BBNetwork's default instance. resetPasswordByEmail builds a JSON body and a URL from the
 * getUserToken() string plus OAuthApi/ForgetPasswordByEmail, then returns the POST as an
 * Observable that runs on subscribe.
 */
package com.ralbetec.android.account.personalcenter.mvp.model;

import com.google.gson.JsonObject;
import com.ralbetec.android.account.base.mvp.BaseModel;
import com.ralbetec.android.account.personalcenter.bean.ModifyPwdBean;
import com.ralbetec.jalnoren.network.BBNetwork;
import com.ralbetec.jalnoren.network.BaseResponse;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * Description:<br/>
 * 修改model层，主要用于接口层的业务代码实现
 *
 */
public class ModifyModel extends BaseModel {
    private ModifyService modifyService;

    public ModifyModel() {
        modifyService = BBNetwork.getDefault().create(ModifyService.class);
    }

    /**
     * 通过邮箱重置密码
     *
     * @param email 邮箱地址
     */
    public Observable resetPasswordByEmail(String email, String password, String CaptchaNo) {
        // The email, the new Password and CaptchaNo go into the body under these exact keys.
        // CaptchaNo is added even when null, unlike registerByEmail, which skips a null captcha.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("Email", email);
        jsonObject.addProperty("Password", password);
        jsonObject.addProperty("CaptchaNo", CaptchaNo);
        String url = getUserToken() + "OAuthApi/ForgetPasswordByEmail";
        return modifyService.resetPasswordByEmail(url, jsonObject);
    }

    public interface ModifyService {
        /**
         * The reply payload is parsed as ModifyPwdBean inside a BaseResponse.
         */
        @POST
        @Headers("dynamic-header:com.ralbetec.android.account.base.header.AccountXXTeaHeader")
        Observable<BaseResponse<ModifyPwdBean>> resetPasswordByEmail(@Url String url, @Body JsonObject request);

    }
}
