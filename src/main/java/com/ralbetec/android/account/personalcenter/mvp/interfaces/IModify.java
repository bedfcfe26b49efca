package com.ralbetec.android.account.personalcenter.mvp.interfaces;

/**
 * 修改密码接口
 */
public interface IModify {
}
