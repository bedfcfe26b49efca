package com.ralbetec.android.account.personalcenter.mvp.interfaces;

/**
 * 优惠劵接口
 */
public interface IDiscountCoupon {
}
