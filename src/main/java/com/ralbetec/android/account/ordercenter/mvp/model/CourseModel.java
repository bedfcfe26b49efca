/*
 * BaseModel subclass with an empty constructor and an empty nested service interface, defining no
 * requests.
 */
package com.ralbetec.android.account.ordercenter.mvp.model;

import com.ralbetec.android.account.base.mvp.BaseModel;

/**
 * Describe: 宝宝课堂相关
 */
public class CourseModel extends BaseModel {

    public CourseModel() {
    }

    public interface CourseVipService {
    }
}
