/*
 * Fills the recorder group with four record-list screens: collection, forbidden, history and
 * offline. Each put pairs a path key with its Activity class, and no entry declares typed extras.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.ralbetec.jalnoren.recommend.overseas.ui.forbidden.ForbiddenReorderActivity;
import com.ralbetec.jalnoren.recommend.overseas.ui.history.HistoryRecorderActivity;
import com.ralbetec.jalnoren.recommend.overseas.ui.offline.OfflineRecorderActivity;
import com.ralbetec.jalnoren.recommend.overseas.ui.setting.collection.MyCollectionActivity;

import java.util.Map;

public class ARouter$$Group$$recorder implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Collection is routed under recorder although its class sits in a setting.collection package.
    // Moving the class therefore only requires this key to stay the same for callers.
    atlas.put("/recorder/collection", RouteMeta.build(RouteType.ACTIVITY, MyCollectionActivity.class, "/recorder/collection", "recorder", null, -1, -2147483648));
    atlas.put("/recorder/forbidden", RouteMeta.build(RouteType.ACTIVITY, ForbiddenReorderActivity.class, "/recorder/forbidden", "recorder", null, -1, -2147483648));
    atlas.put("/recorder/history", RouteMeta.build(RouteType.ACTIVITY, HistoryRecorderActivity.class, "/recorder/history", "recorder", null, -1, -2147483648));
    atlas.put("/recorder/offline", RouteMeta.build(RouteType.ACTIVITY, OfflineRecorderActivity.class, "/recorder/offline", "recorder", null, -1, -2147483648));
  }
}
