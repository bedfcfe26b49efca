/*
 * Registers the Color_WebView route group: loadInto adds one provider entry for PluginWebView to
 * the given atlas map, keyed by "/Color_WebView/WebView", with no parameter types and priority -1.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.jalnoren.color.plugins.webview.PluginWebView;

import java.util.Map;

public class ARouter$$Group$$Color_WebView implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/Color_WebView/WebView", RouteMeta.build(RouteType.PROVIDER, PluginWebView.class, "/color_webview/webview", "color_webview", null, -1, -2147483648));
  }
}
