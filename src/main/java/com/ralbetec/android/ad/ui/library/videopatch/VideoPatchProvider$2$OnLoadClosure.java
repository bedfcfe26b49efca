/*
 * Closure handed to the aspect's around advice for the listener's load callback. Its state holds
 * the listener, the ad info and the join point, and run passes them to the real load handling.
 */
package com.ralbetec.android.ad.ui.library.videopatch;

import com.ralbetec.jalnoren.ad.core.BAdInfo;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class VideoPatchProvider$2$OnLoadClosure extends AroundClosure {

  public VideoPatchProvider$2$OnLoadClosure(Object[] args) {
  super(args);

}

public Object run(Object[] args) {
  Object[] state = this.state;
  VideoPatchProvider$2 listener = (VideoPatchProvider$2) state[0];
  BAdInfo bAdInfo = (BAdInfo) state[1];
  JoinPoint joinPoint = (JoinPoint) state[2];
  
  VideoPatchProvider$2.onLoadBody(listener, bAdInfo, joinPoint);
  return null;}


}
