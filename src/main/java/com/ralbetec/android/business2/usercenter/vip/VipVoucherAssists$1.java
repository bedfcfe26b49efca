/*
 * Orders vouchers by voucherValue from largest to smallest, breaking ties by endDate from earliest
 * to latest. A pair with either side null counts as equal.
 */
package com.ralbetec.android.business2.usercenter.vip;

import com.ralbetec.android.account.base.bean.DiscountCouponResultBean;

import java.util.Comparator;

class VipVoucherAssists$1 implements Comparator<DiscountCouponResultBean> {
    @Override
    public int compare(DiscountCouponResultBean o1, DiscountCouponResultBean o2) {
        if (null == o1 || null == o2) {
            return 0;
        } else {
            // 降序
            int val = o1.getVoucherValue().compareTo(o2.getVoucherValue());
            if (val == 0) {
                // 金额相同, 比较优惠券有效期 升序
                return -Long.compare(o2.getEndDate(), o1.getEndDate());
            }
            return -val;
        }
    }
}
