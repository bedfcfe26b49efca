/*
 * Opens the scene-pause screen when the game requests it. It refuses with a CONTINUE_PLAY callback
 * when a request comes within 500 ms of the last one, when the screen is already showing, or when
 * no activity can launch it. The static fields are shared with ScenePauseActivity, which resets
 * them on destroy.
 */
package com.ralbetec.android.protocolagent.implementation.game;

import android.app.Activity;
import android.content.Intent;

import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.android.gameengine.base.OldGameCallbackManager;
import com.ralbetec.android.gameprotocol.R;
import com.ralbetec.android.gameprotocol.interfaces.IGameRouteService;
import com.ralbetec.android.util.ActivityUtils;
import com.ralbetec.android.util.CollectionUtils;

public class GameRouteService implements IGameRouteService {
    public static long lastRouteTime = -1;
    public static boolean scenePauseShowing = false;

    /**
     * 方法描述：进入场景暂停（通过路由的方式）
     */
    @Override
    public boolean showPauseScene() {
        long now = System.currentTimeMillis();
        // abs() also refuses when the clock has moved back by less than 500 ms. Example: calls at
        // 1000 and 1300 ms differ by 300, so the second is refused.
        if (Math.abs(now - lastRouteTime) < 500) {
            OldGameCallbackManager.sendGameCallback("CONTINUE_PLAY");
            return false;
        }

        // Set before the showing check, so a refused call while the screen is up still restarts
        // the 500 ms window.
        lastRouteTime = now;
        if (scenePauseShowing) {
            OldGameCallbackManager.sendGameCallback("CONTINUE_PLAY");
            return false;
        }

        scenePauseShowing = true;

        Intent intent = new Intent(BBModuleManager.getContext(), ScenePauseActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Activity topActivity = ActivityUtils.getTopActivity();
        //onStop之后getTopActivity会空，再次进入后走这里逻辑
        if (topActivity == null && CollectionUtils.isNotEmpty(ActivityUtils.getActivityList())) {
            // Falls back to the last activity in the list.
            topActivity = ActivityUtils.getActivityList().get(ActivityUtils.getActivityList().size() - 1);
        }
        if (topActivity != null) {
            topActivity.startActivity(intent);
            topActivity.overridePendingTransition(R.anim.fade_in, R.anim.slide_null);
            return true;
        } else {
            OldGameCallbackManager.sendGameCallback("CONTINUE_PLAY");
            return false;
        }
    }
}
