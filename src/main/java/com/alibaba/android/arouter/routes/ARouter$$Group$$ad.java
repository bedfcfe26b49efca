/*
 * Registers the ad route group: loadInto adds one activity entry to the given atlas map, so the
 * path "/ad/interstitial" resolves to AdInterstitialActivity.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.ralbetec.jalnoren.recommend.overseas.ui.ad.AdInterstitialActivity;

import java.util.Map;

public class ARouter$$Group$$ad implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/ad/interstitial", RouteMeta.build(RouteType.ACTIVITY, AdInterstitialActivity.class, "/ad/interstitial", "ad", null, -1, -2147483648));
  }
}
