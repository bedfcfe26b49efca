/*
 * Static pass-throughs to the utilcodex array helpers. Each method forwards its arguments
 * unchanged and returns the library's result, so null and empty arrays behave as that library
 * defines. The contains overloads are split by element type because a long[] or int[] cannot be
 * passed where Object[] is expected, and Java picks the overload from the static type at compile
 * time.
 */
package com.ralbetec.android.util;

/**
 * Hands on to com.blankj.utilcode.util.ArrayUtils (utilcodex), for the members this project calls.
 */
public final class ArrayUtils {

    /**
     * The class holds only static members and is never instantiated.
     */
    private ArrayUtils() {
    }

    /**
     * The parameter is Object rather than Object[], so primitive arrays such as int[] can be
     * passed too.
     */
    public static java.lang.String toString(java.lang.Object array) {
        return com.blankj.utilcode.util.ArrayUtils.toString(array);
    }
    public static boolean contains(java.lang.Object[] array, java.lang.Object objectToFind) {
        return com.blankj.utilcode.util.ArrayUtils.contains(array, objectToFind);
    }
    public static boolean contains(long[] array, long valueToFind) {
        return com.blankj.utilcode.util.ArrayUtils.contains(array, valueToFind);
    }
    public static boolean contains(int[] array, int valueToFind) {
        return com.blankj.utilcode.util.ArrayUtils.contains(array, valueToFind);
    }
    public static boolean contains(short[] array, short valueToFind) {
        return com.blankj.utilcode.util.ArrayUtils.contains(array, valueToFind);
    }
    public static boolean contains(char[] array, char valueToFind) {
        return com.blankj.utilcode.util.ArrayUtils.contains(array, valueToFind);
    }
    public static boolean contains(byte[] array, byte valueToFind) {
        return com.blankj.utilcode.util.ArrayUtils.contains(array, valueToFind);
    }
    public static boolean contains(double[] array, double valueToFind) {
        return com.blankj.utilcode.util.ArrayUtils.contains(array, valueToFind);
    }
    public static boolean contains(float[] array, float valueToFind) {
        return com.blankj.utilcode.util.ArrayUtils.contains(array, valueToFind);
    }
    public static boolean contains(boolean[] array, boolean valueToFind) {
        return com.blankj.utilcode.util.ArrayUtils.contains(array, valueToFind);
    }
    /**
     * One Object parameter accepts object and primitive arrays alike.
     */
    public static boolean isEmpty(java.lang.Object array) {
        return com.blankj.utilcode.util.ArrayUtils.isEmpty(array);
    }
}
