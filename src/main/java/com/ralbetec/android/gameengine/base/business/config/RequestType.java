package com.ralbetec.android.gameengine.base.business.config;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 请求类型
 */
@Retention(RetentionPolicy.SOURCE)
public @interface RequestType {
}
