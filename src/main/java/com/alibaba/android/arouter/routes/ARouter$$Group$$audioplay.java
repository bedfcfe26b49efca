/*
 * Adds the single audioplay group route, where "/audioplay/main" opens AudioPlayActivity. The
 * group name equals the path's first segment, which is how the router finds this table for that
 * path.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.ralbetec.jalnoren.recommend.overseas.listen.audio.ui.play.AudioPlayActivity;

import java.util.Map;

public class ARouter$$Group$$audioplay implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/audioplay/main", RouteMeta.build(RouteType.ACTIVITY, AudioPlayActivity.class, "/audioplay/main", "audioplay", null, -1, -2147483648));
  }
}
