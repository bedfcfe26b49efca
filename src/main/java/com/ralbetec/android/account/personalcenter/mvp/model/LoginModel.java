/*
 * Builds the login requests. The constructor creates one Retrofit service proxy per instance from
 * BBNetwork's default instance. Each public method forms a URL by putting the getUserToken()
 * string in front of an OAuthApi path, builds a body where the endpoint needs one, and returns the
 * service's Observable. Nothing is sent until the caller subscribes, as with Retrofit's RxJava
 * adapter. Auto login uses GET, QR-code and email login POST a body, and device-only login POSTs
 * with no body.
 */
package com.ralbetec.android.account.personalcenter.mvp.model;

import com.google.gson.JsonObject;
import com.ralbetec.android.account.base.bean.UserBean;
import com.ralbetec.android.account.base.mvp.BaseModel;
import com.ralbetec.android.account.personalcenter.bean.QRLoginReq;
import com.ralbetec.jalnoren.network.BBNetwork;
import com.ralbetec.jalnoren.network.BaseResponse;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * Description:<br/>
 * 登录model层，主要用于接口层的业务代码实现
 *
 */
public class LoginModel extends BaseModel {

    private LoginService loginService;

    public LoginModel() {
        // Created once in the constructor, so every call on this instance shares one proxy; its
        // client settings are whatever BBNetwork.getDefault() holds.
        loginService = BBNetwork.getDefault().create(LoginService.class);
    }

    /**
     * 扫码登录的结果接口
     */
    public Observable qrCodeLogin(String id) {
        // The scanned id is wrapped in a QRLoginReq and sent as the POST body; the reply is typed
        // BaseResponse<UserBean>.
        QRLoginReq request = new QRLoginReq();
        request.setID(id);
        return loginService.qrCodeLoginResult(getUserToken() + "OAuthApi/QrCodeLoginResult", request);
    }

    /**
     * 自动登录
     */
    public Observable loginAuto() {
        String url = getUserToken() + "OAuthApi/LoginAuto";
        return loginService.loginAuto(url);
    }

    /**
     * 邮箱登录
     *
     * @param email    邮箱
     * @param password 密码
     * @return 用户信息
     */
    public Observable loginEmail(String email, String password, String CaptchaNo) {
        // The body keys Email, Password and CaptchaNo are sent exactly as spelled. CaptchaNo is
        // added even when null, whereas registerByEmail leaves it out.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("Email", email);
        jsonObject.addProperty("Password", password);
        jsonObject.addProperty("CaptchaNo", CaptchaNo);
        String url = getUserToken() + "OAuthApi/LoginEmail";
        return loginService.loginEmail(url, jsonObject);
    }

    /**
     * 仅根据设备登录
     */
    public Observable loginOnlyDevice() {
        // Takes no parameters and posts without a body; the reply is typed BaseResponse<Object>,
        // so no user fields are parsed.
        String url = getUserToken() + "OAuthApi/LoginOnlyDevice";
        return loginService.loginOnlyDevice(url);
    }

    public interface LoginService {
        @GET
        @Headers("dynamic-header:com.ralbetec.android.account.base.header.AccountXXTeaHeader")
        Observable<BaseResponse<UserBean>> loginAuto(@Url String url);

        @POST
        @Headers("dynamic-header:com.ralbetec.android.account.base.header.AccountXXTeaHeader")
        Observable<BaseResponse<UserBean>> loginEmail(@Url String url, @Body JsonObject request);

        @POST
        @Headers("dynamic-header:com.ralbetec.android.account.base.header.AccountXXTeaHeader")
        Observable<BaseResponse<Object>> loginOnlyDevice(@Url String url);

        @POST
        @Headers("dynamic-header:com.ralbetec.android.account.base.header.AccountXXTeaHeader")
        Observable<BaseResponse<UserBean>> qrCodeLoginResult(@Url String url, @Body QRLoginReq request);
    }

}
