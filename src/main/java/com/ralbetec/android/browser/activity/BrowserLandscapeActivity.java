package com.ralbetec.android.browser.activity;

import androidx.annotation.Keep;

/**
 * 横屏的browser activity
  */
@Keep
public class BrowserLandscapeActivity extends BrowserBaseActivity {


}
