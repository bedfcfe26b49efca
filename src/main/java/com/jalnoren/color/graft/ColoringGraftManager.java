/*
 * Plugs the coloring product into a host through the graft framework. The host first calls
 * onApplicationCreate to enable graft mode and initialize the app. It then calls initProduct with
 * the launching activity, whose intent extras set the princess resource path, sound, gift skipping
 * and a pending link before the coloring main screen opens and the host's callback runs.
 * onVipStateChange turns VIP changes into bus events, and dispatchProtocolFromHost routes host
 * protocol strings through BBRoute.
 */
package com.jalnoren.color.graft;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.jalnoren.color.app.AppGlobal;
import com.jalnoren.color.app.ColoringApp;
import com.jalnoren.color.managers.UserManager;
import com.jalnoren.color.utils.KidsAppUtil;
import com.jalnoren.color.utils.log.KidsLogTag;
import com.jalnoren.color.utils.log.KidsLogUtil;
import com.jalnoren.color.utils.rxbus.KidsEvent;
import com.jalnoren.color.utils.rxbus.KidsRxBus;
import com.jalnoren.color.utils.rxbus.event.UnlockItemEvent;
import com.jalnoren.color.utils.scheme.SchemeLinkManager;
import com.jalnoren.service.coloring.api.color.ColorMainPao;
import com.jalnoren.service.coloring.api.graft.coloring.GraftColoringPao;
import com.ralbetec.jalnoren.base.route.BBRoute;
import com.ralbetec.jalnoren.graft.BBGraftHelper;
import com.ralbetec.jalnoren.graft.BBGraftManager;
import com.ralbetec.jalnoren.graft.template.BaseGraftProductManager;
import com.ralbetec.jalnoren.graft.core.GraftAppInfo;
import com.ralbetec.jalnoren.graft.template.IGraftInitCallback;

public class ColoringGraftManager extends BaseGraftProductManager implements IGraftInitCallback {
    /**
     * Intent extra keys the host sets; initProduct reads them with defaults of true for sound and
     * false for skipping the gift.
     */
    public static final String KEY_COLORING_GRAFT_BGM_SWITCH = "KEY_COLORING_GRAFT_BGM_SWITCH";
    public static final String KEY_COLORING_GRAFT_SKIP_GIFT = "KEY_COLORING_GRAFT_SKIP_GIFT";
    /**
     * Holds the same package name as COLORING_RESOURCE and is returned as is by getDependentPacks.
     */
    final String[] dependentPacks =
            new String[]{"com.ralbetec.jalnoren.princess.coloring.fantasy.magic"};
    /**
     * Also the intent extra key under which initProduct looks for the array of princess resource
     * paths.
     */
    static final String COLORING_RESOURCE = "com.ralbetec.jalnoren.princess.coloring.fantasy.magic";
    GraftAppInfo appInfo;

    @Override
    public String[] getDependentPacks() {
        return dependentPacks;
    }

    @Override
    public String getGraftType() {
        return "GRAFT_PRINCESS";
    }

    @Override
    public GraftAppInfo getAppInfo() {
        // Built on the first call from the running app's package, version name, version code,
        // channel and build values, then reused on later calls.
        if (appInfo == null) {
            appInfo = new GraftAppInfo(KidsAppUtil.getPackageName2(), KidsAppUtil.getVersionName(),
                    KidsAppUtil.getVersionCode(), KidsAppUtil.getChannelId(), KidsAppUtil.getBuildCode());
        }
        return appInfo;
    }

    @Override
    public void onApplicationCreate(Application application) {
        log("onApplicationCreate");
        // Graft coloring is enabled before initApplication, which receives the framework's enabled
        // flag as its second argument.
        GraftColoringPao.setEnabled(true);
        ColoringApp.getInstance().initApplication(application, BBGraftHelper.isEnabled());
    }

    @Override
    public void initProduct(Activity activity, Runnable runnable) {
        log("initProduct");
        Intent intent = activity.getIntent();
        if (intent != null) {
            // Only the first path is kept; a null or empty array leaves the previously stored path
            // unchanged.
            String[] abcPathArray = intent.getStringArrayExtra(COLORING_RESOURCE);
            if (abcPathArray != null && abcPathArray.length > 0) {
                KidsLogUtil.log(KidsLogTag.Home, "initProduct abcPathArray[0] = %s", abcPathArray[0]);
                //记录公主abc位置
                GraftColoringPao.setPrincessPath(abcPathArray[0]);
            }
            // A missing extra keeps sound on, so a host that sends no switch starts with sound
            // enabled.
            boolean bgmSwitch = intent.getBooleanExtra(KEY_COLORING_GRAFT_BGM_SWITCH, true);
            UserManager.setSoundEnabled(bgmSwitch);
            KidsLogUtil.log(KidsLogTag.Home, "initProduct bgmSwitch = %s", bgmSwitch);
            // Stored in AppGlobal for later readers; defaults to false when the host does not send
            // the extra.
            boolean skipGift = intent.getBooleanExtra(KEY_COLORING_GRAFT_SKIP_GIFT, false);
            AppGlobal.putValue(AppGlobal.Keys.graftSkipGift, skipGift);
            // A link the product is opened with (a tapped reminder) waits for the home to handle it.
            if (intent.getData() != null) {
                SchemeLinkManager.getInstance().setPendingScheme(intent.getDataString());
            }
        }
        // The main screen is opened before the host's runnable runs, and this happens even when
        // the intent is null.
        startMainActivity(activity);
        runnable.run();
    }

    /**
     * 打开色彩主页面
     */
    private void startMainActivity(Context activity) {
        log("startMainActivity");
        //进入色彩模块
        ColorMainPao.isAvailable((Activity) activity);
    }

    @Override
    public void onVipStateChange() {
        // The refresh and the unlock only happen in the VIP state; for example, a stored product
        // id plus VIP posts UnlockItemEvent(id, true) and then PAY_SUCCESS_CONFIRM.
        if (BBGraftManager.getInstance().isVip()) {
            KidsRxBus.post(KidsEvent.API_REFRESH);
            //获取待解锁的ProductId
            String productId = (String) AppGlobal.getValue(AppGlobal.Keys.graftProductId);
            if (!TextUtils.isEmpty(productId)) {
                //解锁ProductId对应的内容，并通知支付成功
                KidsRxBus.post(new UnlockItemEvent(productId, true));
                KidsRxBus.post(KidsEvent.PAY_SUCCESS_CONFIRM);
            }
        }
        // Posted on every call, VIP or not, carrying the current VIP flag.
        KidsRxBus.postWithKey(KidsEvent.VIP_STATE_CHANGE, BBGraftManager.getInstance().isVip());
    }

    private void log(String msg) {
    }

    @Override
    public String dispatchProtocolFromHost(String p) {
        KidsLogUtil.log(KidsLogTag.Graft, ">> dispatchProtocolFromHost protocol = %s", p);
        // The host's protocol string is passed unchanged, and BBRoute's answer is logged and
        // returned as is.
        String result = BBRoute.openProtocol(0, p);
        KidsLogUtil.log(KidsLogTag.Graft, "<< dispatchProtocolFromHost result = %s", result);
        return result;
    }
}
