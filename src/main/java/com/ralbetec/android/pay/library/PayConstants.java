/*
 * Collects the string keys, request code and integer constant shared by the payment module; the
 * fields are compile-time constants, so callers inline their values.
 */
package com.ralbetec.android.pay.library;

/**
 * 支付模块常量
 */

public class PayConstants {

    /**
     * 流水号参数
     */
    public static final String PAY_TRADENO = "tradeNo";

    /**
     * 商户ID参数
     */
    public static final String PAY_MERCHANTNO = "merchantNo";

    /**
     * 获取托管账号WebViewId
     */
    public static final String PRE_ENTRUSTWEB_ID = "pre_entrustweb_id";

    /**
     * Activity_requestCode  托管支付专用
     */
    public static final int ACTIVITY_REQUEST_CODE_HUAN_TV_PAY = 1001;

    public static final int MODULE_VERSION = 10000;
}
