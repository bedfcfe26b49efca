package com.ralbetec.android.account.personalcenter.mvp.interfaces;

/**
 * 登录接口
 */
public interface ILogin {
}
