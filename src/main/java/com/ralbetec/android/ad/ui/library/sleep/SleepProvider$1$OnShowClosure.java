/*
 * Closure that AdAspect's around advice for onShow can invoke: run unpacks the listener, ad info
 * and join point stored at construction and calls SleepProvider$1.onShowBody with them.
 */
package com.ralbetec.android.ad.ui.library.sleep;

import com.ralbetec.jalnoren.ad.core.BAdInfo;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SleepProvider$1$OnShowClosure extends AroundClosure {
    public SleepProvider$1$OnShowClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        SleepProvider$1.onShowBody((SleepProvider$1) state[0], (BAdInfo) state[1], (JoinPoint) state[2]);
        return null;
    }
}
