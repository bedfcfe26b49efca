/*
 * Holder for ButtonAction, the annotation on ServerButtonBean's actionCode.
 */
package com.ralbetec.android.config.library.mode;

public class DialogButtonActionMode {


    /**
     * 按钮动作
     */
    public @interface ButtonAction {
    }
}
