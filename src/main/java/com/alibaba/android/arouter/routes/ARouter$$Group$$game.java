/*
 * Registers two dialog-style Activities in the game group, one for a scene dialog and one for a
 * VIP dialog.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.ralbetec.jalnoren.recommend.overseas.base.vip.reward.activity.GameSceneDialogActivity;
import com.ralbetec.jalnoren.recommend.overseas.base.vip.reward.activity.GameVipDialogActivity;

import java.util.Map;

public class ARouter$$Group$$game implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Keys keep the camelCase segments sceneDialog and vipDialog while the stored paths are
    // lower-cased, so callers must use the key form.
    atlas.put("/game/sceneDialog/game", RouteMeta.build(RouteType.ACTIVITY, GameSceneDialogActivity.class, "/game/scenedialog/game", "game", null, -1, -2147483648));
    atlas.put("/game/vipDialog/game", RouteMeta.build(RouteType.ACTIVITY, GameVipDialogActivity.class, "/game/vipdialog/game", "game", null, -1, -2147483648));
  }
}
