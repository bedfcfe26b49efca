/*
 * Works like the throttled click listener, and also plays a click sound for each accepted click.
 */
package com.jalnoren.color.utils.kt

import android.view.View
import com.jalnoren.color.utils.ClickUtils
import com.jalnoren.color.utils.sound.SoundManager

class ViewExtSoundClickListener(private val interval: Long, private val block: (View) -> Unit) :
    View.OnClickListener {

    override fun onClick(v: View?) {
        if (ClickUtils.isViewFastClickWithin(v, interval)) return
        // The sound plays only after the throttle check, so dropped clicks stay silent.
        SoundManager.getInstance().playClick()
        block.invoke(v!!)

    }
}
