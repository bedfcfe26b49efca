/*
 * Extends BaseModel without adding behavior, and its nested RestSettingService interface declares
 * no request methods.
 */
package com.ralbetec.android.account.personalcenter.mvp.model;

import com.ralbetec.android.account.base.mvp.BaseModel;

/**
 * Description:<br/>
 * 重置model层，主要用于接口层的业务代码实现
 *
 */
public class RestSettingModel extends BaseModel {
    public interface RestSettingService {
    }
}
