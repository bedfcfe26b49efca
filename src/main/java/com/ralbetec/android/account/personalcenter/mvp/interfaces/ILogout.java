package com.ralbetec.android.account.personalcenter.mvp.interfaces;

/**
 * 登出接口
 */
public interface ILogout {
}
