/*
 * Declares Mode, a memberless annotation kept only in source, not in compiled classes.
 */
package com.ralbetec.android.account.personalcenter.mode;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 邮箱模板MODE
 */
public class MailTemplateMode {

    @Retention(RetentionPolicy.SOURCE)
    public @interface Mode {
    }
}
