/*
 * Empty abstract base with no members, for callback types to extend.
 */
package com.ralbetec.android.analysis.sharjah.util;

public abstract class AbstractSharjahCallback {
}
