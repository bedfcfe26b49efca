/*
 * A browser screen that takes all of its behaviour from BrowserBaseActivity.
 */
package com.ralbetec.android.browser.activity;

import androidx.annotation.Keep;

@Keep
public class BrowserActivity extends BrowserBaseActivity {


}
