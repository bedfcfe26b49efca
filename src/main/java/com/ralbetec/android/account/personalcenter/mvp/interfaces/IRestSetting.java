package com.ralbetec.android.account.personalcenter.mvp.interfaces;

/**
 * 设置接口
 */
public interface IRestSetting<T> {
}
