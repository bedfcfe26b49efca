/*
 * Wraps the body of ExitScreenProvider$1.onLoad as an AspectJ AroundClosure. When the aspect
 * proceeds, run unpacks the listener, ad info and join point from state and calls
 * onLoad_aroundBody0, returning null because the body is void.
 */
package com.ralbetec.android.ad.ui.library.exitscreen;

import com.ralbetec.jalnoren.ad.core.BAdInfo;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ExitScreenProvider$1$AjcClosure1 extends AroundClosure {
	public ExitScreenProvider$1$AjcClosure1(Object[] args) {
		super(args);
	}
	@Override
	public Object run(Object[] args) {
		Object[] state = this.state;
		ExitScreenProvider$1.onLoad_aroundBody0((ExitScreenProvider$1)state[0], (BAdInfo)state[1], (JoinPoint) state[2]);
		return null;
	}
}
