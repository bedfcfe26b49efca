/*
 * A singleton built lazily in a nested holder class, with a private constructor and an ArrayMap
 * field for dialogs.
 */
package com.ralbetec.android.config.library.helper;

import androidx.collection.ArrayMap;

import java.util.Map;

/**
 * 对话框工厂
 */
public class DialogFactory {

    private Map dialogs = new ArrayMap();

    private DialogFactory() {

    }

    private static class SingletonHolder{
        public static final DialogFactory instance = new DialogFactory();
    }


}
