/*
 * Registers DownloadVideoServiceNative as a PROVIDER route at "/download/native", so the router
 * hands it out as a service obtained by path rather than a screen to start.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.ralbetec.jalnoren.android.download.service.DownloadVideoServiceNative;

import java.util.Map;

public class ARouter$$Group$$download implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/download/native", RouteMeta.build(RouteType.PROVIDER, DownloadVideoServiceNative.class, "/download/native", "download", null, -1, -2147483648));
  }
}
