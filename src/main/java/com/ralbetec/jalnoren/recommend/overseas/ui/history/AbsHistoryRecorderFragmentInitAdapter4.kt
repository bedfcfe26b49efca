/*
 * Wraps a history fragment as a suspending no-argument function whose call just runs that
 * fragment's loadData.
 */
package com.ralbetec.jalnoren.recommend.overseas.ui.history

/**
 * AbsHistoryRecorderFragment内部类
 */
private class AbsHistoryRecorderFragmentInitAdapter4(private val fragment: AbsHistoryRecorderFragment<*>) :
    suspend () -> Unit {
    override suspend fun invoke() {
        fragment.loadData()
    }

}
