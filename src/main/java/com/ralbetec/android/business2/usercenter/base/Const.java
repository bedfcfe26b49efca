/*
 * Holds the registry names under which UserCenter looks up its account and VIP services.
 */
package com.ralbetec.android.business2.usercenter.base;

class Const {

    /**
     * 微服务的名字
     */
    static final class MicroService {
        static final String ACCOUNT_BB = "Account";
        static final String VIP_SVC = "Vip";
    }
}
