/*
 * Around-closure for the one-argument toLoginPage; run casts state[0] to the sourceFrom String and
 * state[1] to the join point, then calls BrowserHelper.toLoginPageImpl.
 */
package com.ralbetec.jalnoren.recommend.overseas.setup;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ToLoginPageClosure extends AroundClosure {
    public ToLoginPageClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        BrowserHelper.toLoginPageImpl((String) state[0], (JoinPoint) state[1]);
        return null;
    }
}
