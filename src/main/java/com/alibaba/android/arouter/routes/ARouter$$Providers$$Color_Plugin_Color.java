/*
 * Indexes PluginColor by the fully qualified name of the IARouteBaseProvider interface. A lookup
 * of that service by interface type then resolves to this meta, whose path "/Color_Color/Color"
 * leads back to the group table entry.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.ralbetec.jalnoren.color.PluginColor;

import java.util.Map;

public class ARouter$$Providers$$Color_Plugin_Color implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    providers.put("com.jalnoren.learnenglish.component.service.aroter.interfaces.IARouteBaseProvider", RouteMeta.build(RouteType.PROVIDER, PluginColor.class, "/Color_Color/Color", "Color_Color", null, -1, -2147483648));
  }
}
