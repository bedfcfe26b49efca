/*
 * AspectJ around closure for onShow: when AdAspect runs it, it casts the listener, ad info and
 * join point from its state array and calls onShow_aroundBody2, returning null.
 */
package com.ralbetec.android.ad.ui.library.rewardvideo;

import com.ralbetec.jalnoren.ad.core.BAdInfo;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

//->AOP影响的类
public class RewardVideoListenerAjcClosure3 extends AroundClosure {
    public RewardVideoListenerAjcClosure3(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        RewardVideoListener.onShow_aroundBody2((RewardVideoListener) state[0], (BAdInfo) state[1], (JoinPoint) state[2]);
        return null;
    }
}
