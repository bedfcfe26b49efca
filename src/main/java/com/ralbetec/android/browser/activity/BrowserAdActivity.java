package com.ralbetec.android.browser.activity;

import androidx.annotation.Keep;

/**
 * desribe: 广告webView
 **/
@Keep
public class BrowserAdActivity extends BrowserBaseActivity {


}
