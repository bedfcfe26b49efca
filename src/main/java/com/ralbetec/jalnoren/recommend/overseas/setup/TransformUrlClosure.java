/*
 * Around-closure for getWebMergeTransformUrl; run passes url (state[0]), header (state[1]) and the
 * join point (state[2]) to BrowserHelper.transformUrlImpl and returns its string.
 */
package com.ralbetec.jalnoren.recommend.overseas.setup;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class TransformUrlClosure extends AroundClosure {
    public TransformUrlClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        return BrowserHelper.transformUrlImpl((String) state[0], (String) state[1],
                (JoinPoint) state[2]);
    }
}
