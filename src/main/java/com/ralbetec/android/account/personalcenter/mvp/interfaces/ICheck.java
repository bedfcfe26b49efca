package com.ralbetec.android.account.personalcenter.mvp.interfaces;

/**
 * 个人中心校验接口
 */
public interface ICheck {
}
