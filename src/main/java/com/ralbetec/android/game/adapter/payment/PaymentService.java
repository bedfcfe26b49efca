/*
 * Bridges purchase requests from game script calls to a host-supplied IPaymentServiceSend, then
 * returns the outcome to the caller. onMethodCall reads "extraParams" from the JSON params. It
 * wraps the call's InvokeResult in a PaymentServiceReceive and hands both to the sender. The host
 * later calls purchaseProcessEnd to reply. Once onDestroy drops the sender, calls are ignored.
 */
package com.ralbetec.android.game.adapter.payment;

import android.app.Activity;

import com.ralbetec.android.base.util.L;
import com.ralbetec.android.game.bean.SimpleGameBean;
import com.ralbetec.jalnoren.jianmu.InvokeResult;
import com.ralbetec.jalnoren.jianmu.MethodCallHandler;
import com.ralbetec.jalnoren.jianmu.ServiceVersionGetter;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentService implements MethodCallHandler, ServiceVersionGetter {
    private IPaymentServiceSend send; // 触发用
    private String hostActivityName;
    /**
     * Holds only the latest pending reply. A newer purchase call replaces it, and this class sends
     * no reply for the replaced one.
     */
    private PaymentServiceReceive receive; // 回执用
    private SimpleGameBean mGameBean;
    // 是否跳转到购买页面
    private boolean isToPurchasePage;

    public PaymentService(Activity activity, SimpleGameBean mGameBean, IPaymentServiceSend send) {
        this.send = send;
        this.mGameBean = mGameBean;
        // With a null activity the host name stays null and is passed to the sender as null.
        if (activity != null)
            hostActivityName = activity.getClass().getName();
    }

    /**
     * Returns "" when the key is missing or the text is not valid JSON; a parse error is only
     * logged.
     */
    private String getValue(String json, String key) {
        String str = "";
        try {
            JSONObject jsonObject = new JSONObject(json);
            str = jsonObject.optString(key);
        } catch (JSONException e) {
            L.error("onMethodCall: PaymentService解析参数失败:" + e.getMessage());
        }
        return str;
    }

    @Override
    public int getVersion() {
        return 1;
    }

    @Override
    public void onMethodCall(String method, String params, InvokeResult result) {
        // After onDestroy no reply is sent for any method, not even finish().
        if (send == null)
            return;
        String extraParams = getValue(params, "extraParams");
        switch (method) {
            case "showPurchasePage":
                isToPurchasePage = true;
                receive = new PaymentServiceReceive(result);
                send.showPurchasePage(extraParams, hostActivityName, receive, mGameBean);
                break;
            case "showHostPurchasePage":
                isToPurchasePage = true;
                receive = new PaymentServiceReceive(result);
                send.showHostPurchasePage(extraParams, hostActivityName, receive, mGameBean);
                break;
            default:
                // Unknown methods are completed at once, and no purchase starts.
                result.finish();
                break;
        }
    }

    @Override
    public void onDestroy() {
        send = null;
    }

    /**
     * 执行购买完毕
     * 向游戏脚本发出响应
     */
    public void purchaseProcessEnd() {
        // Replies {"success": true} and clears the field, so a second call before a new purchase
        // does nothing.
        if (receive != null)
            receive.sendResult(true);
        receive = null;
    }

    public boolean isToPurchasePage() {
        return isToPurchasePage;
    }

    public void setToPurchasePage(boolean toPurchasePage) {
        isToPurchasePage = toPurchasePage;
    }
}
