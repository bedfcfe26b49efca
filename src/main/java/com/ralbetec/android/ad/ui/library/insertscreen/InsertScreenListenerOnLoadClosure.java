/*
 * Holds the listener, ad info and join point that InsertScreenListener.onLoad packs in that order;
 * when the advice proceeds, run ignores its own argument array and calls onLoadAroundBody with the
 * stored values, returning null for the void body.
 */
package com.ralbetec.android.ad.ui.library.insertscreen;

import com.ralbetec.jalnoren.ad.core.BAdInfo;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class InsertScreenListenerOnLoadClosure extends AroundClosure {

    public InsertScreenListenerOnLoadClosure(Object[] values) {
        super(values);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        InsertScreenListener.onLoadAroundBody((InsertScreenListener) state[0], (BAdInfo) state[1], (JoinPoint) state[2]);
        return null;
    }
}
