/*
 * Wraps an activity's base Context with global language settings; BaseLocaleActivity calls it from
 * attachBaseContext.
 */
package com.ralbetec.android.gameengine.base.business.ifs;

import android.content.Context;

/**
 * 用于进行全局的语言设置
 * {@link androidx.appcompat.app.AppCompatActivity#attachBaseContext(Context)} 中进行调用
 */
public interface ILocaleConfiguration {

    Context wrapContext(Context context);
}
