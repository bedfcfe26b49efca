package com.ralbetec.android.account.personalcenter.mvp.interfaces;

/**
 * 个人中心宝贝信息维护接口
 */
public interface IBabyInfo {
}
