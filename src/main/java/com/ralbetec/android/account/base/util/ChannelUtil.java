/*
 * A class with no members, so it declares nothing to call.
 */
package com.ralbetec.android.account.base.util;

public class ChannelUtil {

}
