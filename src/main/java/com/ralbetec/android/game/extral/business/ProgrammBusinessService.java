/*
 * Handles business calls by name. Names the base class recognises go to it; the rest are answered
 * here, through the wrapped service when it implements IProgrammBusinessService. getMiniAppInfo
 * replies with a JSON map of game details, and setAdVisibility forwards a visible flag read from
 * JSON. Other names finish without a reply, and getVersion reports a fixed version number.
 */
package com.ralbetec.android.game.extral.business;

import com.ralbetec.android.base.util.L;
import com.ralbetec.android.game.BBGame;
import com.ralbetec.android.game.adapter.business.BaseBusinessService;
import com.ralbetec.android.game.adapter.business.IBaseBusinessService;
import com.ralbetec.android.game.bean.SimpleGameBean;
import com.ralbetec.android.util.GsonUtils;
import com.ralbetec.jalnoren.jianmu.InvokeResult;
import com.ralbetec.jalnoren.jianmu.ServiceVersionGetter;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class ProgrammBusinessService extends BaseBusinessService implements ServiceVersionGetter {

    /**
     * Read once in the constructor and never refreshed. It stays false when the wrapped service
     * lacks the extended interface.
     */
    private boolean isSupportHostPurchasePage = false;
    private IProgrammBusinessService mSuperBusinessService;

    public ProgrammBusinessService(IBaseBusinessService businessService) {
        super(businessService);
        if (businessService instanceof IProgrammBusinessService) {
            mSuperBusinessService = (IProgrammBusinessService) businessService;
            isSupportHostPurchasePage = mSuperBusinessService.isSupportHostPurchasePage();
        }
    }

    @Override
    public void onMethodCall(String method, String params, InvokeResult invokeResult) {
        // contain is checked first, so a name the base class knows never reaches the switch below,
        // even if it matches a case there.
        if (contain(method)) {
            super.onMethodCall(method, params, invokeResult);
        } else {
            switch (method) {
                case "getMiniAppInfo":
                    if (mSuperBusinessService != null && invokeResult != null) {
                        SimpleGameBean bean = mSuperBusinessService.getMiniAppInfo();
                        if (bean != null) {
                            // Re-read from the wrapped service on every call, unlike the value
                            // cached in the constructor.
                            bean.setSupportHostPurchasePage(mSuperBusinessService.isSupportHostPurchasePage());
                        }
                        Map<String, Object> map = new HashMap<>();
                        // When the wrapped service returns no bean, the reply is an empty map
                        // serialised to JSON, not null.
                        if (bean != null) {
                            map.put("ageGroup", BBGame.getInstance().getAgeGroup());
                            map.put("appName", bean.getName());
                            map.put("programId", bean.getGameId());
                            map.put("versionCode", bean.getVerID());
                            map.put("versionName", bean.getVersion());
                            map.put("isVipProgram", bean.isVip());
                            map.put("isSupportHostPurchasePage", bean.isSupportHostPurchasePage());
                        }
                        invokeResult.replyResult(GsonUtils.toJson(map));
                        if (BBGame.getInstance().isDebug()) {
                            L.d("自研--", GsonUtils.toJson(map));
                        }
                    } else {
                        if (invokeResult != null) {
                            invokeResult.replyResult(null);
                        }
                    }
                    break;

                case "setAdVisibility": {
                    // A malformed params string or a missing visible key both leave isShow false,
                    // so the ad is hidden rather than the call failing.
                    boolean isShow = false;
                    try {
                        JSONObject jsonObject = new JSONObject(params);
                        isShow = jsonObject.optBoolean("visible");
                    } catch (JSONException e) {
                        L.c("onMethodCall: BusinessService解析参数失败:" + e.getMessage());
                    }
                    if (mSuperBusinessService != null) {
                        mSuperBusinessService.setAdVisibility(isShow);
                    }
                    if (invokeResult != null) {
                        invokeResult.replyResult(null);
                    }
                }
                break;

                default:
                    if (invokeResult != null) {
                        invokeResult.finish();
                    }
                    break;
            }
        }
    }

    @Override
    public int getVersion() {
        return 4;
    }


    /**
     * 是否支持宿主充值页面
     */
    public boolean isSupportHostPurchasePage() {
        return isSupportHostPurchasePage;
    }
}
