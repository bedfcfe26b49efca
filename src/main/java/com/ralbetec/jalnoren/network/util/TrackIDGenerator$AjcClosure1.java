/*
 * Around-advice closure for setTrackId: state[0] holds the link and state[1] the join point, and
 * run passes both to setTrackId_aroundBody0, returning null for the void method.
 */
package com.ralbetec.jalnoren.network.util;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class TrackIDGenerator$AjcClosure1 extends AroundClosure {
    public TrackIDGenerator$AjcClosure1(Object[] paramArrayOfObject) {
        super(paramArrayOfObject);
    }

    @Override
    public Object run(Object[] paramArrayOfObject) {
        Object[] arrayOfObject = this.state;
        TrackIDGenerator.setTrackId_aroundBody0((String) arrayOfObject[0], (JoinPoint) arrayOfObject[1]);
        return null;
    }
}
