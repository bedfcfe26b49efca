/*
 * Routes the game's load-finished and load-failed method calls to a business callback object. The
 * callback can be swapped with setSuperBusinessService and is set to null by onDestroy. contain
 * lets a caller test whether a name belongs to this handler before dispatching to it.
 */
package com.ralbetec.android.game.adapter.business;

import android.text.TextUtils;

import com.ralbetec.android.base.util.L;
import com.ralbetec.android.game.manager.GameLoadingInterceptManager;
import com.ralbetec.android.util.ArrayUtils;
import com.ralbetec.jalnoren.jianmu.InvokeResult;
import com.ralbetec.jalnoren.jianmu.MethodCallHandler;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 说明：基类BusinessService
 */
public class BaseBusinessService implements MethodCallHandler {

    /**
     * Stored in lower case because contain lowercases its argument before searching, so
     * "gameLoaded" and "GAMELOADED" both match.
     */
    private String[] methodNames = new String[]{"gameloaded", "gameloadfailed"};

    private IBaseBusinessService mSuperBusinessService;

    public BaseBusinessService(IBaseBusinessService businessService) {
        mSuperBusinessService = businessService;
    }

    @Override
    public void onMethodCall(String methodName, String args, InvokeResult result) {
        // Matching here is case-sensitive, unlike contain. The result goes to
        // GameLoadingInterceptManager with the callback and is not replied to here.
        if (methodName.equals("gameLoaded")) {
            GameLoadingInterceptManager.getInstance().gameLoaded(mSuperBusinessService, result);
        } else if (methodName.equals("gameLoadFailed")) {

            if (mSuperBusinessService != null) {
                // Stays an empty string when args is not valid JSON or has no "message" key, so
                // the failure is still reported to the callback.
                String errorCode = "";

                try {
                    JSONObject jsonObject = new JSONObject(args);
                    errorCode = jsonObject.optString("message");
                } catch (JSONException e) {
                    L.log("onMethodCall: BusinessService解析参数失败:" + e.getMessage());
                }

                mSuperBusinessService.gameLoadFailed(errorCode);
            }

            // A non-null result gets a reply whether or not a callback is set, for example after
            // onDestroy has cleared it.
            if (result != null) {
                result.replyResult(null);
            }
        }
    }

    public boolean contain(String name) {
        if (!TextUtils.isEmpty(name)) {
            return ArrayUtils.contains(methodNames, name.toLowerCase());
        }

        return false;
    }

    public IBaseBusinessService getSuperBusinessService() {
        return mSuperBusinessService;
    }

    @Override
    public void onDestroy() {
        mSuperBusinessService = null;
    }

    public void setSuperBusinessService(IBaseBusinessService superBusinessService) {
        mSuperBusinessService = superBusinessService;
    }
}
