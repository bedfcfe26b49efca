/*
 * Extends BaseModel without adding behavior, and its nested ThirdProcessService interface declares
 * no request methods.
 */
package com.ralbetec.android.account.personalcenter.mvp.model;

import com.ralbetec.android.account.base.mvp.BaseModel;

/**
 * Description:<br/>
 * 三方过程model层，主要用于接口层的业务代码实现
 *
 */
public class ThirdProcessModel extends BaseModel {
    public interface ThirdProcessService {
    }
}
