/*
 * Carries a single int action code. The nested Action annotation is kept only in source.
 */
package com.ralbetec.android.protocolagent.bean;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class GameActionRxBean {


    @Retention(RetentionPolicy.SOURCE)
    public @interface Action {

    }

    public int actionCode;

}
