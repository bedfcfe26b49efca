/*
 * Supplies the AspectJ around-closure for adShow: the state array captured in the constructor
 * holds the four String arguments and the join point, and run forwards them to adShow_aroundBody0.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.analysis

import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.internal.AroundClosure

// Runs the original adShow body for the AspectJ around advice.
class EventsReporterAdShowClosure(args: Array<Any?>?) : AroundClosure(args) {
    /**
     * The args parameter is ignored because the values come from state, and the result is always
     * null.
     */
    override fun run(args: Array<Any>): Any? {
        run {
            val state: Array<Any?> = this.state
            EventsReporter.adShow_aroundBody0(
                state[0] as String,
                state[1] as String,
                state[2] as String,
                state[3] as String,
                state[4] as JoinPoint?
            )
            return null
        }
    }
}
