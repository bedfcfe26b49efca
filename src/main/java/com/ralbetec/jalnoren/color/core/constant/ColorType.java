package com.ralbetec.jalnoren.color.core.constant;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 画笔颜色的类型
 */
@Retention(RetentionPolicy.SOURCE)
public @interface ColorType {
}
