/*
 * Copies each string param into a Bundle and logs it to Firebase Analytics under the given name;
 * the safe calls skip logging when the service instance or its analytics object is null.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.analysis

import android.os.Bundle
import com.ralbetec.jalnoren.recommend.overseas.base.firebase.FirebaseServiceImpl

object GoogleEventsReporter {

    /**
     * 将事件数据交给firebase统计报告
     * @param event String
     * @param params Map<String, String>
     */
    fun logFirebaseEvent(event: String, params: Map<String, String>) {
        val bundle = Bundle()
        params.forEach {
            bundle.putString(it.key, it.value)
        }
        FirebaseServiceImpl.getInstance()?.firebaseAnalytics?.logEvent(event, bundle)
    }
}
