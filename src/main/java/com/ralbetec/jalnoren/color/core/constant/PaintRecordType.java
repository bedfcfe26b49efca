package com.ralbetec.jalnoren.color.core.constant;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 画笔的动作记录
 */
@Retention(RetentionPolicy.SOURCE)
public @interface PaintRecordType {
}
