/*
 * Declares an empty abstract class with no fields, methods or behavior.
 */
package com.ralbetec.android.ad.ui.library;

public abstract class AdUiLibraryBase {
}
