/*
 * Wraps the body of BaseBannerRequest$3.onShow as an AspectJ around closure: run unpacks the
 * listener, ad info and join point captured in state and calls onShow_aroundBody2, returning null
 * because the body is void.
 */
package com.ralbetec.android.ad.ui.library.banner.request;

import com.ralbetec.jalnoren.ad.core.BAdInfo;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class BaseBannerRequest$3$AjcClosure3 extends AroundClosure {
    public BaseBannerRequest$3$AjcClosure3(Object[] state) {
        super(state);
    }

    @Override // org.aspectj.runtime.internal.AroundClosure
    public Object run(Object[] args) {
        Object[] state = this.state;
        BaseBannerRequest$3.onShow_aroundBody2((BaseBannerRequest$3) state[0], (BAdInfo) state[1], (JoinPoint) state[2]);
        return null;
    }
}
