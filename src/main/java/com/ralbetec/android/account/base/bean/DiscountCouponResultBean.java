package com.ralbetec.android.account.base.bean;

import java.math.BigDecimal;

/**
 * One voucher of the user: what it takes off, the order amount it needs, and its status.
 */
public class DiscountCouponResultBean {

    private BigDecimal voucherValue;
    private BigDecimal restrictValue;
    private int status;

    public BigDecimal getVoucherValue() {
        return voucherValue;
    }

    public BigDecimal getRestrictValue() {
        return restrictValue;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
