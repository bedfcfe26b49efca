package com.ralbetec.android.account.personalcenter.mvp.interfaces;

/**
 * 注册接口
 */
public interface IRegister {
}
