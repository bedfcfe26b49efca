/*
 * Callback extending ICallBack whose single method delivers a loaded DiscountCouponBean to the
 * caller.
 */
package com.ralbetec.android.account.personalcenter.mvp.interfaces.callback;

import com.ralbetec.android.account.base.bean.DiscountCouponBean;
import com.ralbetec.android.account.base.interfaces.callback.ICallBack;

/**
 * 优惠劵回调
 */
public interface IDiscountCouponCallBack extends ICallBack {

    void onDiscountCouponLoaded(DiscountCouponBean bean);
}
