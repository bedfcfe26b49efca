/*
 * Declares an empty annotation that is kept only in source, not in class files.
 */
package com.ralbetec.jalnoren.packmanager.download.engine;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface NormalDownloadStep {
}
