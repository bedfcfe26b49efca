package com.ralbetec.android.config.library.mode;

/**
 * 弹窗类型
 */
public class DialogTypeMode {


    /**
     * 弹窗类型
     */
    public @interface DialogType {
    }
}
