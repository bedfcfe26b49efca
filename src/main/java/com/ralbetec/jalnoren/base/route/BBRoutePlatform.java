package com.ralbetec.jalnoren.base.route;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks an int holding the number of the platform a route request comes from.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface BBRoutePlatform {
}
