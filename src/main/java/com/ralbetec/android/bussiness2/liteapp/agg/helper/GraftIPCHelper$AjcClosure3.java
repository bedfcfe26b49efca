/*
 * Closure passed to IPCIntercept for getAntiAddictionPlayTimeLeftTime; run calls the real body
 * with the join point in state[0] and boxes its int result for the caller.
 */
package com.ralbetec.android.bussiness2.liteapp.agg.helper;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class GraftIPCHelper$AjcClosure3 extends AroundClosure {
   public GraftIPCHelper$AjcClosure3(Object[] args) {
      super(args);
   }

   @Override
   public Object run(Object[] args) {
      return Conversions.intObject(GraftIPCHelper.getAntiAddictionPlayTimeLeftTime_aroundBody2((JoinPoint)this.state[0]));
   }
}
