/*
 * Registers providers by interface name: loadInto maps three interface names to provider metas
 * that share the same class, path and group, so a lookup by any of those interfaces resolves to
 * PluginBase.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.jalnoren.color.plugins.base.PluginBase;

import java.util.Map;

public class ARouter$$Providers$$Color_Plugin_Base implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    // Each put uses a distinct key, so none replaces another. All three entries name the same
    // class, so the three lookups reach one PluginBase implementation.
    providers.put("com.jalnoren.learnenglish.component.service.aroter.interfaces.IARouteHomePageShow", RouteMeta.build(RouteType.PROVIDER, PluginBase.class, "/Color_Base/Base", "Color_Base", null, -1, -2147483648));
    providers.put("com.jalnoren.learnenglish.component.service.aroter.interfaces.IARouteActivityLifecycle", RouteMeta.build(RouteType.PROVIDER, PluginBase.class, "/Color_Base/Base", "Color_Base", null, -1, -2147483648));
    providers.put("com.jalnoren.learnenglish.component.service.aroter.interfaces.IARouteActivityResult", RouteMeta.build(RouteType.PROVIDER, PluginBase.class, "/Color_Base/Base", "Color_Base", null, -1, -2147483648));
  }
}
