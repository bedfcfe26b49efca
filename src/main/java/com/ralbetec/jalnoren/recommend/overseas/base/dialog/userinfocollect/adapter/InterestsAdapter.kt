/*
 * Interest list adapter that hands BasicSingleAdapter its click listener, which receives the
 * clicked view, position and item, and keeps pageName as a private property.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.dialog.userinfocollect.adapter

import android.view.View
import com.ralbetec.android.framework.bav.BasicSingleAdapter
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.userinfocollect.bean.InterestsDetailBean

class InterestsAdapter(
    private val pageName: String,
    itemClickListener: (view: View, position: Int, item: InterestsDetailBean) -> Unit
) : BasicSingleAdapter<InterestsDetailBean>(
    itemClickListener = itemClickListener
) {

}
