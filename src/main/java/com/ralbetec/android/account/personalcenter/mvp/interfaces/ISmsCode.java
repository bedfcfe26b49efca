package com.ralbetec.android.account.personalcenter.mvp.interfaces;

/**
 * 短信验证码接口
 */
public interface ISmsCode {
}
