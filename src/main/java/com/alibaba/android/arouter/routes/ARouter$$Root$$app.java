/*
 * Maps nine group names to the classes that load their routes; only Class objects are stored.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$app implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    // All nine keys differ, so no put replaces another. Adding a group name that already exists in
    // the map would replace its class.
    routes.put("ad", ARouter$$Group$$ad.class);
    routes.put("ad_interstitial", ARouter$$Group$$ad_interstitial.class);
    routes.put("main", ARouter$$Group$$main.class);
    routes.put("more", ARouter$$Group$$more.class);
    routes.put("offline", ARouter$$Group$$offline.class);
    routes.put("recorder", ARouter$$Group$$recorder.class);
    routes.put("setting", ARouter$$Group$$setting.class);
    routes.put("video", ARouter$$Group$$video.class);
    routes.put("web", ARouter$$Group$$web.class);
  }
}
