package com.ralbetec.android.account.personalcenter.bean;

/**
 * The answer of a password reset by e-mail.
 */
public class ModifyPwdBean {
}
