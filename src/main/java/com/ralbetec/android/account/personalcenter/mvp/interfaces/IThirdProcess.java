package com.ralbetec.android.account.personalcenter.mvp.interfaces;

/**
 * 第三方绑定/解绑/登录接口
 */
public interface IThirdProcess {
}
