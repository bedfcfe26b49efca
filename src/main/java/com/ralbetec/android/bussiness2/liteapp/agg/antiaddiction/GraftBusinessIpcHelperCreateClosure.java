/*
 * Adapts the create entry point to the around advice: run ignores args, passes the join point held
 * at state index 0 to onGraftActivityCreateBody, and returns null.
 */
package com.ralbetec.android.bussiness2.liteapp.agg.antiaddiction;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class GraftBusinessIpcHelperCreateClosure extends AroundClosure {
    public GraftBusinessIpcHelperCreateClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        GraftBusinessIpcHelper.onGraftActivityCreateBody((JoinPoint) this.state[0]);
        return null;
    }
}
