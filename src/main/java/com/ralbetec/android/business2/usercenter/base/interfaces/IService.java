/*
 * Root of the service interfaces. Each sub-interface returns one of these name constants from a
 * default getServiceName, so a service can be identified by string.
 */
package com.ralbetec.android.business2.usercenter.base.interfaces;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface IService {
    String SERVICE_NAME_VIP = "Vip";
    /// 账号相关接口
    String SERVICE_NAME_ACCOUNT = "Account";
    String SERVICE_NAME_PAYMENT = "Payment";
    String SERVICE_NAME_SHANYAN = "ShanYan";
    String SERVICE_NAME_HUAWEI = "UnionHuaWei";
    String SERVICE_NAME_MI = "UnionMi";
    String SERVICE_NAME_LENOVO = "LenovoUnion";

    /**
     * Android lint uses this StringDef to flag values outside the listed constants, so any new
     * name constant must be added here as well.
     */
    @StringDef({
            SERVICE_NAME_VIP,
            SERVICE_NAME_ACCOUNT, SERVICE_NAME_PAYMENT,
            SERVICE_NAME_SHANYAN,
            SERVICE_NAME_HUAWEI, SERVICE_NAME_MI,
            SERVICE_NAME_LENOVO
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface ServiceName {
    }

    /**
     * Annotated with ServiceName so that lint checks what implementations return.
     */
    @ServiceName
    String getServiceName();

}
