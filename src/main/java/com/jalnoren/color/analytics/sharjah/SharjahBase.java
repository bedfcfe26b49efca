/*
 * Declares an abstract base type with no members.
 */
package com.jalnoren.color.analytics.sharjah;

public abstract class SharjahBase {
}
