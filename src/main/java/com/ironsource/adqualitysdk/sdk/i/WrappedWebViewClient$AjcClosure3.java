/*
 * Packages the arguments of the WebResourceRequest overload of shouldOverrideUrlLoading as an
 * AspectJ around closure, so that running it executes the original body and returns its boolean
 * boxed as an object.
 */
package com.ironsource.adqualitysdk.sdk.i;

import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class WrappedWebViewClient$AjcClosure3 extends AroundClosure{
	public WrappedWebViewClient$AjcClosure3 (Object[] args) {
		super(args);
	}

	public Object run(Object[] args) {
		// The indices follow the array built in shouldOverrideUrlLoading: client, view, request,
		// join point.
		Object[] state = (Object[])this.state;
		boolean ajc$result = WrappedWebViewClient.shouldOverrideUrlRequestAroundBody((WrappedWebViewClient)state[0], (WebView)state[1], (WebResourceRequest) state[2], (JoinPoint) state[3]);
		return Conversions.booleanObject(ajc$result);
	}
}
