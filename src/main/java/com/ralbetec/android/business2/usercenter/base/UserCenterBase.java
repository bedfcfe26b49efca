/*
 * Declares an empty abstract base class with no members.
 */
package com.ralbetec.android.business2.usercenter.base;

public abstract class UserCenterBase {
}
