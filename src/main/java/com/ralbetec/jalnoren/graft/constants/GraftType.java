/*
 * Source-retained marker annotation with no members, dropped after compilation.
 */
package com.ralbetec.jalnoren.graft.constants;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface GraftType {

}
