/*
 * Registers the Color_Base route group: loadInto puts one provider entry for PluginBase into the
 * atlas map it is given, keyed by the route path "/Color_Base/Base".
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.jalnoren.color.plugins.base.PluginBase;

import java.util.Map;

public class ARouter$$Group$$Color_Base implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/Color_Base/Base", RouteMeta.build(RouteType.PROVIDER, PluginBase.class, "/color_base/base", "color_base", null, -1, -2147483648));
  }
}
