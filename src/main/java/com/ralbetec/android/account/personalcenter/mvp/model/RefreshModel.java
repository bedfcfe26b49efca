/*
 * Refreshes the login through one GET call. The constructor creates a RefreshService proxy from
 * BBNetwork's default instance. refreshLogin builds the URL from the getUserToken() string plus
 * OAuthApi/LoginRefresh and returns an Observable that sends only on subscribe.
 */
package com.ralbetec.android.account.personalcenter.mvp.model;

import com.ralbetec.android.account.base.bean.UserBean;
import com.ralbetec.android.account.base.mvp.BaseModel;
import com.ralbetec.jalnoren.network.BBNetwork;
import com.ralbetec.jalnoren.network.BaseResponse;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Url;

/**
 * Description:<br/>
 * 刷新model层，主要用于接口层的业务代码实现
 *
 */

public class RefreshModel extends BaseModel {

    private RefreshService refreshService;

    public RefreshModel() {
        refreshService = BBNetwork.getDefault().create(RefreshService.class);
    }

    /**
     * 刷新登录
     *
     * @return 用户信息
     */
    public Observable refreshLogin() {
        String url = getUserToken() + "OAuthApi/LoginRefresh";
        return refreshService.refreshLogin(url);
    }

    public interface RefreshService {
        /**
         * Takes no body; the reply is parsed as BaseResponse<UserBean>, the same payload type the
         * login calls use.
         */
        @GET
        @Headers("dynamic-header:com.ralbetec.android.account.base.header.AccountXXTeaHeader")
        Observable<BaseResponse<UserBean>> refreshLogin(@Url String url);
    }

}
