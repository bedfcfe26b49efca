/*
 * Fills the route map for the Color_Graft group with two PROVIDER routes. One points to
 * PluginGraftAccount and one to PluginGraftSubscribe, and neither declares typed extras.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.jalnoren.color.graft.api.PluginGraftAccount;
import com.jalnoren.color.graft.api.PluginGraftSubscribe;

import java.util.Map;

public class ARouter$$Group$$Color_Graft implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Keys keep their mixed case while the stored path and group are lower-cased, so a lookup here
    // needs the exact key string.
    atlas.put("/Color_Graft/Account", RouteMeta.build(RouteType.PROVIDER, PluginGraftAccount.class, "/color_graft/account", "color_graft", null, -1, -2147483648));
    atlas.put("/Color_Graft/Subscribe", RouteMeta.build(RouteType.PROVIDER, PluginGraftSubscribe.class, "/color_graft/subscribe", "color_graft", null, -1, -2147483648));
  }
}
