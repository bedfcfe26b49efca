/*
 * Closure passed to IPCIntercept for onStopToAnalysis; run passes the stored class name and join
 * point to the real body and returns null.
 */
package com.ralbetec.android.bussiness2.liteapp.agg.helper;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class GraftIPCHelper$AjcClosure7 extends AroundClosure {
   public GraftIPCHelper$AjcClosure7(Object[] args) {
      super(args);
   }

   @Override
   public Object run(Object[] args) {
      Object[] state = this.state;
      GraftIPCHelper.onStopToAnalysis_aroundBody6((String)state[0], (JoinPoint)state[1]);
      return null;
   }
}
