/*
 * An AspectJ around closure for FloatBannerListener.onShow. run unpacks the listener, ad info and
 * join point from slots 0 to 2, in the order onShow packed them, and calls onShow_aroundBody2.
 */
package com.ralbetec.android.ad.ui.library.floatbanner;

import com.ralbetec.jalnoren.ad.core.BAdInfo;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class FloatBannerListener$AjcClosure3 extends AroundClosure {

    public FloatBannerListener$AjcClosure3(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = (Object[])this.state;
        JoinPoint joinPoint = (JoinPoint)state[2];
        FloatBannerListener.onShow_aroundBody2((FloatBannerListener)state[0],(BAdInfo)state[1],joinPoint);
        return null;
    }


}
