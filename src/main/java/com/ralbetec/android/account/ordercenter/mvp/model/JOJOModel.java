/*
 * BaseModel subclass with an empty constructor and empty nested service interface, defining no
 * requests.
 */
package com.ralbetec.android.account.ordercenter.mvp.model;

import com.ralbetec.android.account.base.mvp.BaseModel;

public class JOJOModel extends BaseModel {
    public JOJOModel() {

    }

    public interface JOJOService {
    }
}
