/*
 * Declares an empty marker annotation with SOURCE retention, which is dropped at compile time and
 * cannot be read by reflection.
 */
package com.ralbetec.android.account.base.mode;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * @文件描述：会员级别
 */
public class MemberTypeMode {
    @Retention(RetentionPolicy.SOURCE)
    public @interface Mode {
    }
}
