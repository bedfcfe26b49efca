package com.ralbetec.android.account.base.bean;

/**
 * The user a course login answers with.
 */
public class CourseUserBean {
}
