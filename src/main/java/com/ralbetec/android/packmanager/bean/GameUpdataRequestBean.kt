/*
 * Per-package update request entry; fields default to package 0, language "zh" and version 100000.
 */
package com.ralbetec.android.packmanager.bean

import androidx.annotation.Keep
import kotlin.jvm.JvmField

@Keep
class GameUpdataRequestBean {
    @JvmField
    var packageID:Int=0
    @JvmField
    var packageIdent:String?=null
    @JvmField
    var lang:String="zh"
    @JvmField
    var VerID:Int=100000
}
