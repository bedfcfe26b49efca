/*
 * Declares a single-type list adapter for VipPackageUIBean items. It forwards the optional item
 * click listener to the base adapter and exposes an optional package callback for item bindings.
 */
package com.ralbetec.jalnoren.recommend.overseas.account.vip.ui.adapter

import android.view.View
import com.ralbetec.android.framework.bav.BasicSingleAdapter
import com.ralbetec.jalnoren.recommend.overseas.account.vip.bean.VipPackageUIBean
import com.ralbetec.jalnoren.recommend.overseas.account.vip.ifs.IVipPackageCallback

class VipPackageAdapter(
    val callback: IVipPackageCallback? = null,
    itemClickListener: ((View, Int, VipPackageUIBean) -> Unit)? = null
) :
    BasicSingleAdapter<VipPackageUIBean>(itemClickListener = itemClickListener)
