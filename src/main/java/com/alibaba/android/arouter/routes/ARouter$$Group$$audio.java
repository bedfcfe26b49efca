/*
 * Registers one Activity route in the audio group, sending "/audio/albumdetail" to
 * AudioAlbumDetailActivity with no typed extras, priority -1 and extra flags Integer.MIN_VALUE.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.ralbetec.jalnoren.recommend.overseas.listen.audio.ui.album.AudioAlbumDetailActivity;

import java.util.Map;

public class ARouter$$Group$$audio implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/audio/albumdetail", RouteMeta.build(RouteType.ACTIVITY, AudioAlbumDetailActivity.class, "/audio/albumdetail", "audio", null, -1, -2147483648));
  }
}
