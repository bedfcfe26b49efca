/*
 * Around-closure for the three-argument toLoginPage. run reads sourceFrom, gotoUrl and
 * callbackToken from state[0] to state[2] and the join point from state[3], then calls
 * BrowserHelper.toLoginPage3Impl.
 */
package com.ralbetec.jalnoren.recommend.overseas.setup;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ToLoginPage3Closure extends AroundClosure {
    public ToLoginPage3Closure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        BrowserHelper.toLoginPage3Impl((String) state[0], (String) state[1],
                (String) state[2], (JoinPoint) state[3]);
        return null;
    }
}
