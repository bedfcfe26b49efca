package com.ralbetec.android.browser.route.routetable.pojo;

/**
 * The account/getUserInfo answer: the logged-in user as a page sees it.
 */
public class RouteResultUserInfoBean {
    public String accountId;
    public String avatarUrl;
    public String phone;
    public String nickName;

    public RouteResultUserInfoBean(String accountId, String avatarUrl, String phone, String nickName) {
        this.accountId = accountId;
        this.avatarUrl = avatarUrl;
        this.phone = phone;
        this.nickName = nickName;
    }
}
