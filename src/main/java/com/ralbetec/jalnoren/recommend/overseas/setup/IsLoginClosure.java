/*
 * Around-closure for isLogin; run calls BrowserHelper.isLoginImpl with the join point in state[0]
 * and boxes the boolean with Conversions.booleanObject.
 */
package com.ralbetec.jalnoren.recommend.overseas.setup;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class IsLoginClosure extends AroundClosure {
    public IsLoginClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        return Conversions.booleanObject(BrowserHelper.isLoginImpl((JoinPoint) this.state[0]));
    }
}
