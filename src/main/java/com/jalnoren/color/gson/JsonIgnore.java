/*
 * Marks fields for JsonIgnoreExclusionStrategy; a true flag excludes the field in that direction,
 * so a bare annotation excludes it both ways.
 */
package com.jalnoren.color.gson;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Gson 自定义序列化控制.
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface JsonIgnore {
    boolean serialize() default true;
    boolean deserialize() default true;
}
