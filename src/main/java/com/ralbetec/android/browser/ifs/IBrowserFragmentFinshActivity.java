package com.ralbetec.android.browser.ifs;

/**
 * Browser中的fragment结束的activity
 */
public interface IBrowserFragmentFinshActivity {

}
