/*
 * Carries the five string arguments and JoinPoint of getRequestIPC into IPCIntercept's around
 * advice; run unpacks them by position and calls the GET body.
 */
package com.ralbetec.android.protocolagent.implementation.base;

import org.aspectj.runtime.internal.AroundClosure;

public class BaseRouteService$AjcClosure3 extends AroundClosure {
  public BaseRouteService$AjcClosure3(Object[] args) {
    super(args);
  }

  public Object run(Object[] args) {
    Object[] state = this.state;
    // Indexes 0 to 5 must match the state array order built in getRequestIPC; the JoinPoint sits
    // last at index 5.
    BaseRouteService.getRequestIPC_aroundBody2((java.lang.String) state[0], (java.lang.String) state[1], (java.lang.String) state[2], (java.lang.String) state[3], (java.lang.String) state[4], (org.aspectj.lang.JoinPoint) state[5]);
    return null;
  }
}
