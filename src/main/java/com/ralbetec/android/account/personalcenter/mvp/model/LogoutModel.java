/*
 * Issues the logout request. The constructor creates a LogoutService proxy from BBNetwork's
 * default instance, and logout() builds the URL from the getUserToken() string plus
 * OAuthApi/Loginout. The GET call is returned as an Observable that runs only once subscribed.
 */
package com.ralbetec.android.account.personalcenter.mvp.model;

import com.ralbetec.android.account.base.mvp.BaseModel;
import com.ralbetec.jalnoren.network.BBNetwork;
import com.ralbetec.jalnoren.network.BaseResponse;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Url;

/**
 * Description:<br/>
 * 注销model层，主要用于接口层的业务代码实现
 *
 */
public class LogoutModel extends BaseModel {
    private LogoutService logoutService;

    public LogoutModel() {
        logoutService = BBNetwork.getDefault().create(LogoutService.class);
    }

    public Observable logout() {
        String url = getUserToken() + "OAuthApi/Loginout";
        return logoutService.logout(url);
    }

    public interface LogoutService {
        /**
         * Declared as a raw BaseResponse, so no payload type is given for parsing.
         */
        @GET
        @Headers("dynamic-header:com.ralbetec.android.account.base.header.AccountXXTeaHeader")
        Observable<BaseResponse> logout(@Url String url);
    }
}
