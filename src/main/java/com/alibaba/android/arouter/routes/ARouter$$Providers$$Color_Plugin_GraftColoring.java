/*
 * Indexes the graft plugin's services by interface name: the account interface maps to
 * PluginGraftAccount and the subscribe interface to PluginGraftSubscribe.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.jalnoren.color.graft.api.PluginGraftAccount;
import com.jalnoren.color.graft.api.PluginGraftSubscribe;

import java.util.Map;

public class ARouter$$Providers$$Color_Plugin_GraftColoring implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    providers.put("com.jalnoren.service.coloring.api.account.IAccount", RouteMeta.build(RouteType.PROVIDER, PluginGraftAccount.class, "/Color_Graft/Account", "Color_Graft", null, -1, -2147483648));
    providers.put("com.jalnoren.service.coloring.api.pay.ISubscribe", RouteMeta.build(RouteType.PROVIDER, PluginGraftSubscribe.class, "/Color_Graft/Subscribe", "Color_Graft", null, -1, -2147483648));
    // PluginGraftSubscribe is also filed under the IARouteBaseProvider name, which is the same key
    // ARouter$$Providers$$Color_Plugin_Color puts for PluginColor. When both fill one map, the
    // later put replaces the earlier, so load order decides which class a lookup by that interface
    // gets.
    providers.put("com.jalnoren.learnenglish.component.service.aroter.interfaces.IARouteBaseProvider", RouteMeta.build(RouteType.PROVIDER, PluginGraftSubscribe.class, "/Color_Graft/Subscribe", "Color_Graft", null, -1, -2147483648));
  }
}
