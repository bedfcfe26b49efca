/*
 * Registers the reward ad screens in the ad_reward group, one for a game reward and one for a
 * product reward.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.ralbetec.jalnoren.recommend.overseas.base.ad.reward.AdRewardActivity;
import com.ralbetec.jalnoren.recommend.overseas.base.ad.reward.AdRewardGameActivity;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$ad_reward implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Both entries declare the same single extra, source, with type code 8. Each entry builds it
    // as its own anonymous HashMap subclass, so no map instance is shared between entries.
    atlas.put("/ad_reward/game", RouteMeta.build(RouteType.ACTIVITY, AdRewardGameActivity.class, "/ad_reward/game", "ad_reward", new HashMap<String, Integer>() {{put("source", 8); }}, -1, -2147483648));
    atlas.put("/ad_reward/product", RouteMeta.build(RouteType.ACTIVITY, AdRewardActivity.class, "/ad_reward/product", "ad_reward", new HashMap<String, Integer>() {{put("source", 8); }}, -1, -2147483648));
  }
}
