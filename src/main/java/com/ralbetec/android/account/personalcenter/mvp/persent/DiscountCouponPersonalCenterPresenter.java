/*
 * Coupon presenter implementing IDiscountCoupon on top of BasePersonalCenterPresenter. Its
 * protected constructor hands null to the superclass constructor.
 */
package com.ralbetec.android.account.personalcenter.mvp.persent;

import com.ralbetec.android.account.personalcenter.mvp.BasePersonalCenterPresenter;
import com.ralbetec.android.account.personalcenter.mvp.interfaces.IDiscountCoupon;

/**
 * Description:<br/>
 * 优惠券Presenter层关联View层和model层实现
 *
 */
public class DiscountCouponPersonalCenterPresenter extends BasePersonalCenterPresenter implements IDiscountCoupon {

    protected DiscountCouponPersonalCenterPresenter() {
        super(null);
    }
}
