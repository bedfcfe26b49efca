package com.ralbetec.android.browser.activity;

/**
 * desribe: 广告横屏activity
 **/

public class BrowserLandscapeAdActivity extends BrowserBaseActivity {


}
