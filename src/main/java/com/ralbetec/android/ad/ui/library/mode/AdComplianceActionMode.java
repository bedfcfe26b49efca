/*
 * String constants for compliance ad actions; Type is a StringDef, so lint limits annotated
 * strings to these two values.
 */
package com.ralbetec.android.ad.ui.library.mode;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 文件描述：合规广告行为
 */
public class AdComplianceActionMode {

    public static final String COMPLIANCE_CLICK = "complianceClick";

    public static final String COMPLIANCE_CLOSE = "complianceClose";

    @Retention(RetentionPolicy.SOURCE)
    @StringDef({COMPLIANCE_CLICK, COMPLIANCE_CLOSE})
    public @interface Type {}
}
