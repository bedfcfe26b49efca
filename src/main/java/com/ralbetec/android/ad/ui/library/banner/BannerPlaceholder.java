/*
 * Declares an empty abstract class with no fields or methods.
 */
package com.ralbetec.android.ad.ui.library.banner;

public abstract class BannerPlaceholder {
}
