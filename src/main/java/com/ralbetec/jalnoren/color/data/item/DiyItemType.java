/*
 * Marker annotation with no members, kept only in source, so compiled classes carry no trace of
 * it.
 */
package com.ralbetec.jalnoren.color.data.item;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface DiyItemType {
}
