/*
 * Carries the arguments of recordEventWidthTimeImpl plus its join point; run unpacks them by
 * position and calls doRecordEventWidthTime, always returning null.
 */
package com.ralbetec.jalnoren.graft;

import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

//recordEventWidthTimeImpl
public class SharjahProxy$AjcClosure3 extends AroundClosure {
    public SharjahProxy$AjcClosure3(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // Indices follow recordEventWidthTimeImpl's array: id, name, from, createTime, playTime,
        // extras, immediate, join point.
        SharjahProxy.doRecordEventWidthTime(Conversions.intValue(state[0]),(String) state[1],(String[]) state[2],Conversions.longValue(state[3]),Conversions.longValue(state[4]),(Map) state[5],Conversions.booleanValue(state[6]),(JoinPoint) state[7]);
        return null;
    }
}
