/*
 * BaseModel subclass whose constructor and nested service interface are both empty, so it defines
 * no requests.
 */
package com.ralbetec.android.account.ordercenter.mvp.model;

import com.ralbetec.android.account.base.mvp.BaseModel;

/**
 * Describe: 小米订阅服务
 */
public class MISubscribeModel extends BaseModel {

    public MISubscribeModel() {
    }

    public interface SubscribeService {

    }
}
