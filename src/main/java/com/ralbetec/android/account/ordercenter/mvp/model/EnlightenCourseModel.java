/*
 * BaseModel subclass whose constructor and nested service interface are both empty, so it defines
 * no requests.
 */
package com.ralbetec.android.account.ordercenter.mvp.model;

import com.ralbetec.android.account.base.mvp.BaseModel;

/**
 * Describe:启智课程
 */
public class EnlightenCourseModel extends BaseModel {
    public EnlightenCourseModel() {
    }

    public interface EnlightenCourseService {
    }
}
