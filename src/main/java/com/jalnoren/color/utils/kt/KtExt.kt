/*
 * Holds small extensions that tolerate null or failure. On bad input each one returns a fallback
 * or does nothing, rather than throwing.
 */
package com.jalnoren.color.utils.kt

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import com.jalnoren.color.utils.log.KidsLogUtil
import java.nio.charset.StandardCharsets
import kotlinx.coroutines.Job

fun String?.orDefault(default: () -> String): String {
    // For null or empty input the lambda runs, so the default is built only when needed.
    if (!this.isNullOrEmpty()) return this
    return default.invoke()
}

fun View?.removeFromParent() {
    if(this==null) return
    // A detached view has no parent, so nothing is removed.
    if(this.parent==null) return
    (this.parent as ViewGroup).removeView(this)
}

fun Job?.cancelSafely(){
    // A null, cancelled or completed job is skipped, and any exception thrown by cancel is
    // swallowed.
    if(this == null || this.isCancelled || this.isCompleted) return
    try {
        this.cancel()
    }catch (e:Exception){}
}

fun Context.readAssetText(fileName: String): String? {
    return try {
        // The use block closes the asset stream even when reading fails. Any error is logged and
        // returns null.
        assets.open(fileName).use { it.readBytes().toString(StandardCharsets.UTF_8) }
    } catch (e: Exception) {
        KidsLogUtil.logException(e)
        null
    }
}
fun String?.parseColorOrDefault(): Int {
    return try {
        // Integer.MAX_VALUE stands for null, empty or unparseable input. For example, "#FF0000"
        // parses, while "nope" gives MAX_VALUE.
        if(this.isNullOrEmpty()) return Integer.MAX_VALUE
        Color.parseColor(this)
    }catch (e:Exception){
        Integer.MAX_VALUE
    }
}
fun View?.setVisible(visible:Boolean){
    if(this==null) return
   // When visible is false the view is set to GONE, so it also gives up its layout space.
   this.visibility=if(visible)View.VISIBLE
    else View.GONE
}
