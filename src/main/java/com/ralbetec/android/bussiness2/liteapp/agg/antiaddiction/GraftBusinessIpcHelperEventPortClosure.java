/*
 * Adapts the event-port entry point: run reads the operation string from state index 0 and the
 * join point from index 1, matching eventPortOperate's order, then calls eventPortOperateBody.
 */
package com.ralbetec.android.bussiness2.liteapp.agg.antiaddiction;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class GraftBusinessIpcHelperEventPortClosure extends AroundClosure {
    public GraftBusinessIpcHelperEventPortClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        GraftBusinessIpcHelper.eventPortOperateBody((String)state[0], (JoinPoint)state[1]);
        return null;
    }
}
