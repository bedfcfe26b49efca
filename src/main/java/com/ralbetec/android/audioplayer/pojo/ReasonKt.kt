/*
 * Tests bit flags: the result is true when all bits of flag are set in the receiver, so 6
 * containsFlag 2 is true and 6 containsFlag 3 is false.
 */
@file:JvmName("ReasonKt")

package com.ralbetec.android.audioplayer.pojo

infix fun Int.containsFlag(flag: Int): Boolean =
    this and flag == flag
