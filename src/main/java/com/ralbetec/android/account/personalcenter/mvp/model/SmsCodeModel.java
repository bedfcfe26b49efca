/*
 * Creates an SmsCodeService proxy from BBNetwork's default instance in its constructor. The
 * interface declares no request methods, so the proxy offers no calls.
 */
package com.ralbetec.android.account.personalcenter.mvp.model;

import com.ralbetec.android.account.base.mvp.BaseModel;
import com.ralbetec.jalnoren.network.BBNetwork;

/**
 * Description:<br/>
 * 短信验证码model层，主要用于接口层的业务代码实现
 *
 */
public class SmsCodeModel extends BaseModel {

    private SmsCodeService smsCodeService;

    public SmsCodeModel() {
        smsCodeService = BBNetwork.getDefault().create(SmsCodeService.class);
    }

    public interface SmsCodeService {
    }
}
