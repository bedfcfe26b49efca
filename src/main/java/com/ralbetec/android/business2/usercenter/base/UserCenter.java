/*
 * Process-wide registry of user-center services keyed by service name, plus static shortcuts into
 * it. addAccount and addVip insert services through registerService, which keeps the first service
 * for each name. getService looks a service up by name and returns null when it is absent. init
 * stores the debug flag and pushes it into the account center configuration. The nested Assists
 * and Extras classes fetch the account and VIP services by the Const names and cache them once
 * found.
 */
package com.ralbetec.android.business2.usercenter.base;

import android.os.Bundle;

import com.alibaba.android.arouter.launcher.ARouter;
import com.ralbetec.android.account.base.BBAccountCenter;
import com.ralbetec.android.account.base.bean.UserBean;
import com.ralbetec.android.base.util.L;
import com.ralbetec.android.business2.usercenter.base.interfaces.IAccount;
import com.ralbetec.android.business2.usercenter.base.interfaces.IService;
import com.ralbetec.android.business2.usercenter.base.interfaces.IVip;

import java.util.HashMap;
import java.util.Map;

public class UserCenter implements IUserCenter {

    private static final String TAG = "UserCenter";

    // 是否属于调试环境
    private boolean initialized = false;
    /**
     * Created lazily on first registration, so getService must handle it still being null. Keys
     * are service names and values are IService objects.
     */
    private Map services;
    private String channel = "";

    private void registerService(IService service) {
        if (services == null) {
            services = new HashMap<>(8);
        }
        // A second service with the same name is ignored and the first one stays registered. For
        // example, adding two accounts both named Account keeps the earlier one.
        if (services.containsKey(service.getServiceName())) {
            // 重复添加
            return;
        }
        services.put(service.getServiceName(), service);
    }

    private static class Holder {
        /**
         * Created when Holder is first touched, which is on the first getInstance call; JVM class
         * initialization makes this happen once.
         */
        private static IUserCenter instance = new UserCenter();

        static IUserCenter getInstance() {
            return instance;
        }
    }

    private UserCenter() {}

    public static IUserCenter getInstance() {
        return Holder.getInstance();
    }

    /**
     * Reads initialized, so it must run after init has stored the debug flag.
     */
    private void configureAccountCenter() {
        // 配置账号中心的服务地址与调试模式
        BBAccountCenter.getInstance()
                .setDevelopmentUrl("http://udb.development.platform.example").setReleaseUrl("https://udb.example")
                .setDebug(initialized);
    }

    @Override
    public IUserCenter addAccount(IAccount accont) {
        registerService(accont);
        return this;
    }

    @Override
    public IUserCenter addVip(IVip vip) {
        registerService(vip);
        return this;
    }

    @Override
    public IService getService(String serviceName) {
        if (services == null) {
            return null;
        }

        // Unknown names and never-registered services both yield null, so the Assists and Extras
        // lookups check for it.
        IService service = (IService) services.get(serviceName);
        if (service == null) {
            L.d(TAG, "Not found <" + serviceName + "> service，may be not register.");
            return null;
        }

        return service;
    }

    @Override
    public IUserCenter init(boolean isDebug) {
        initialized = isDebug;
        configureAccountCenter();
        return this;
    }


    //-------------------------------------------------------------------------------
    // 供辅助开发人员按需使用，但使用起来要慎重。
    public static class Assists {
        private static IVip vip;
        private static IAccount account;

        /**
         * 获取协议中的用户业务基类。
         */
        public static IAccount getAccount() {
            // A null lookup is not cached, so a service registered later is still picked up on the
            // next call. Once found, the reference is kept in this static field.
            if (account == null) {
                account = (IAccount) UserCenter.getInstance().getService(Const.MicroService.ACCOUNT_BB);
            }
            return account;
        }

        /**
         * 获取协议中的用户会员基类。
         */
        public static IVip getVip() {
            if (vip == null) {
                vip = (IVip) UserCenter.getInstance().getService(Const.MicroService.VIP_SVC);
            }
            return vip;
        }

        /**
         * Opens the app's login page (/account/login) with the given extras.
         */
        public static void openLoginPage(Bundle bundle) {
            ARouter.getInstance().build("/account/login").with(bundle).navigation();
        }

        public static boolean isLogin2() {
            IAccount acc = Assists.getAccount();
            if (acc == null) {
                return false;
            }

            return acc.isLogin();
        }

        public static boolean isVipAvailable() {
            IVip v = Assists.getVip();
            if (v == null) {
                return false;
            }

            // True only for an active VIP that is not an svip; an svip member gets false here.
            return v.isVipActive() && !v.isSvip();
        }

        /**
         * 提供用户中心本身的用户信息，可供其他模块调用使用。
         */
        public static UserBean getUserInfo2() {
            IAccount acc = getAccount();
            if (acc == null) {
                return null;
            }

            return acc.getUserInfo();
        }
    }


    //-------------------------------------------------------------------------------
    // 供外部各自模块使用。
    public static class Extras {
        private static IVip vip;
        private static IAccount account;

        /**
         * 获取新协议中的用户业务基类。
         */
        public static IAccount getAccount() {
            // Extras keeps its own cache, separate from Assists, with the same retry-until-found
            // rule.
            if (account == null) {
                account = (IAccount) UserCenter.getInstance().getService(Const.MicroService.ACCOUNT_BB);
            }
            return account;
        }

        /**
         * 获取新协议中的用户会员基类。
         */
        public static IVip getVip() {
            if (vip == null) {
                vip = (IVip) UserCenter.getInstance().getService(Const.MicroService.VIP_SVC);
            }
            return vip;
        }

        /**
         * 通过外部登录状态回调判断用户是否登录。
         */
        public static boolean isExtraLogin() {
            IAccount acc = getAccount();
            if (acc == null) {
                return false;
            }

            // For AccountImpl this answer comes from the external login-state callback rather than
            // from the account center's user.
            return acc.isAutoLoginEnabled();
        }

        /**
         * 提供外部登录状态回调中的用户信息。
         * @return 如果获取失败将返回 null。
         */
        public static UserBean getExtraUserInfo() {
            IAccount acc = getAccount();
            if (acc == null) {
                return null;
            }

            return acc.getCachedUser();
        }

        /**
         * 判断用户是否持有可用的会员。
         * @return 如果获取失败将返回 false；若成功将返回会员状态
         */
        public static boolean isVipValid() {
            IVip v = getVip();
            if (v == null) {
                return false;
            }

            // Validity here means isSubscribed, which is a different test from
            // Assists.isVipAvailable.
            return v.isSubscribed();
        }
    }
}
