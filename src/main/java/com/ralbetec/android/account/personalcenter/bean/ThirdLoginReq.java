/*
 * Mutable request bean for third-party login. It carries OAuth token data, user identity fields
 * and provider details, each with a plain getter and setter. Setters store values unchanged, with
 * no checks, and nulls are accepted.
 */
package com.ralbetec.android.account.personalcenter.bean;

public class ThirdLoginReq {

    private String AccessToken;
    /**
     * Stored as passed; this class does no unit conversion or expiry check.
     */
    private long ExpiresIn;
    private String RefreshToken;

    private String UserName;
    private String DisPlayName; // 用户显示名称
    private String UserCode; // 用户Code
    private String Email;
    public String getEmail() {
        return Email;
    }

    public void setEmail(String email) {
        Email = email;
    }
    /**
     * AutoRegister and OAuthProvider are plain ints whose values are not checked here; unset, they
     * stay 0.
     */
    private int AutoRegister ; //第三方首次登录自动注册该用户
    private int OAuthProvider; // 第三方OAuth类型
    private String UnionId; // 第三方登录id
    private String PhotoUrl; // 头像

    /**
     * These four lower-case fields are separate from the capitalized ones. For example,
     * setNickName does not touch DisPlayName, and setHeadImg does not touch PhotoUrl.
     */
    private String nickName;
    private String headImg;
    private String uid;
    private String sessionId;


    public int getAutoRegister() {
        return AutoRegister;
    }

    public void setAutoRegister(int autoRegister) {
        AutoRegister = autoRegister;
    }

    public String getAccessToken() {
        return AccessToken;
    }

    public void setAccessToken(String AccessToken) {
        this.AccessToken = AccessToken;
    }

    public long getExpiresIn() {
        return ExpiresIn;
    }

    public void setExpiresIn(long ExpiresIn) {
        this.ExpiresIn = ExpiresIn;
    }

    public String getRefreshToken() {
        return RefreshToken;
    }

    public void setRefreshToken(String RefreshToken) {
        this.RefreshToken = RefreshToken;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getPhotoUrl() {
        return PhotoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        PhotoUrl = photoUrl;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public String getDisPlayName() {
        return DisPlayName;
    }

    public void setDisPlayName(String disPlayName) {
        DisPlayName = disPlayName;
    }

    public String getUserCode() {
        return UserCode;
    }

    public void setUserCode(String userCode) {
        UserCode = userCode;
    }

    public int getOAuthProvider() {
        return OAuthProvider;
    }

    /**
     * The parameter has the same name as the field, so assignment needs this; setters with
     * lower-case parameters assign directly.
     */
    public void setOAuthProvider(int OAuthProvider) {
        this.OAuthProvider = OAuthProvider;
    }

    public String getUnionId() {
        return UnionId;
    }

    public void setUnionId(String unionId) {
        UnionId = unionId;
    }



}
