/*
 * Around-advice closure for setCacheTimeMillis: state[0] holds the boxed time, unboxed with
 * Conversions.longValue, and state[1] the join point; run calls setCacheTimeMillis_aroundBody4 and
 * returns null.
 */
package com.ralbetec.jalnoren.network.util;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class TrackIDGenerator$AjcClosure5 extends AroundClosure {
    public TrackIDGenerator$AjcClosure5(Object[] paramArrayOfObject) {
        super(paramArrayOfObject);
    }

    @Override
    public Object run(Object[] paramArrayOfObject) {
        Object[] arrayOfObject = this.state;
        TrackIDGenerator.setCacheTimeMillis_aroundBody4(Conversions.longValue(arrayOfObject[0]), (JoinPoint) arrayOfObject[1]);
        return null;
    }
}
