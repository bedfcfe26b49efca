package com.ralbetec.android.account.base;

import android.text.TextUtils;

import com.ralbetec.android.account.base.bean.UserBean;
import com.ralbetec.android.account.base.interfaces.IKickedCallBack;
import com.ralbetec.android.base.util.SpUtil;
import com.ralbetec.android.util.GsonUtils;

import java.util.List;

/**
 * 账号中心：服务地址、调试模式与当前登录用户。
 * The user lives in memory and, as JSON, in the default SpUtil store, so other processes and the
 * next start read the same user.
 */
public final class BBAccountCenter {

    private String developmentUrl;
    private String releaseUrl;
    private boolean debug;
    private boolean sdkVerHeaderEnabled;
    private IKickedCallBack kickedCallBack;
    private volatile UserBean user;
    private List personalList;

    private BBAccountCenter() {
    }

    private static class Holder {
        private static final BBAccountCenter INSTANCE = new BBAccountCenter();
    }

    public static BBAccountCenter getInstance() {
        return Holder.INSTANCE;
    }

    public BBAccountCenter setDevelopmentUrl(String developmentUrl) {
        this.developmentUrl = developmentUrl;
        return this;
    }

    public BBAccountCenter setReleaseUrl(String releaseUrl) {
        this.releaseUrl = releaseUrl;
        return this;
    }

    public BBAccountCenter setDebug(boolean debug) {
        this.debug = debug;
        return this;
    }

    /**
     * The account host of the current mode, always ending in "/" so paths are appended directly.
     */
    public String getBaseUrl() {
        String url = debug ? developmentUrl : releaseUrl;
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        return url.endsWith("/") ? url : url + "/";
    }

    /**
     * The prefix the OAuth and VIP models put before their paths.
     */
    public String getUserToken() {
        return getBaseUrl();
    }

    /**
     * The prefix the pay models put before their paths.
     */
    public String getAccountId() {
        return getBaseUrl();
    }

    public boolean isSdkVerHeaderEnabled() {
        return sdkVerHeaderEnabled;
    }

    public long getCheckInterval() {
        return AccountCenterConstants.CHECK_ONLY_DEVICE_INTERVAL;
    }

    public IKickedCallBack getKickedCallBack() {
        return kickedCallBack;
    }

    public static String getUserInfoJson() {
        return SpUtil.getDefault().getString(AccountCenterConstants.SP_LOGIN_USER_DATA, "");
    }

    /**
     * Stores the user, or with null clears it (logged out).
     */
    public void setUser(UserBean user) {
        this.user = user;
        if (user == null) {
            SpUtil.getDefault().remove(AccountCenterConstants.SP_LOGIN_USER_DATA);
        } else {
            SpUtil.getDefault().putString(AccountCenterConstants.SP_LOGIN_USER_DATA, GsonUtils.toJson(user));
        }
    }

    public UserBean getUser() {
        UserBean current = user;
        if (current == null) {
            String json = getUserInfoJson();
            if (!TextUtils.isEmpty(json)) {
                current = GsonUtils.fromJson(json, UserBean.class);
                user = current;
            }
        }
        return current;
    }

    public void setUserBean(UserBean user) {
        setUser(user);
    }

    public UserBean getUserBean() {
        return getUser();
    }

    public void saveUserBean(UserBean user) {
        setUser(user);
    }

    /**
     * A stored user with an account id counts as logged in.
     */
    public boolean isLogin() {
        UserBean current = getUser();
        return current != null && current.getAccountID() > 0;
    }

    public void setPersonalList(List personalList) {
        this.personalList = personalList;
    }

    public List getPersonalList() {
        return personalList;
    }
}
