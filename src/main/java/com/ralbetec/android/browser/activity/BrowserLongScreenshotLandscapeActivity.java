/*
 * Landscape variant that inherits all behaviour from the base screenshot page.
 */
package com.ralbetec.android.browser.activity;

import androidx.annotation.Keep;

@Keep
public class BrowserLongScreenshotLandscapeActivity extends BrowserLongScreenshotBaseActivity {
}
