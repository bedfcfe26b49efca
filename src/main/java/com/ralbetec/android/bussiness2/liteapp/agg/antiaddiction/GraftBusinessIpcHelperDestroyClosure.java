/*
 * Adapts the destroy entry point to the around advice: run ignores args, passes the join point at
 * state index 0 to onAntiAddictionGameDestroyBody, and returns null.
 */
package com.ralbetec.android.bussiness2.liteapp.agg.antiaddiction;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class GraftBusinessIpcHelperDestroyClosure extends AroundClosure {
    public GraftBusinessIpcHelperDestroyClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) throws Throwable {
        GraftBusinessIpcHelper.onAntiAddictionGameDestroyBody((JoinPoint) this.state[0]);
        return null;
    }
}
