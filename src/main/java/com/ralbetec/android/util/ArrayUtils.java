package com.ralbetec.android.util;

/**
 * Hands on to com.blankj.utilcode.util.ArrayUtils (utilcodex), for the members this project calls.
 */
public final class ArrayUtils {

    private ArrayUtils() {
    }

    public static java.lang.String toString(java.lang.Object p0) {
        return com.blankj.utilcode.util.ArrayUtils.toString(p0);
    }
    public static boolean contains(java.lang.Object[] p0, java.lang.Object p1) {
        return com.blankj.utilcode.util.ArrayUtils.contains(p0, p1);
    }
    public static boolean contains(long[] p0, long p1) {
        return com.blankj.utilcode.util.ArrayUtils.contains(p0, p1);
    }
    public static boolean contains(int[] p0, int p1) {
        return com.blankj.utilcode.util.ArrayUtils.contains(p0, p1);
    }
    public static boolean contains(short[] p0, short p1) {
        return com.blankj.utilcode.util.ArrayUtils.contains(p0, p1);
    }
    public static boolean contains(char[] p0, char p1) {
        return com.blankj.utilcode.util.ArrayUtils.contains(p0, p1);
    }
    public static boolean contains(byte[] p0, byte p1) {
        return com.blankj.utilcode.util.ArrayUtils.contains(p0, p1);
    }
    public static boolean contains(double[] p0, double p1) {
        return com.blankj.utilcode.util.ArrayUtils.contains(p0, p1);
    }
    public static boolean contains(float[] p0, float p1) {
        return com.blankj.utilcode.util.ArrayUtils.contains(p0, p1);
    }
    public static boolean contains(boolean[] p0, boolean p1) {
        return com.blankj.utilcode.util.ArrayUtils.contains(p0, p1);
    }
    public static boolean isEmpty(java.lang.Object p0) {
        return com.blankj.utilcode.util.ArrayUtils.isEmpty(p0);
    }
}
