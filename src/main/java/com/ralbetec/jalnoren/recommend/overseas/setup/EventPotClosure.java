/*
 * Around-closure for eventPot. run expects state as {boxed int type, id, map, joinPoint}, unboxes
 * the type with Conversions.intValue, calls BrowserHelper.eventPotImpl and returns null.
 */
package com.ralbetec.jalnoren.recommend.overseas.setup;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class EventPotClosure extends AroundClosure {
    public EventPotClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        BrowserHelper.eventPotImpl(Conversions.intValue(state[0]), (String) state[1],
                (String) state[2], (JoinPoint) state[3]);
        return null;
    }
}
