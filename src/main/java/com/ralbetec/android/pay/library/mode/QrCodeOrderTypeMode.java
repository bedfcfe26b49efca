/*
 * Holds the single order-type key for QR code orders, with a source-only StringDef that limits
 * annotated Strings to it.
 */
package com.ralbetec.android.pay.library.mode;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class QrCodeOrderTypeMode {

    public static final String QRCODE_VIP_COUPONS_IN_APP_ORDER = "VipCouponsInAppOrder";

    @Retention(RetentionPolicy.SOURCE)
    @StringDef(value = {QRCODE_VIP_COUPONS_IN_APP_ORDER})
    public @interface Type {
    }
}
