/*
 * Public class with no members; it carries no state or behavior.
 */
package com.ralbetec.jalnoren.utils;

public class DeviceUtil {
}
