/*
 * Extensions to test and clear an AbsPlayable's change reason; a null receiver never has one.
 */
@file:JvmName("ChangedReasonKt")

package com.ralbetec.android.mediaplayer.base

fun AbsPlayable?.hasReason(@ChangedReason.ReasonMode target: Int): Boolean {
    this ?: return false
    // The test is bitwise. For example, with _changeReason 0x2004, hasReason(NONE) is also true,
    // since 0x2004 and 0x2000 is 0x2000.
    return this._changeReason and target == target
}

fun AbsPlayable.resetChangeReason() {
    this._changeReason = ChangedReason.NONE
}
