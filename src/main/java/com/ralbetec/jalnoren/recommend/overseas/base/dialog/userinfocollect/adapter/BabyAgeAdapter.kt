/*
 * Baby age list adapter adding no behaviour; it hands BasicSingleAdapter the click listener, which
 * receives the clicked view, position and item.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.dialog.userinfocollect.adapter

import android.view.View
import com.ralbetec.android.framework.bav.BasicSingleAdapter
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.userinfocollect.bean.BabyAgeDetailBean

class BabyAgeAdapter(itemClickListener: (view: View, position: Int, item: BabyAgeDetailBean) -> Unit) :
    BasicSingleAdapter<BabyAgeDetailBean>(
        itemClickListener = itemClickListener
    )
