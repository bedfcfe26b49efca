/*
 * Non-instantiable holder class whose private constructor throws UnsupportedOperationException if
 * it is ever reached, for example through reflection.
 */
package com.jalnoren.soundevaluation.utils;

public final class ZipUtils {

    private ZipUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

}
