/*
 * The two checks answer synchronously; toLogin returns nothing, so its outcome does not come back
 * through this interface.
 */
package com.ralbetec.android.game.account;

/**
 * 小程序内的业务账号（宿主实现）：登录、登录态与会员态。
 */
public interface IBusinessAccountService {

    void toLogin(String packageId, String businessAccountId, String extraParam, int nodeId);

    boolean isLogin();

    boolean isVipMember();
}
