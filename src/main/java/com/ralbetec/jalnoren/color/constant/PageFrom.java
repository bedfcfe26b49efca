/*
 * Annotation with no members, retained only in source and dropped on compilation.
 */
package com.ralbetec.jalnoren.color.constant;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface PageFrom {

}
