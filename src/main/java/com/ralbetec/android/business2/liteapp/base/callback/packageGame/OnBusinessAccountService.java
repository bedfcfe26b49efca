package com.ralbetec.android.business2.liteapp.base.callback.packageGame;

/**
 * <p>登录状态的传达。</p>
 *
 * <br>
 */
public interface OnBusinessAccountService {

    boolean isLogin();

    /**
     * Account details, the token included, arrive as separate plain arguments.
     */
    void onAccountChanged(String userId, String userName, String token, int loginType);

    /**
     * Opens the business account's login for a mini-program.
     */
    void toLogin(String packageId, String businessAccountId, String extraParam, int nodeId);

    boolean isVipMember();

}
