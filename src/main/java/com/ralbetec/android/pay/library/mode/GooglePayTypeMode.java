/*
 * Holds the string keys for the three Google purchase kinds: consumable, non-consumable and
 * subscription. Type is a source-only StringDef, so lint can flag an annotated String given any
 * other value, but nothing checks it at runtime.
 */
package com.ralbetec.android.pay.library.mode;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class GooglePayTypeMode {

    public static final String PAY_GOOGLE_CONSUMABLE = "PAY_GOOGLE_CONSUMABLE";
    //非消耗型支付
    public static final String PAY_GOOGLE_NONCONSUMABLE = "PAY_GOOGLE_NONCONSUMABLE";
    //google订阅支付
    public static final String PAY_GOOGLE_SUBSCRIBE = "PAY_GOOGLE_SUBSCRIBE";

    @Retention(RetentionPolicy.SOURCE)
    @StringDef(value = {PAY_GOOGLE_CONSUMABLE, PAY_GOOGLE_SUBSCRIBE,PAY_GOOGLE_NONCONSUMABLE})
    public @interface Type {
    }
}
