/*
 * Adds required start and error hooks to the adapter's business callback, whose own hooks default
 * to empty.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.offline

import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.adapter.BusinessAdapter

interface OfflineBusinessCallBack : BusinessAdapter.BusinessCallback {

    fun onBusinessStart()
    fun onBusinessError(info: String)

}
