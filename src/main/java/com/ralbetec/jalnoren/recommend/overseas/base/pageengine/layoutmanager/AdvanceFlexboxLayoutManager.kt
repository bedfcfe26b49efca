/*
 * Limits a flexbox layout to at most maxLines flex lines by cutting the extra lines off the list
 * the superclass computes.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.layoutmanager

import android.content.Context
import com.google.android.flexbox.FlexLine
import com.google.android.flexbox.FlexboxLayoutManager

class AdvanceFlexboxLayoutManager(context: Context, flexDirection: Int, flexWrap: Int, private val maxLines: Int) : FlexboxLayoutManager(context, flexDirection, flexWrap) {

    override fun getFlexLinesInternal(): List<FlexLine?> {
        val lines = super.getFlexLinesInternal()
        val size = lines.size
        // For example, maxLines 2 with 5 lines clears indices 2 to 4. A maxLines of zero or less,
        // or one at or above the line count, leaves the list unchanged.
        if (maxLines in 1 until size) {
            lines.subList(maxLines, size).clear()
        }
        return lines
    }
}
