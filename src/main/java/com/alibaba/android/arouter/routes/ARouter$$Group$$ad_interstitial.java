/*
 * Registers two interstitial ad screens in the ad_interstitial group, a product screen and a
 * landscape variant. Each declares one typed extra named source.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.ralbetec.jalnoren.recommend.overseas.ui.ad.AdInterstitialLandActivity;
import com.ralbetec.jalnoren.recommend.overseas.ui.ad.AdInterstitialProductActivity;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$ad_interstitial implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The params map records the extra name source with type code 8, which the router uses when
    // injecting that extra into the Activity.
    atlas.put("/ad_interstitial/product", RouteMeta.build(RouteType.ACTIVITY, AdInterstitialProductActivity.class, "/ad_interstitial/product", "ad_interstitial", new HashMap<String, Integer>() {{put("source", 8); }}, -1, -2147483648));
    // The key has a capital L in productLand, while the stored path is all lower-case.
    atlas.put("/ad_interstitial/productLand", RouteMeta.build(RouteType.ACTIVITY, AdInterstitialLandActivity.class, "/ad_interstitial/productland", "ad_interstitial", new HashMap<String, Integer>() {{put("source", 8); }}, -1, -2147483648));
  }
}
