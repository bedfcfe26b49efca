/*
 * Carries the arguments of recordEventImpl plus its join point; run unpacks them by position and
 * calls doRecordEvent, always returning null.
 */
package com.ralbetec.jalnoren.graft;

import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

//recordEventImpl
public class SharjahProxy$AjcClosure1 extends AroundClosure {
    public SharjahProxy$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // Index order must match the array built in recordEventImpl: id, name, from, extras,
        // immediate, join point.
        SharjahProxy.doRecordEvent(Conversions.intValue(state[0]),(String) state[1], (String[]) state[2],(Map) state[3],Conversions.booleanValue(state[4]),(JoinPoint) state[5]);
        return null;
    }
}
