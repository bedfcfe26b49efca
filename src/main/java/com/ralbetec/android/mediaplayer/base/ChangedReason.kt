/*
 * Int reason codes for a playback change. ReasonMode is a source-only marker for parameters that
 * take them.
 */
package com.ralbetec.android.mediaplayer.base

class ChangedReason {
    @Retention(AnnotationRetention.SOURCE)
    annotation class ReasonMode

    companion object {
        /**
         * NONE is the initial _changeReason and the value resetChangeReason restores.
         */
        const val NONE = 0x2000; // 默认

        const val COMMAND_SKIP_TO_PREVIOUS = 0x2004;
        const val COMMAND_SKIP_TO_NEXT = 0x2008;
    }
}
