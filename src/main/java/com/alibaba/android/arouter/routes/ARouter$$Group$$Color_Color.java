/*
 * Registers one PROVIDER route in the Color_Color group, binding its path to the PluginColor
 * class.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.ralbetec.jalnoren.color.PluginColor;

import java.util.Map;

public class ARouter$$Group$$Color_Color implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The key keeps its mixed case, while the path and group stored inside the meta are
    // lower-cased.
    atlas.put("/Color_Color/Color", RouteMeta.build(RouteType.PROVIDER, PluginColor.class, "/color_color/color", "color_color", null, -1, -2147483648));
  }
}
