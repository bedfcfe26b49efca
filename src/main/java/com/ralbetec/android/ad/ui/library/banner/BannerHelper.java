/*
 * Keeps one BannerLogic per activity, keyed by the activity's toString(), and forwards lifecycle
 * calls to it. showBanner builds and initializes that logic only the first time it sees an
 * activity, and only if BbAdShowManager allows the placement. onPause and onResume pause and
 * continue its requests, closeBanner closes it, and onDestroy destroys it and drops the entry. A
 * single main-looper Handler, shared by every instance, runs the work passed to post and
 * postDelayed.
 */
package com.ralbetec.android.ad.ui.library.banner;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.ralbetec.android.ad.ui.library.BbAdShowManager;
import com.ralbetec.android.ad.ui.library.interfaces.IVipShowEntrance;
import com.ralbetec.android.base.util.L;

import java.util.concurrent.ConcurrentHashMap;

public class BannerHelper implements IBannerHelper {
    /**
     * Static, so every helper instance posts to the same main-thread queue.
     */
    private static Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * A single field for all activities, so it holds the placement type from the most recent
     * accepted showBanner call.
     */
    private int adPlaceType;
    private ConcurrentHashMap<String, BannerLogic> map = new ConcurrentHashMap<>();

    private BannerLogic checkBannerItem(String activityName) {
        // An empty map or name returns null without a lookup, so callers only need a null check.
        if (map == null || map.isEmpty() || TextUtils.isEmpty(activityName)) {
            return null;
        }
        return map.get(activityName);
    }

    private boolean isCanLoad(int adPlaceType) {
        if (!BbAdShowManager.getInstance().isADCanLoad(adPlaceType)) {
            return false;
        }
        return true;
    }

    public void closeBanner(Activity activity) {
        // Finishing or destroyed activities are ignored.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        BannerLogic bannerLogic = checkBannerItem(activity.toString());
        if (bannerLogic != null) {
            bannerLogic.close();
        }
    }

    @Override
    public int getAdPlaceType() {
        return adPlaceType;
    }

    public Handler getHandler() {
        return mHandler;
    }

    @Override
    public void onDestroy(Activity activity) {
        // Unlike the other lifecycle methods, this one has no finishing or destroyed check, so
        // cleanup also runs for an activity that is being torn down. The entry is removed even
        // when no logic is found.
        if (activity == null) {
            return;
        }
        String activityName = activity.toString();
        BannerLogic bannerLogic = checkBannerItem(activityName);
        if (bannerLogic != null) {
            bannerLogic.destroy();
        }
        map.remove(activityName);
    }

    @Override
    public void onPause(Activity activity) {
        // Pause and resume are skipped for finishing or destroyed activities, and activities
        // without a banner entry are ignored.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        BannerLogic bannerLogic = checkBannerItem(activity.toString());
        if (bannerLogic != null) {
            bannerLogic.pauseRequest();
        }
    }

    @Override
    public void onResume(Activity activity) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        BannerLogic bannerLogic = checkBannerItem(activity.toString());
        if (bannerLogic != null) {
            bannerLogic.continueRequest();
        }
    }

    @Override
    public void post(Runnable runnable) {
        // Runs on the main looper, whatever thread the caller is on.
        getHandler().post(runnable);
    }

    @Override
    public void postDelayed(Runnable runnable, long delayTime) {
        getHandler().postDelayed(runnable, delayTime);
    }

    //每个页面只初始化一次banner
    public void showBanner(Activity activity, ViewGroup bannerContainer, int adPlaceType, int bannerShowType, IVipShowEntrance iVipShowEntrance) {
        // An unusable activity stops here, before adPlaceType is changed.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            if (BbAdShowManager.getInstance().isShowLog()) {
                L.d("JalnoRenAd_BbAd_" + adPlaceType, "activity error");
            }
            return;
        }

        if (!isCanLoad(adPlaceType)) {
            if (BbAdShowManager.getInstance().isShowLog()) {
                L.d("JalnoRenAd_BbAd_" + adPlaceType, "不需要加载banner");
            }
            return;
        }
        // This is set before the lookup, so calling again for an activity that already has a
        // banner still overwrites the shared placement type.
        this.adPlaceType = adPlaceType;
        String activityName = activity.toString();
        BannerLogic bannerLogic = map.get(activityName);
        // An existing entry is kept as it is, so a different container or show type passed on a
        // later call is ignored.
        if (bannerLogic == null) {
            if (BbAdShowManager.getInstance().isShowLog()) {
                L.d("JalnoRenAd_BbAd_" + adPlaceType, activityName + "页面调用banner初始化");
            }
            bannerLogic = new BannerLogic();
            // The logic is initialized before it is stored, so lifecycle calls only reach logic
            // that has been initialized.
            bannerLogic.init(activity, bannerContainer, bannerShowType, this, iVipShowEntrance);
            map.put(activityName, bannerLogic);
        }
    }
}
