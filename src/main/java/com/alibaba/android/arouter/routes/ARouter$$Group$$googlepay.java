/*
 * Maps "/googlepay/pay_activity" to GooglePayHostActivity in the googlepay group. Other modules
 * can then open the pay screen by path without referencing the class, and the route declares no
 * typed extras.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.ralbetec.jalnoren.recommend.overseas.pay.core.ui.GooglePayHostActivity;

import java.util.Map;

public class ARouter$$Group$$googlepay implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/googlepay/pay_activity", RouteMeta.build(RouteType.ACTIVITY, GooglePayHostActivity.class, "/googlepay/pay_activity", "googlepay", null, -1, -2147483648));
  }
}
