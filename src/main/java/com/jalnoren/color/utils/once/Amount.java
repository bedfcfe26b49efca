/*
 * Builds CountChecker instances; greaterThan(n) accepts any count strictly above n, so
 * greaterThan(0) means at least one.
 */
package com.jalnoren.color.utils.once;

/**
 * 方便 once 函数使用的数量比较工厂类
 */
public class Amount {
    public static CountChecker greaterThan(int num) {
        return new CountChecker() {
            @Override
            public boolean check(int currentNum) {
                return currentNum > num;
            }
        };
    }
}
