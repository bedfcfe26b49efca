/*
 * Holds the string keys for the three HuaWei purchase kinds: consumable, non-consumable and
 * subscription. Type keeps source retention, so it only drives lint checks of annotated String
 * values.
 */
package com.ralbetec.android.pay.library.mode;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class HuaWeiPay5TypeMode {
    //消耗型支付
    public static final String PAY_HUAWEI_CONSUMABLE = "PAY_HUAWEI_CONSUMABLE";
    //非消耗型支付
    public static final String PAY_HUAWEI_NONCONSUMABLE = "PAY_HUAWEI_NONCONSUMABLE";
    //huawei订阅支付
    public static final String PAY_HUAWEI_SUBSCRIBE = "PAY_HUAWEI_SUBSCRIBE";

    /**
     * Lists all three keys, so lint rejects any other literal passed where Type is required.
     */
    @Retention(RetentionPolicy.SOURCE)
    @StringDef(value = {PAY_HUAWEI_CONSUMABLE, PAY_HUAWEI_SUBSCRIBE,PAY_HUAWEI_NONCONSUMABLE})
    public @interface Type {
    }
}
