/*
 * Dispatches ad calls by method name to an injected IAdService: createBanner parses and checks an
 * AdPositionBean, while show, hide and destroy read an "id" from the JSON and forward it. The
 * delegate is the only state; once onDestroy clears it, createBanner replies NO SERVICE and the
 * other calls reply success without acting. A method name that matches no branch gets no reply at
 * all.
 */
package com.ralbetec.android.game.adapter.ad;

import android.text.TextUtils;

import com.ralbetec.android.base.util.L;
import com.ralbetec.android.game.adapter.exception.InvokeFailException;
import com.ralbetec.android.game.bean.GameLoadEvent;
import com.ralbetec.android.util.GsonUtils;
import com.ralbetec.android.util.ScreenUtils;
import com.ralbetec.jalnoren.jianmu.InvokeResult;
import com.ralbetec.jalnoren.jianmu.MethodCallHandler;
import com.ralbetec.jalnoren.jianmu.ServiceVersionGetter;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class AdService implements MethodCallHandler, ServiceVersionGetter {

    private IAdService iAdService;

    public AdService(IAdService iAdService) {
        this.iAdService = iAdService;
    }

    @Override
    public int getVersion() {
        return 2;
    }

    @Override
    public void onDestroy() {
        iAdService = null;
    }

    @Override
    public void onMethodCall(String methodName, String paramInfo, InvokeResult invokeResult) {
        if (methodName.equals("createBanner")) {//创建广告位
            AdPositionBean adPositionBean = GsonUtils.fromJson(paramInfo, AdPositionBean.class);
            // If GsonUtils.fromJson yields null, the call ends with a PARAM reply before any
            // bounds check.
            if (adPositionBean == null) {
                if (invokeResult != null) {
                    invokeResult.reply("PARAM", "广告坐标参数获取失败",null);
                }
                return;
            }
            //广告坐标参数校验
            if (adPositionBean.left<0||adPositionBean.top<0){
                // Left or top below 0 is rejected; 0 itself is allowed.
                invokeResult.reply("PARAM", "广告坐标参数传递错误","左上超出屏幕");
                return;
            }
            int sw = ScreenUtils.getAppScreenWidth();
            int sh = ScreenUtils.getAppScreenHeight();
            // Bounds are inclusive: on a screen 1080 wide, right = 1080 passes and right = 1080.5
            // is rejected, and the reply detail carries both screen sizes.
            if (adPositionBean.right>sw||adPositionBean.bottom>sh){
                invokeResult.reply("PARAM", "广告坐标参数传递错误","右下超出屏幕 sw = " + sw + ", sh = " + sh);
                return;
            }
            if (TextUtils.isEmpty(adPositionBean.horizontalAlign)
                    ||TextUtils.isEmpty(adPositionBean.verticalAlign)){
                invokeResult.reply("PARAM", "广告坐标参数传递错误","未传递水平或垂直对齐方式");
                return;
            }
            // The literal text "null" is rejected on its own because it is non-empty; any other
            // non-empty alignment passes, whether or not it matches an ALIGN_ constant.
            if ("null".equals(adPositionBean.horizontalAlign)
                    ||"null".equals(adPositionBean.verticalAlign)){
                invokeResult.reply("PARAM", "广告坐标参数传递错误","水平或垂直对齐方式为null");
                return;
            }
            //构建广告位
            if (iAdService != null) {
                try {
                    // The banner id returned by the delegate is the call's result; an
                    // InvokeFailException instead becomes a PARAM reply carrying its message.
                    String bannerId = iAdService.createBanner(adPositionBean);
                    if (invokeResult != null) {
                        invokeResult.replyResult(bannerId);
                    }
                } catch (InvokeFailException e) {
                    e.printStackTrace();
                    if (invokeResult != null) {
                        invokeResult.reply("PARAM", "广告位创建失败！", e.getMessage());
                    }
                }
            } else {
                if (invokeResult != null) {
                    // Of all the branches, only createBanner reports a missing delegate as an
                    // error.
                    invokeResult.reply("NO SERVICE", "无广告服务注入，无法创建广告位", null);
                }
            }
        } else if (methodName.equals("show")) {//显示广告
            if (iAdService != null) {
                String bannerId = "";
                try {
                    // optString yields "" when "id" is absent, and a JSON parse failure is only
                    // logged, so the delegate can be handed an empty id.
                    JSONObject jsonObject=new JSONObject(paramInfo);
                    bannerId = jsonObject.optString("id");
                } catch (JSONException e){
                    L.log("onMethodCall: BusinessService解析参数失败:"+e.getMessage());
                }
                iAdService.showBanner(bannerId);

            }
            // Success is replied whether or not a delegate exists or the id parsed.
            if (invokeResult != null) {
                invokeResult.replyResult(null);
            }
        } else if (methodName.equals("hide")) {//隐藏广告
            if (iAdService != null) {
                // Same id extraction and unconditional success reply as show; hide and destroy
                // differ only in the delegate method called.
                String bannerId = "";
                try {
                    JSONObject jsonObject=new JSONObject(paramInfo);
                    bannerId = jsonObject.optString("id");
                } catch (JSONException e){
                    L.log("onMethodCall: BusinessService解析参数失败:"+e.getMessage());
                }
                iAdService.hideBanner(bannerId);

            }
            if (invokeResult != null) {
                invokeResult.replyResult(null);
            }
        } else if (methodName.equals("destroy")) {//销毁广告
            if (iAdService != null) {
                String bannerId = "";
                try {
                    JSONObject jsonObject=new JSONObject(paramInfo);
                    bannerId = jsonObject.optString("id");
                } catch (JSONException e){
                    L.log("onMethodCall: BusinessService解析参数失败:"+e.getMessage());
                }
                iAdService.destroyBanner(bannerId);

            }
            if (invokeResult != null) {
                invokeResult.replyResult(null);
            }
        }else if (methodName.equals("disableReservedAd")){
            // Posts GameLoadEvent(5) on the default EventBus only while a delegate is set; the
            // reply is success either way.
            if (iAdService != null) {
                //禁用预留广告位
                EventBus.getDefault().post(new GameLoadEvent(5));
            }
            if (invokeResult != null) {
                invokeResult.replyResult(null);
            }
        }
    }
}
