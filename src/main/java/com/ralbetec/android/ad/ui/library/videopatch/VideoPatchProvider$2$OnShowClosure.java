/*
 * Closure for the listener's show callback, built with a state array of listener, ad info and join
 * point in that order. run unpacks those three slots, hands them to the show handling and returns
 * null.
 */
package com.ralbetec.android.ad.ui.library.videopatch;

import com.ralbetec.jalnoren.ad.core.BAdInfo;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class VideoPatchProvider$2$OnShowClosure extends AroundClosure {

  public VideoPatchProvider$2$OnShowClosure(Object[] args) {
  super(args);

}

public Object run(Object[] args) {
  Object[] state = this.state;
  VideoPatchProvider$2 listener = (VideoPatchProvider$2) state[0];
  BAdInfo adInfo = (BAdInfo) state[1];
  JoinPoint joinPoint = (JoinPoint) state[2];
  
  VideoPatchProvider$2.onShowBody(listener, adInfo, joinPoint);
  return null;}


}
