/*
 * Empty abstract base class; it declares no fields or methods.
 */
package com.ralbetec.android.browser.business;

public abstract class BrowserBusinessBase {
}
