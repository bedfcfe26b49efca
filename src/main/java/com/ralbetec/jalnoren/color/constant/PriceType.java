/*
 * isFree treats only 0 as free, so a type of 1 returns false.
 */
package com.ralbetec.jalnoren.color.constant;

public interface PriceType {
    //付费方式：0-免费
    @interface Type {
    }

    static boolean isFree(int type) {
        return type == 0;
    }
}
