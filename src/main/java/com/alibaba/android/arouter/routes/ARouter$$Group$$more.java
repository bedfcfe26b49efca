/*
 * Registers the more group, which holds a list screen at "/more/main" and a subject detail screen.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.ralbetec.jalnoren.recommend.overseas.ui.more.detail.SubjectDetailActivity;
import com.ralbetec.jalnoren.recommend.overseas.ui.more.more.MoreActivity;

import java.util.Map;

public class ARouter$$Group$$more implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/more/main", RouteMeta.build(RouteType.ACTIVITY, MoreActivity.class, "/more/main", "more", null, -1, -2147483648));
    // The key is "/more/subjectDetail" with a capital D, while the path kept inside the meta is
    // lower-cased. A lookup by the lower-cased form is not a key here.
    atlas.put("/more/subjectDetail", RouteMeta.build(RouteType.ACTIVITY, SubjectDetailActivity.class, "/more/subjectdetail", "more", null, -1, -2147483648));
  }
}
