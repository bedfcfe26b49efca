/*
 * Around-closure for isValidVip; run calls BrowserHelper.isValidVipImpl with the join point in
 * state[0] and boxes its boolean with Conversions.booleanObject.
 */
package com.ralbetec.jalnoren.recommend.overseas.setup;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class IsValidVipClosure extends AroundClosure {
    public IsValidVipClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        return Conversions.booleanObject(BrowserHelper.isValidVipImpl((JoinPoint) this.state[0]));
    }
}
