/*
 * Empty interface declaring no methods or constants at all.
 */
package com.jalnoren.service.coloring.api.webview;

public interface IWebViewClient {

}
