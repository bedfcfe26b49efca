/*
 * Maps the group name "Color_Graft" to the class that loads its routes; only the Class object is
 * stored, and nothing is instantiated.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$Color_Plugin_GraftColoring implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("Color_Graft", ARouter$$Group$$Color_Graft.class);
  }
}
