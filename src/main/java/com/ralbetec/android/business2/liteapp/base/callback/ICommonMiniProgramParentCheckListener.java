package com.ralbetec.android.business2.liteapp.base.callback;

/**
 * 通用小程序业务的家长认证结果回调
 */
public interface ICommonMiniProgramParentCheckListener {
}
