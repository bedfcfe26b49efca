/*
 * Declares an empty holder class with a source-only annotation, ReasonMode, nested inside.
 */
package com.ralbetec.android.audioplayer.pojo

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

class Reason {
    companion object {

    }

    @Retention(AnnotationRetention.SOURCE)
    annotation class ReasonMode

}
