/*
 * Source-retained marker for verify-type ints, as used on the builder setter; lists no constants.
 */
package com.jalnoren.service.coloring.api.verify.bean;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface VerifyType {
}
