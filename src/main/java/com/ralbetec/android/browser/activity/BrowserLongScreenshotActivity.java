package com.ralbetec.android.browser.activity;

import androidx.annotation.Keep;

/**
 * desribe:长截图activity
 **/
@Keep
public class BrowserLongScreenshotActivity extends BrowserLongScreenshotBaseActivity {


}
