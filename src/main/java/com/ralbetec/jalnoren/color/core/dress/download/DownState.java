/*
 * Marker annotation with no members, kept only in source, for local variables, methods, fields and
 * parameters.
 */
package com.ralbetec.jalnoren.color.core.dress.download;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.SOURCE)
@Target({ElementType.LOCAL_VARIABLE, ElementType.METHOD, ElementType.FIELD, ElementType.PARAMETER})
public @interface DownState {
}
