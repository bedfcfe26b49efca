/*
 * Builds an IMagicDyView from the usual view constructor arguments; implementations may throw
 * MalformedURLException.
 */
package com.ralbetec.android.bs2.uiwidgets.magiciv

import android.content.Context
import android.util.AttributeSet
import java.net.MalformedURLException
import kotlin.jvm.Throws

/**
 * describe： 构造View的creator
 *
 */

interface IMagicDyViewCreator {

    @Throws(MalformedURLException::class)
    fun create(context: Context, attrs: AttributeSet?, defStyleAttr: Int): IMagicDyView
}
