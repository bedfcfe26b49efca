/*
 * Around-advice closure for getTrackId: state[0] holds the join point, and run returns the string
 * from getTrackId_aroundBody2 as the advice's result.
 */
package com.ralbetec.jalnoren.network.util;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class TrackIDGenerator$AjcClosure3 extends AroundClosure {
    public TrackIDGenerator$AjcClosure3(Object[] paramArrayOfObject) {
        super(paramArrayOfObject);
    }

    @Override
    public Object run(Object[] paramArrayOfObject) {
        Object[] arrayOfObject = this.state;
        return TrackIDGenerator.getTrackId_aroundBody2((JoinPoint) arrayOfObject[0]);
    }
}
