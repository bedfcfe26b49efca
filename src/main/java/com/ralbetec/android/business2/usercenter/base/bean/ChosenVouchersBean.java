/*
 * Holds a voucher selection summary and prints it. toString lists the end-date value, the total
 * value and the ID list on separate lines, and renders the vouchers list as JSON through
 * GsonUtils.
 */
package com.ralbetec.android.business2.usercenter.base.bean;

import com.ralbetec.android.util.GsonUtils;

import java.math.BigDecimal;
import java.util.List;

public class ChosenVouchersBean {

    private long sumEndDateVal;
    private BigDecimal sumVoucherValue;
    private List sumVoucherIDs;

    private List vouchers;

    @Override
    public String toString() {
        return "{" +
                "\nsumEndDateVal: " + sumEndDateVal +
                "\nsumVoucherValue: " + sumVoucherValue +
                "\nsumVoucherIDs: " + sumVoucherIDs +
                "\nvouchers: " + GsonUtils.toJson(vouchers) +
                "\n}";
    }

}
