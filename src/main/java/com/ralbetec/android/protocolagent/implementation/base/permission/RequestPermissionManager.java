/*
 * Requests runtime permissions on the current top activity and reports the outcome to the game
 * side as a named JSON callback. requestPermissions passes handlePermissionResult to
 * PermissionUtil as the listener under the fixed request code 7007. handlePermissionResult
 * forwards only that code to sendResultCallback, which packs result, permissions and grantResults
 * into a map and sends it as REQUEST_PERMISSIONS_CALLBACK.
 */
package com.ralbetec.android.protocolagent.implementation.base.permission;

import android.content.pm.PackageManager;

import androidx.annotation.NonNull;

import com.ralbetec.android.gameengine.base.OldGameCallbackManager;
import com.ralbetec.android.util.ActivityUtils;
import com.ralbetec.android.util.GsonUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 请求权限管理类
 *
 */

public class RequestPermissionManager {


    public static void requestPermissions(@NonNull String[] permissions) {
        int requestCode = 7007;
        // With no activity to host the request, the callback is sent at once with an empty grant
        // array, so result is false.
        if (ActivityUtils.getTopActivity() == null) {
            sendResultCallback(permissions, new int[0]);
            return;
        }
        PermissionUtil.requestPermissions2(ActivityUtils.getTopActivity(), permissions, requestCode, RequestPermissionManager::handlePermissionResult);
    }


    public static void handlePermissionResult(int requestCode,
                                              @NonNull String[] permissions,
                                              @NonNull int[] grantResults) {

        // Results under any other request code are dropped and produce no callback.
        if (requestCode == 7007) {
            sendResultCallback(permissions, grantResults);
        }
    }


    /**
     * result is true only when every entry is granted, e.g. [0, -1] gives false. An empty
     * grantResults, as from a cancelled request, gives false.
     */
    public static void sendResultCallback(String[] permissions, int[] grantResults) {
        boolean isAllGranted = grantResults.length > 0;

        for (int grantResult : grantResults) {
            if (grantResult != PackageManager.PERMISSION_GRANTED) {
                isAllGranted = false;
            }
        }
        // The map holds the overall flag plus the raw permissions and grantResults arrays, so the
        // receiver can read each permission's outcome.
        Map<String, Object> map = new HashMap<>();

        map.put("result", isAllGranted);
        map.put("permissions", permissions);
        map.put("grantResults", grantResults);
        String json = GsonUtils.toJson(map);
        OldGameCallbackManager.sendNamedCallback("REQUEST_PERMISSIONS_CALLBACK", "REQUEST_PERMISSIONS_CALLBACK", json);
    }

}
