/*
 * Declares a class whose only member is an empty nested Point class.
 */
package com.ralbetec.jalnoren.color.util;

public class MaskBitmapFixer {

    static class Point {
    }
}
