/*
 * AspectJ around closure for the show callback: run unpacks the state array into listener, ad info
 * and join point and passes them to onShow_aroundBody2.
 */
package com.ralbetec.android.ad.ui.library.suspensionentrance;

import com.ralbetec.jalnoren.ad.core.BAdInfo;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SuspensionEntranceProvider$1$AjcClosure3 extends AroundClosure {
  public SuspensionEntranceProvider$1$AjcClosure3(Object[] args) {
    super(args);
  }

  @Override
  public Object run(Object[] args) {
    Object[] state = this.state;
    // Indexes must match the array built in onShow.
    SuspensionEntranceProvider$1.onShow_aroundBody2((SuspensionEntranceProvider$1) state[0],(BAdInfo) state[1],(JoinPoint) state[2]);
    return null;
  }
}
