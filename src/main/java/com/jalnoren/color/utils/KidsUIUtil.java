/*
 * Passes the activity's window bounds to AutoLayout when they change and keeps them for
 * screen-width queries. It also creates a shared PhoneConf lazily and offers layout-direction and
 * aspect checks based on AutoLayout's unit sizes.
 */
package com.jalnoren.color.utils;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.window.layout.WindowMetricsCalculator;

import com.jalnoren.color.confs.PhoneConf;
import com.ralbetec.android.base.BBModuleManager;
import com.taldavex.magina.autolayout.AutoLayout;

public class KidsUIUtil {

    private static PhoneConf phoneConf;

    private static final Rect lastWindowBounds = new Rect();

    /**
     * savedInstanceState is ignored.
     */
    public static void updateLayout(Activity activity, Bundle savedInstanceState) {
        updateWindowBounds(activity);
    }

    public static PhoneConf getPhoneConf() {
        if (phoneConf == null) {
            phoneConf = new PhoneConf(BBModuleManager.getContext());
        }
        return phoneConf;
    }

    public static int getDesignWidth() {
        return AutoLayout.getUnitWidth();
    }

    public static int getDesignHeight() {
        return AutoLayout.getUnitHeight();
    }

    public static int getScreenWidth() {
        // Before the first updateLayout the rectangle is empty, so the design width is returned.
        if (lastWindowBounds.isEmpty()) {
            return getDesignWidth();
        }
        return lastWindowBounds.width();
    }

    private static void updateWindowBounds(Activity activity) {
        Rect newBounds = WindowMetricsCalculator.getOrCreate().computeCurrentWindowMetrics(activity).getBounds();
        // Equal bounds skip the AutoLayout update, so repeat calls cost only the metrics query.
        if (lastWindowBounds.equals(newBounds)) {
            return;
        }
        // AutoLayout receives the height before the width.
        AutoLayout.updateScreenSize(activity, newBounds.height(), newBounds.width());
        lastWindowBounds.set(newBounds);
    }


    public static boolean isRtl(View view) {
        if (view == null) {
            return false;
        }

        // Uses the view's own resolved direction when known, otherwise the configuration's; 1 is
        // the RTL value in both cases.
        if (ViewCompat.isLayoutDirectionResolved(view)) {
            //判断从上一个级别继承的布局方向
            return 1 == view.getLayoutDirection();
        } else {
            return view.getContext().getResources().getConfiguration().getLayoutDirection() == 1;
        }
    }

    public static boolean isLongScreen() {
        // The float cast avoids integer division: 1080/1920 gives 0.5625 (false), while 1920/1080
        // gives about 1.78 (true).
        return (float) getDesignHeight() / getDesignWidth() > 0.68F;
    }

    public static void setAutoLayoutOrientation(Activity activity) {
        boolean landscape = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        // The two design dimensions swap with orientation.
        AutoLayout.setDesignSize(activity, landscape ? 1080 : 1920, landscape ? 1920 : 1080);
    }
}
