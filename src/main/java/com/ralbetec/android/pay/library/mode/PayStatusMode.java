/*
 * Defines the int result codes reported for a payment. 0 means success and negatives mean failure
 * or cancel. Small positives cover subscription outcomes, in-app purchase states, a QR code to
 * scan and the poll limit. -999 means the outcome is unknown.
 */
package com.ralbetec.android.pay.library.mode;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class PayStatusMode {

    /**
     * -999 lies far outside the -2..8 range of the other codes, so it never collides with a real
     * outcome.
     */
    public static final int PAY_UNKNOWN = -999;
    /**
     * 支付成功
     */
    public static final int PAY_SUCCESS = 0;
    /**
     * 支付失败
     */
    public static final int PAY_FAIL = -1;
    /**
     * 取消支付
     */
    public static final int PAY_CANCEL = -2;
    /**
     * 订阅成功
     */
    public static final int PAY_SUBSCRIBE_SUCCESS = 1;

    /**
     * 订阅失败
     */
    public static final int PAY_SUBSCRIBE_FAIL = 2;
    /**
     * 取消订阅
     */
    public static final int PAY_SUBSCRIBE_CANCEL = 3;

    /**
     * 内购：已拥有 非消耗
     */
    public static final int PAY_SUBSCRIBE_HAS_BEEN_BOUGHT = 4;

    /**
     * 内购：已拥有 消耗
     */
    public static final int PAY_FAIL_OWNED = 5;

    /**
     * 内购：下架
     */
    public static final int PAY_FAIL_OFF_THE_SHELVES = 6;

    /**
     * 二维码：支付二维码
     */
    public static final int PAY_QR_SCAN = 7;

    public static final int PAY_MAX_POLL_TIMES = 8;

    /**
     * Lists all twelve codes. A new code needs a distinct value and an entry here for lint to
     * accept it where Mode is required.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef(value = {PAY_UNKNOWN, PAY_SUCCESS, PAY_FAIL, PAY_CANCEL,
            PAY_SUBSCRIBE_SUCCESS, PAY_SUBSCRIBE_FAIL, PAY_SUBSCRIBE_CANCEL,
            PAY_SUBSCRIBE_HAS_BEEN_BOUGHT, PAY_FAIL_OWNED, PAY_FAIL_OFF_THE_SHELVES,
            PAY_QR_SCAN, PAY_MAX_POLL_TIMES})
    public @interface Mode {
    }

}
