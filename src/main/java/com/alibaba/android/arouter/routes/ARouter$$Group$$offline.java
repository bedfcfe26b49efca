/*
 * Registers the offline route group: loadInto adds one activity entry to the given atlas map, so
 * the path "/offline/help" resolves to OfflineMiniProgramHelpActivity, with no parameter types.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.ralbetec.jalnoren.recommend.overseas.ui.offline.OfflineMiniProgramHelpActivity;

import java.util.Map;

public class ARouter$$Group$$offline implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/offline/help", RouteMeta.build(RouteType.ACTIVITY, OfflineMiniProgramHelpActivity.class, "/offline/help", "offline", null, -1, -2147483648));
  }
}
