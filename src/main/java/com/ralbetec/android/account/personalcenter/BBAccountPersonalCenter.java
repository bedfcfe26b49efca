/*
 * Singleton facade for the personal center. Every accessor forwards to the BBAccountCenter
 * instance, so user and personal-list state live there, and this class keeps none of its own.
 */
package com.ralbetec.android.account.personalcenter;

import com.ralbetec.android.account.base.BBAccountCenter;
import com.ralbetec.android.account.base.bean.UserBean;

import java.util.List;

public final class BBAccountPersonalCenter {

    private BBAccountPersonalCenter() {
    }

    /**
     * The holder class delays creating the instance until getInstance first runs, and class
     * initialization guarantees it is created once.
     */
    private static class SingletonHolder {
        public static final BBAccountPersonalCenter INSTANCE = new BBAccountPersonalCenter();
    }

    public static BBAccountPersonalCenter getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * 更新用户信息
     *
     * @param user
     */
    public void setUser(UserBean user) {
        BBAccountCenter.getInstance().setUser(user);
    }

    public UserBean getUser() {
        return BBAccountCenter.getInstance().getUser();
    }

    public void setPersonalList(List list) {
        BBAccountCenter.getInstance().setPersonalList(list);
    }

    public List getPersonalList() {
        return BBAccountCenter.getInstance().getPersonalList();
    }
}
