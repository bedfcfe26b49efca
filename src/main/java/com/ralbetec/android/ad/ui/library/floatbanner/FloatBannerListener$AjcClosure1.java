/*
 * An AspectJ around closure for FloatBannerListener.onLoad. run unpacks the listener, ad info and
 * join point from slots 0 to 2, in the order onLoad packed them, and calls onLoad_aroundBody0.
 */
package com.ralbetec.android.ad.ui.library.floatbanner;

import com.ralbetec.jalnoren.ad.core.BAdInfo;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class FloatBannerListener$AjcClosure1 extends AroundClosure {

    public FloatBannerListener$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = (Object[])this.state;
        JoinPoint joinPoint = (JoinPoint)state[2];
        FloatBannerListener.onLoad_aroundBody0((FloatBannerListener)state[0],(BAdInfo)state[1],joinPoint);
        return null;
    }


}
