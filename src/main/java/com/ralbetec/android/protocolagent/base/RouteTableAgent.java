/*
 * Answers route-table queries from the protocol layer by reading and writing shared preferences
 * and by asking AppUtils about installed apps. It keeps no state of its own.
 */
package com.ralbetec.android.protocolagent.base;

import android.text.TextUtils;

import com.ralbetec.android.base.util.SpUtil;
import com.ralbetec.android.gameprotocol.ifs.IRouteInterface;
import com.ralbetec.android.protocolagent.utils.GameConfigSpUtil;
import com.ralbetec.android.util.AppUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RouteTableAgent implements IRouteInterface {

    @Override
    public String getGameInfo() {
        // Returns "" when the named preferences hold no start-game config.
        return SpUtil.getNamed("Cocos2dxPrefsFile_Game").getString("startGameConfig", "");
    }

    @Override
    public void openApp(String route) {
        AppUtils.launchApp(route);
    }

    @Override
    public void setCurScene(String path, int sceneIndex, int sceneTotalCount) {
        // A null or empty path is ignored, since it is the key both values are stored under.
        if (TextUtils.isEmpty(path)) {
            return;
        }
        GameConfigSpUtil.getInstance().getParam("subspack").putInt(path, "config_scene_index", sceneIndex);
        GameConfigSpUtil.getInstance().getParam("subspack").putInt(path, "config_scene_total_count", sceneTotalCount);
    }

    @Override
    public boolean checkBanner() {
        return true;
    }

    @Override
    public Map checkAppsInstalled(List list) {
        // A null list gives an empty map. Duplicate names collapse into one entry, and a
        // non-String element throws ClassCastException at the cast.
        Map map = new HashMap<>();
        if (null != list) {
            for (int i = 0; i < list.size(); i++) {
                map.put(list.get(i), AppUtils.isAppInstalled((String) list.get(i)));
            }
        }
        return map;
    }
}
