/*
 * Build environments, each holding a label and an integer code from 1 to 3; equalTo matches the
 * code against a raw integer, so DEV.equalTo(1) is true.
 */
package com.ralbetec.android.productprivacy.base.interfaces;

import androidx.annotation.Keep;

@Keep
public enum Environment {

    DEV("开发环境", 1),
    TEST("测试环境", 2),
    RELEASE("测试环境", 3);

    private String name;
    private int value;

    Environment(String name, int value) {
        this.name = name;
        this.value = value;
    }

    public boolean equalTo(int otherVal) {
        return value == otherVal;
    }

    public int getValue() {
        return value;
    }

}
