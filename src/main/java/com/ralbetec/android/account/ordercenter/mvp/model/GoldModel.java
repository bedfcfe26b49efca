/*
 * BaseModel subclass with an empty constructor and an empty nested service interface, defining no
 * requests.
 */
package com.ralbetec.android.account.ordercenter.mvp.model;

import com.ralbetec.android.account.base.mvp.BaseModel;

/**
 * Describe: 金豆相关
 */
public class GoldModel extends BaseModel {

    public GoldModel() {
    }

    public interface GoldOrderService {
    }
}
