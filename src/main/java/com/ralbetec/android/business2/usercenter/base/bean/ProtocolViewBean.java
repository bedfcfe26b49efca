/*
 * Declares an empty bean class with no fields or methods.
 */
package com.ralbetec.android.business2.usercenter.base.bean;

public class ProtocolViewBean {
}
