/*
 * Registers four WebView screens in the web group: a general page, customer service, and own-ad
 * pages in landscape and in portrait.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.ralbetec.jalnoren.recommend.overseas.ui.webview.LandscapeOwnAdWebViewActivity;
import com.ralbetec.jalnoren.recommend.overseas.ui.webview.OwnAdWebViewActivity;
import com.ralbetec.jalnoren.recommend.overseas.ui.webview.WebViewActivity;
import com.ralbetec.jalnoren.recommend.overseas.ui.webview.WebViewCustomerServiceActivity;

import java.util.Map;

public class ARouter$$Group$$web implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The key has customerService in camelCase, while the stored path is lower-cased.
    atlas.put("/web/customerService/main", RouteMeta.build(RouteType.ACTIVITY, WebViewCustomerServiceActivity.class, "/web/customerservice/main", "web", null, -1, -2147483648));
    atlas.put("/web/main", RouteMeta.build(RouteType.ACTIVITY, WebViewActivity.class, "/web/main", "web", null, -1, -2147483648));
    // The landscape and portrait own-ad pages are separate Activity classes. Orientation is chosen
    // by which path the caller navigates to, not by an argument.
    atlas.put("/web/ownadmob/landscape/main", RouteMeta.build(RouteType.ACTIVITY, LandscapeOwnAdWebViewActivity.class, "/web/ownadmob/landscape/main", "web", null, -1, -2147483648));
    atlas.put("/web/ownadmob/portrait/main", RouteMeta.build(RouteType.ACTIVITY, OwnAdWebViewActivity.class, "/web/ownadmob/portrait/main", "web", null, -1, -2147483648));
  }
}
