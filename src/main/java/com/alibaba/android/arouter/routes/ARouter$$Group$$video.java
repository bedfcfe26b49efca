/*
 * Registers three video screens in the video group: offline album detail, normal playback and
 * preview playback.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.ralbetec.jalnoren.recommend.overseas.ui.video.offline.VideoOfflineAlbumDetailActivity;
import com.ralbetec.jalnoren.recommend.overseas.ui.video.play.VideoPlayActivity;
import com.ralbetec.jalnoren.recommend.overseas.ui.video.preview.PreviewVideoPlayActivity;

import java.util.Map;

public class ARouter$$Group$$video implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/video/offline/album/detail", RouteMeta.build(RouteType.ACTIVITY, VideoOfflineAlbumDetailActivity.class, "/video/offline/album/detail", "video", null, -1, -2147483648));
    // "/video/play" and "/video/play/preview" are unrelated keys despite the shared prefix. Each
    // maps to its own Activity and neither declares typed extras, so no field types are recorded
    // for injection.
    atlas.put("/video/play", RouteMeta.build(RouteType.ACTIVITY, VideoPlayActivity.class, "/video/play", "video", null, -1, -2147483648));
    atlas.put("/video/play/preview", RouteMeta.build(RouteType.ACTIVITY, PreviewVideoPlayActivity.class, "/video/play/preview", "video", null, -1, -2147483648));
  }
}
