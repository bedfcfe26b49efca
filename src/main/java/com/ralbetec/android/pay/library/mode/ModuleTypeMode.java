/*
 * Names each payment module by a string key and offers containKey to check a key at runtime,
 * because the Mode annotation exists only at compile time. The array and the annotation list the
 * same thirteen keys.
 */
package com.ralbetec.android.pay.library.mode;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ModuleTypeMode {
    //微信
    public static final String MODULE_PAY_WX = "PAY_WX";
    //小米
    public static final String MODULE_PAY_MI = "PAY_MI";

    public static final String MODULE_PAY_ALI = "PAY_ALI";

    public static final String MODULE_PAY_HUAWEI = "PAY_HUAWEI";

    public static final String MODULE_PAY_HUAWEI5 = "PAY_HUAWEI5";

    public static final String MODULE_PAY_GOOGLE = "PAY_GOOGLE";

    public static final String MODULE_PAY_OPPO = "PAY_OPPO";

    public static final String MODULE_PAY_QRCODE = "PAY_QRCODE";

    public static final String MODULE_PAY_BANK_UNION = "PAY_BANK_UNION";

    public static final String MODULE_PAY_LENOVO = "PAY_LENOVO";

    //海信电视支付
    public static final String MODULE_PAY_HISENSE_TV = "PAY_HISENSE_TV";
    //小米电视支付sdk
    public static final String MODULE_PAY_MI_TV = "PAY_MI_TV";
    //欢网电视支付sdk
    public static final String MODULE_PAY_HUAN_TV = "PAY_HUAN_TV";

    /**
     * Lookup table for containKey. A new module constant must be added here as well as to Mode, or
     * containKey reports it as unknown.
     */
    private static String[] moduleArray = new String[]{MODULE_PAY_WX, MODULE_PAY_MI, MODULE_PAY_ALI,
            MODULE_PAY_HUAWEI, MODULE_PAY_HUAWEI5, MODULE_PAY_GOOGLE, MODULE_PAY_OPPO, MODULE_PAY_QRCODE,
            MODULE_PAY_BANK_UNION, MODULE_PAY_LENOVO, MODULE_PAY_HISENSE_TV, MODULE_PAY_MI_TV,
            MODULE_PAY_HUAN_TV};

    /**
     * Linear, case-sensitive scan: "PAY_WX" returns true, while "pay_wx" or "WX" returns false. A
     * null key returns false, because equals on a non-null item never matches null.
     */
    public static boolean containKey(String key) {
        for (String item : moduleArray) {
            if (item.equals(key)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Gives lint checks only. Strings that arrive at runtime, such as from a server or a config,
     * still need containKey.
     */
    @Retention(RetentionPolicy.SOURCE)
    @StringDef(value = {MODULE_PAY_WX, MODULE_PAY_MI, MODULE_PAY_ALI,
            MODULE_PAY_HUAWEI, MODULE_PAY_HUAWEI5, MODULE_PAY_GOOGLE, MODULE_PAY_OPPO,
            MODULE_PAY_QRCODE, MODULE_PAY_BANK_UNION, MODULE_PAY_LENOVO, MODULE_PAY_HISENSE_TV,
            MODULE_PAY_MI_TV, MODULE_PAY_HUAN_TV})
    public @interface Mode {
    }
}
