/*
 * Declares an empty public class; it has no members to call.
 */
package com.ralbetec.android.browser.core.factory;

public class WebViewFactoryCreator {
}
