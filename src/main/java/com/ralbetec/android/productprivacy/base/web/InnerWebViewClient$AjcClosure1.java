/*
 * AspectJ around closure for InnerWebViewClient.shouldOverrideUrlLoading: run unpacks the client,
 * view, URL and join point in the order shouldOverrideUrlLoading stores them, calls
 * handleOverrideUrl as the method body and boxes its boolean result.
 */
package com.ralbetec.android.productprivacy.base.web;

import android.webkit.WebView;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class InnerWebViewClient$AjcClosure1 extends AroundClosure {
	public InnerWebViewClient$AjcClosure1(Object[] args) {
		super(args);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = this.state;
		InnerWebViewClient ajc$this = (InnerWebViewClient) state[0];
		WebView view = (WebView) state[1];
		String url = (String) state[2];

		JoinPoint joinPoint = (JoinPoint) state[3];

		boolean temp = InnerWebViewClient.handleOverrideUrl(ajc$this, view, url, joinPoint);

		return Conversions.booleanObject(temp);
	}
}
