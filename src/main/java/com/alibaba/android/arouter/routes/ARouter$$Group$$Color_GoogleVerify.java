/*
 * Registers the Color_GoogleVerify route group: loadInto adds one provider entry for PluginVerify
 * to the given atlas map, keyed by "/Color_GoogleVerify/Verify", with no parameter types and
 * priority -1.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.jalnoren.color.plugins.verify.PluginVerify;

import java.util.Map;

public class ARouter$$Group$$Color_GoogleVerify implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/Color_GoogleVerify/Verify", RouteMeta.build(RouteType.PROVIDER, PluginVerify.class, "/color_googleverify/verify", "color_googleverify", null, -1, -2147483648));
  }
}
