/*
 * Adapts the loading-success entry point to the around advice: run ignores args, passes the join
 * point at state index 0 to onGraftLoadingSuccessBody, and returns null.
 */
package com.ralbetec.android.bussiness2.liteapp.agg.antiaddiction;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class GraftBusinessIpcHelperLoadingSuccessClosure extends AroundClosure {
    public GraftBusinessIpcHelperLoadingSuccessClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        GraftBusinessIpcHelper.onGraftLoadingSuccessBody((JoinPoint) this.state[0]);
        return null;
    }
}
