/*
 * AspectJ around-closure for checkLoginAuto; run passes the join point in state[0] to
 * BrowserHelper.checkLoginAutoImpl and returns null.
 */
package com.ralbetec.jalnoren.recommend.overseas.setup;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class CheckLoginAutoClosure extends AroundClosure {
    public CheckLoginAutoClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        BrowserHelper.checkLoginAutoImpl((JoinPoint) this.state[0]);
        return null;
    }
}
