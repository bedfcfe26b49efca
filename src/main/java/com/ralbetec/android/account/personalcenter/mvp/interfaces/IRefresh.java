package com.ralbetec.android.account.personalcenter.mvp.interfaces;

/**
 * 刷新接口
 */
public interface IRefresh {
}
