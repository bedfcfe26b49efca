/*
 * AspectJ around-closure for afterDeleteAccount; run hands the join point kept in state[0] to
 * BrowserHelper.afterDeleteAccountImpl and returns null.
 */
package com.ralbetec.jalnoren.recommend.overseas.setup;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AfterDeleteAccountClosure extends AroundClosure {
    public AfterDeleteAccountClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        BrowserHelper.afterDeleteAccountImpl((JoinPoint) this.state[0]);
        return null;
    }
}
