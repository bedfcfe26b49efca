package com.ralbetec.jalnoren.packmanager.constants;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 资源满足的条件的 Tag 角标
 */
@Retention(RetentionPolicy.SOURCE)
public @interface TagType {
}
