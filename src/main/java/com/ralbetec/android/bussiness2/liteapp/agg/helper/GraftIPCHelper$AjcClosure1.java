/*
 * Closure passed to IPCIntercept for killGraftProcess; run ignores its own args, takes the Context
 * and join point from state, calls the real body and returns null.
 */
package com.ralbetec.android.bussiness2.liteapp.agg.helper;

import android.content.Context;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class GraftIPCHelper$AjcClosure1 extends AroundClosure {
   public GraftIPCHelper$AjcClosure1(Object[] args) {
      super(args);
   }

   @Override
   public Object run(Object[] args) {
      Object[] state = this.state;
      GraftIPCHelper.killGraftProcess_aroundBody0((Context)state[0], (JoinPoint)state[1]);
      return null;
   }
}
