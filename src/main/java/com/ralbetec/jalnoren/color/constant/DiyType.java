/*
 * Annotation with no members, retained only in source, so it is dropped on compilation.
 */
package com.ralbetec.jalnoren.color.constant;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface DiyType {
}
