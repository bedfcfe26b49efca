/*
 * Only holds MoreFlag, an annotation with SOURCE retention and no members, so it is invisible at
 * run time.
 */
package com.ralbetec.android.engine.mode;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 类描述：头尾节点更多样式
 */

public class HeadMoreFlagMode {

    @Retention(RetentionPolicy.SOURCE)
    public @interface MoreFlag {

    }
}
