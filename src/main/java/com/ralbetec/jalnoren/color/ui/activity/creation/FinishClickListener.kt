/*
 * Closes the creation activity on tap, ignoring taps that ClickUtils reports as too fast for the
 * given interval.
 */
package com.ralbetec.jalnoren.color.ui.activity.creation

import android.view.View
import com.jalnoren.color.utils.ClickUtils

class FinishClickListener(
    private val interval: Long,
    private val activity: ColorCreationActivity
) : View.OnClickListener {

    override fun onClick(v: View) {
        if (ClickUtils.isViewFastClickWithin(v, interval)) return
        activity.finish()
    }
}
