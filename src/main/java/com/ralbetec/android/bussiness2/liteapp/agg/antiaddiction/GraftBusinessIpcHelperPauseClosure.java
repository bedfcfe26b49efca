/*
 * Adapts the pause entry point to the around advice: run ignores args, passes the join point at
 * state index 0 to onGraftActivityPauseBody, and returns null.
 */
package com.ralbetec.android.bussiness2.liteapp.agg.antiaddiction;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class GraftBusinessIpcHelperPauseClosure extends AroundClosure {
    public GraftBusinessIpcHelperPauseClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) throws Throwable {
        GraftBusinessIpcHelper.onGraftActivityPauseBody((JoinPoint) this.state[0]);
        return null;
    }
}
