package com.ralbetec.jalnoren.packmanager.constants;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 包的类型
 */
@Retention(RetentionPolicy.SOURCE)
public @interface PackType {
}
