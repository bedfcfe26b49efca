/*
 * Fills the setting group's route map with the settings screens: about, feedback, the game time
 * controls, and the video time and download controls. Nested paths such as
 * "/setting/gameTimeControl/mpNightBreak" are separate flat keys that the router does not link to
 * their parent route. Each sub-screen is therefore found only by its full key.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.ralbetec.jalnoren.recommend.overseas.ui.setting.game.SettingGameTimeControlActivity;
import com.ralbetec.jalnoren.recommend.overseas.ui.setting.game.SettingMPNightBreakActivity;
import com.ralbetec.jalnoren.recommend.overseas.ui.setting.game.SettingMPOnceRestTimeActivity;
import com.ralbetec.jalnoren.recommend.overseas.ui.setting.game.SettingMPOnceUseTimeActivity;
import com.ralbetec.jalnoren.recommend.overseas.ui.setting.other.AboutUsActivity;
import com.ralbetec.jalnoren.recommend.overseas.ui.setting.other.FeedbackActivity;
import com.ralbetec.jalnoren.recommend.overseas.ui.setting.video.SettingVideoLockTimeActivity;
import com.ralbetec.jalnoren.recommend.overseas.ui.setting.video.SettingVideoPlayAndDownloadControlActivity;
import com.ralbetec.jalnoren.recommend.overseas.ui.setting.video.SettingVideoTimeControlActivity;

import java.util.Map;

/**
 * Nine screens share group setting. All are ACTIVITY routes with no typed extras, default
 * priority -1 and extra flags Integer.MIN_VALUE.
 */
public class ARouter$$Group$$setting implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Keys keep camelCase, such as aboutUs, while the stored path is lower-cased, such as
    // "/setting/aboutus". A lookup in atlas with the lower-cased form finds nothing.
    atlas.put("/setting/aboutUs", RouteMeta.build(RouteType.ACTIVITY, AboutUsActivity.class, "/setting/aboutus", "setting", null, -1, -2147483648));
    atlas.put("/setting/feedback", RouteMeta.build(RouteType.ACTIVITY, FeedbackActivity.class, "/setting/feedback", "setting", null, -1, -2147483648));
    // The three game sub-screens that follow share the "/setting/gameTimeControl/" prefix, and
    // each has its own Activity class.
    atlas.put("/setting/gameTimeControl", RouteMeta.build(RouteType.ACTIVITY, SettingGameTimeControlActivity.class, "/setting/gametimecontrol", "setting", null, -1, -2147483648));
    atlas.put("/setting/gameTimeControl/mpNightBreak", RouteMeta.build(RouteType.ACTIVITY, SettingMPNightBreakActivity.class, "/setting/gametimecontrol/mpnightbreak", "setting", null, -1, -2147483648));
    atlas.put("/setting/gameTimeControl/mpOnceRestTime", RouteMeta.build(RouteType.ACTIVITY, SettingMPOnceRestTimeActivity.class, "/setting/gametimecontrol/mponceresttime", "setting", null, -1, -2147483648));
    atlas.put("/setting/gameTimeControl/mpOnceUseTime", RouteMeta.build(RouteType.ACTIVITY, SettingMPOnceUseTimeActivity.class, "/setting/gametimecontrol/mponceusetime", "setting", null, -1, -2147483648));
    // Video play and download control has no sub-routes, while video time control has one, the
    // lock time screen in the last entry.
    atlas.put("/setting/videoPlayAndDownloadControl", RouteMeta.build(RouteType.ACTIVITY, SettingVideoPlayAndDownloadControlActivity.class, "/setting/videoplayanddownloadcontrol", "setting", null, -1, -2147483648));
    atlas.put("/setting/videoTimeControl", RouteMeta.build(RouteType.ACTIVITY, SettingVideoTimeControlActivity.class, "/setting/videotimecontrol", "setting", null, -1, -2147483648));
    // Put order does not matter here, because atlas is a map keyed by path.
    atlas.put("/setting/videoTimeControl/videoLockTime", RouteMeta.build(RouteType.ACTIVITY, SettingVideoLockTimeActivity.class, "/setting/videotimecontrol/videolocktime", "setting", null, -1, -2147483648));
  }
}
