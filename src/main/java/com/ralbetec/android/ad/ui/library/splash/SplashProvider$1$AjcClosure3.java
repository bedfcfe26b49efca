/*
 * AspectJ around-closure for onShow: run unpacks the listener, ad info and join point kept in
 * state, calls SplashProvider$1.onShow_aroundBody2 and returns null because onShow is void.
 */
package com.ralbetec.android.ad.ui.library.splash;

import com.ralbetec.jalnoren.ad.core.BAdInfo;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SplashProvider$1$AjcClosure3 extends AroundClosure {
    public SplashProvider$1$AjcClosure3(Object[] objArr) {
        super(objArr);
    }

    @Override
    public Object run(Object[] argv) {
        Object[] objArr = this.state;
        SplashProvider$1.onShow_aroundBody2((SplashProvider$1) objArr[0], (BAdInfo) objArr[1], (JoinPoint) objArr[2]);
        return null;
    }
}
