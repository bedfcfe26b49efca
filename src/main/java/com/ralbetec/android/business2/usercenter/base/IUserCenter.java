package com.ralbetec.android.business2.usercenter.base;

import com.ralbetec.android.business2.usercenter.base.interfaces.IAccount;
import com.ralbetec.android.business2.usercenter.base.interfaces.IService;
import com.ralbetec.android.business2.usercenter.base.interfaces.IVip;

/**
 * 用户中心的对外接口。
 */
public interface IUserCenter {

    /**
     * 注册用户系统的业务微服务
     */
    IUserCenter addAccount(IAccount accont);

    /**
     * 注册用户系统的会员微服务
     */
    IUserCenter addVip(IVip vip);

    /**
     * 按名取得用户中心某个微服务。
     */
    IService getService(String serviceName);

    /**
     * 用户中心的初始化，以开启其业务链路的正常使用。
     * @param isDebug 设置调试模式。
     */
    IUserCenter init(boolean isDebug);
}
