/*
 * Wraps HeadStyle, an empty annotation kept only in source, so reflection at run time never sees
 * it.
 */
package com.ralbetec.android.engine.mode;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 类描述：头尾栏目的样式
 */

public class HeadStyleTypeMode {

    @Retention(RetentionPolicy.SOURCE)
    public @interface HeadStyle {

    }


}
