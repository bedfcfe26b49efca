/*
 * Maps two group names, "ad_reward" and "game", to the classes that load their routes; only the
 * Class objects are stored, and nothing is instantiated.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$base implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("ad_reward", ARouter$$Group$$ad_reward.class);
    routes.put("game", ARouter$$Group$$game.class);
  }
}
