/*
 * Function object that forwards each invocation to the fragment's onLoading.
 */
package com.ralbetec.jalnoren.recommend.overseas.ui.main.recommend

class OnLoadingAction(private val receiver: RecommendPageFragment) : () -> Unit {
    override fun invoke() {
        receiver.onLoading()
    }
}
