/*
 * AspectJ around-closure for vipRefresh; run passes the join point in state[0] to
 * BrowserHelper.vipRefreshImpl and returns null.
 */
package com.ralbetec.jalnoren.recommend.overseas.setup;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class VipRefreshClosure extends AroundClosure {
    public VipRefreshClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        BrowserHelper.vipRefreshImpl((JoinPoint) this.state[0]);
        return null;
    }
}
