/*
 * Builds a dynamic view from context, attributes and style, and may return null or throw
 * MalformedURLException.
 */
package com.jalnoren.android.magicimageview

import android.content.Context
import android.util.AttributeSet
import java.net.MalformedURLException

fun interface IMagicDyViewCreator {
    @Throws(MalformedURLException::class)
    fun create(context: Context, attrs: AttributeSet?, defStyle: Int): IMagicDyView?
}
