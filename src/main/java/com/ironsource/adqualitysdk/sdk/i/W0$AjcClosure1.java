/*
 * Wraps the String-URL body of W0.shouldOverrideUrlLoading so the aspect can run it. run ignores
 * its own arguments, reads the receiver, view, URL and join point from the captured state, and
 * boxes the boolean result.
 */
package com.ironsource.adqualitysdk.sdk.i;

import android.webkit.WebView;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class W0$AjcClosure1 extends AroundClosure {
    public W0$AjcClosure1(Object[] objs) {
        super(objs);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // The state indices must match the order W0 builds the args array: receiver, view, URL,
        // join point.
        return Conversions.booleanObject(W0.shouldOverrideUrlLoading_aroundBody0((W0) state[0], (WebView) state[1], (String) state[2], (JoinPoint) state[3]));
    }
}
