/*
 * Registers one provider by interface name: loadInto maps the IDownloadVideoListener interface
 * name to a provider meta for DownloadVideoServiceNative. That meta sits at path
 * "/download/native" in group "download".
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.ralbetec.jalnoren.android.download.service.DownloadVideoServiceNative;

import java.util.Map;

public class ARouter$$Providers$$download implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    providers.put("com.ralbetec.jalnoren.android.download.ifs.IDownloadVideoListener", RouteMeta.build(RouteType.PROVIDER, DownloadVideoServiceNative.class, "/download/native", "download", null, -1, -2147483648));
  }
}
