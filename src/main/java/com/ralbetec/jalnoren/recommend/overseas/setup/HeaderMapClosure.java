/*
 * Around-closure for getWebMergeHeaderMap; run returns the map from BrowserHelper.headerMapImpl,
 * using the join point held in state[0].
 */
package com.ralbetec.jalnoren.recommend.overseas.setup;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class HeaderMapClosure extends AroundClosure {
    public HeaderMapClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        return BrowserHelper.headerMapImpl((JoinPoint) this.state[0]);
    }
}
