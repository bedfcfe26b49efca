/*
 * AspectJ around closure for getGraftGameInfoBeanStr. Its state array carries graftType at index 0
 * and the JoinPoint at index 1. run unpacks them to invoke the real body, ignoring its args
 * parameter.
 */
package com.ralbetec.android.bussiness2.liteapp.agg;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class GraftGameInfoManager$AjcClosure1 extends AroundClosure {
   public GraftGameInfoManager$AjcClosure1(Object[] state) {
      super(state);
   }

   @Override
   public Object run(Object[] args) {
      Object[] state = this.state;
      String graftType = (String)state[0];
      JoinPoint joinPoint = (JoinPoint)state[1];
      return GraftGameInfoManager.getGraftGameInfoBeanStr_aroundBody0(graftType, joinPoint);
   }
}
