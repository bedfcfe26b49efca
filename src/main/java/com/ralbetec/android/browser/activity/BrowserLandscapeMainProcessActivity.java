package com.ralbetec.android.browser.activity;

import androidx.annotation.Keep;

/**
 * desribe:横屏在主进程的activity
 **/
@Keep
public class BrowserLandscapeMainProcessActivity extends BrowserBaseActivity {


}
