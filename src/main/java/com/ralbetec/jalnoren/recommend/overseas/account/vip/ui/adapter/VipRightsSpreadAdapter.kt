/*
 * Declares a single-type list adapter for VipRightsSpreadBean items, using the base adapter's
 * defaults.
 */
package com.ralbetec.jalnoren.recommend.overseas.account.vip.ui.adapter

import com.ralbetec.android.framework.bav.BasicSingleAdapter
import com.ralbetec.jalnoren.recommend.overseas.account.vip.bean.VipRightsSpreadBean

class VipRightsSpreadAdapter :
    BasicSingleAdapter<VipRightsSpreadBean>()
