package com.ralbetec.android.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Column settings of a DBSupport field. An ignored field gets no column.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Column {

    boolean nullable() default true;

    boolean unique() default false;

    boolean ignore() default false;
}
