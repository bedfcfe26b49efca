/*
 * Function object that forwards each invocation to the fragment's onEmpty.
 */
package com.ralbetec.jalnoren.recommend.overseas.ui.main.recommend

class OnEmptyAction(private val receiver: RecommendPageFragment) : () -> Unit {
    override fun invoke() {
        receiver.onEmpty()
    }
}
