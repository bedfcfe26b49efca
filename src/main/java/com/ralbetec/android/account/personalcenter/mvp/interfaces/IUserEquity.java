package com.ralbetec.android.account.personalcenter.mvp.interfaces;

/**
 * 用户权益
 */
public interface IUserEquity {
}
