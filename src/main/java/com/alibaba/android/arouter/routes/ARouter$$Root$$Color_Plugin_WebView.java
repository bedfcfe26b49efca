/*
 * Maps the group name "Color_WebView" to the class that loads its routes; only the Class object is
 * stored here, and nothing is instantiated.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$Color_Plugin_WebView implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("Color_WebView", ARouter$$Group$$Color_WebView.class);
  }
}
