/*
 * Wraps the arguments of postRequestIPC so IPCIntercept's around advice can run the real body: the
 * state array holds six strings and the JoinPoint, and run unpacks them by position.
 */
package com.ralbetec.android.protocolagent.implementation.base;

import org.aspectj.runtime.internal.AroundClosure;

public class BaseRouteService$AjcClosure1 extends AroundClosure {
  public BaseRouteService$AjcClosure1(Object[] args) {
    super(args);
  }

  public Object run(Object[] args) {
    Object[] state = this.state;
    // Indexes 0 to 6 must match the order in which postRequestIPC fills its state array; null is
    // returned because the body is void.
    BaseRouteService.postRequestIPC_aroundBody0((java.lang.String) state[0], (java.lang.String) state[1], (java.lang.String) state[2], (java.lang.String) state[3], (java.lang.String) state[4], (java.lang.String) state[5], (org.aspectj.lang.JoinPoint) state[6]);
    return null;
  }
}
