/*
 * BaseModel subclass with an empty constructor and an empty nested service interface, defining no
 * requests.
 */
package com.ralbetec.android.account.ordercenter.mvp.model;

import com.ralbetec.android.account.base.mvp.BaseModel;

public class InAppPurchaseModel extends BaseModel {

    public InAppPurchaseModel() {
    }

    public interface InAppPurchaseService {
    }
}
