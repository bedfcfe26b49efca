/*
 * Does the same job for the WebResourceRequest overload. run ignores its own arguments, unpacks
 * the receiver, view, request and join point from the captured state array, and boxes the boolean
 * the woven body returns.
 */
package com.ironsource.adqualitysdk.sdk.i;

import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class W0$AjcClosure3 extends AroundClosure {
    public W0$AjcClosure3(Object[] objs) {
        super(objs);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        return Conversions.booleanObject(W0.shouldOverrideUrlLoading_aroundBody2((W0) state[0], (WebView) state[1], (WebResourceRequest) state[2], (JoinPoint) state[3]));
    }
}
