package com.ralbetec.android.browser.ifs;

/***
 * Fragment是否支持KeyDown事件
 */
public interface IFragmentKeyDown {

}
