/*
 * Wraps a click block so that clicks ClickUtils judges too fast are dropped.
 */
package com.jalnoren.color.utils.kt

import android.view.View
import com.jalnoren.color.utils.ClickUtils

class ViewExtFastClickListener(private val interval: Long, private val block: (View) -> Unit) :
    View.OnClickListener {

    override fun onClick(v: View?) {
        if (ClickUtils.isViewFastClickWithin(v, interval)) return
        // A click that gets past the throttle runs block with the view, asserted non-null.
        block.invoke(v!!)

    }
}
