/*
 * Extends IBBAnalysis so that onStart and onStop default to a single L.f call that ignores the
 * Context. The other four members are abstract, including one that takes a String and an
 * Object-valued map.
 */
package com.ralbetec.android.analysis.interfaces;

import android.content.Context;

import com.ralbetec.android.base.util.L;

import java.util.Map;

public interface IBBUmengAnalysis extends IBBAnalysis {

    @Override
    default void onStart(Context activity) {
        L.f("bb_sharjah", "onStart 空实现");
    }

    @Override
    default void onStop(Context activity) {
        L.f("bb_sharjah", "onStop 空实现");
    }

    void eventObjPot(String code, Map<String, Object> params);

    void onKillProcess(Context context);

    void setDeveloper(boolean isDeveloper);

    void generateCustomLog(Throwable throwable, String exceptionName);
}
