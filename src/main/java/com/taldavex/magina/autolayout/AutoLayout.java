/*
 * Holds process-wide scaling state in static fields: the design size, the orientation, an optional
 * window pixel size and the application context. Screen sizes are built from a design size and the
 * current pixels and kept in two caches: the default one, and a map by design size and
 * orientation. Every setter ends with reset, which empties both caches, so the next lookup
 * rebuilds with the new values. View lookups walk up the hierarchy and use the first container
 * that carries its own design size.
 */
package com.taldavex.magina.autolayout;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.taldavex.magina.autolayout.widget.IAutoLayoutParams;

import java.util.HashMap;
import java.util.Map;

/**
 * 按设计图尺寸缩放界面。设计尺寸与屏幕像素都以 高、宽 的顺序传入；默认设计图为横屏 1920x1080。
 */
public class AutoLayout {

    public enum ScreenOrientation {
        PORTRAIT, LANDSCAPE
    }

    /**
     * Application context, filled by whichever entry point runs first when init has not set it.
     */
    private static Context context;
    private static int designHeight = 1080;
    private static int designWidth = 1920;
    private static ScreenOrientation screenOrientation = ScreenOrientation.LANDSCAPE;
    // 窗口像素，未设置时取 DisplayMetrics
    private static int heightPixel = -1;
    private static int widthPixel = -1;
    private static AutoScreenSize screenSize;
    /**
     * Keyed by AutoScreenSize.buildKey. It is guarded together with screenSize by the class lock
     * through the synchronized methods.
     */
    private static final Map<String, AutoScreenSize> sizeCache = new HashMap<>();

    /**
     * Takes width before height, unlike setDesignSize. Orientation comes from the flag, not from
     * comparing the two sizes.
     */
    public static void init(Context context, int designWidth, int designHeight, boolean landscape) {
        AutoLayout.context = context.getApplicationContext() == null ? context : context.getApplicationContext();
        AutoLayout.designWidth = designWidth;
        AutoLayout.designHeight = designHeight;
        screenOrientation = landscape ? ScreenOrientation.LANDSCAPE : ScreenOrientation.PORTRAIT;
        reset();
    }

    /**
     * 设置设计图尺寸，宽大于高即为横屏
     */
    public static void setDesignSize(Activity activity, int designHeight, int designWidth) {
        if (context == null) {
            context = activity.getApplicationContext();
        }
        AutoLayout.designHeight = designHeight;
        AutoLayout.designWidth = designWidth;
        // For example, height 1080 and width 1920 give LANDSCAPE, and equal sizes give PORTRAIT.
        screenOrientation = designWidth > designHeight ? ScreenOrientation.LANDSCAPE : ScreenOrientation.PORTRAIT;
        reset();
    }

    /**
     * 窗口大小变化时更新屏幕像素
     */
    public static void updateScreenSize(Activity activity, int heightPixel, int widthPixel) {
        if (context == null) {
            context = activity.getApplicationContext();
        }
        // Used only when both values are positive; otherwise the display metrics stand in.
        AutoLayout.heightPixel = heightPixel;
        AutoLayout.widthPixel = widthPixel;
        reset();
    }

    /**
     * 恢复横竖屏设置：按当前配置的方向重新计算
     */
    public static void resetScreenOrientation(Context context) {
        if (AutoLayout.context == null) {
            AutoLayout.context = context.getApplicationContext();
        }
        boolean landscape = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        screenOrientation = landscape ? ScreenOrientation.LANDSCAPE : ScreenOrientation.PORTRAIT;
        // Swaps the design sizes when their long side disagrees with the orientation: 1920 wide by
        // 1080 high on a portrait device becomes 1080 wide by 1920 high.
        if ((designWidth > designHeight) != landscape) {
            int h = designHeight;
            designHeight = designWidth;
            designWidth = h;
        }
        // Clears any window size, so the next build reads the display metrics.
        heightPixel = -1;
        widthPixel = -1;
        reset();
    }

    private static synchronized void reset() {
        screenSize = null;
        sizeCache.clear();
    }

    public static Context getContext() {
        return context;
    }

    private static DisplayMetrics displayMetrics(Context context) {
        Context c = context != null ? context : AutoLayout.context;
        // Prefers the given context, then the stored one, then the system resources.
        return c != null ? c.getResources().getDisplayMetrics() : Resources.getSystem().getDisplayMetrics();
    }

    /**
     * 按设计尺寸（高、宽）生成屏幕尺寸，任一尺寸非正时返回 null
     */
    public static synchronized AutoScreenSize createScreenSize(Context context, int designHeight, int designWidth) {
        if (designHeight <= 0 || designWidth <= 0) {
            return null;
        }
        if (AutoLayout.context == null && context != null) {
            AutoLayout.context = context.getApplicationContext() == null ? context : context.getApplicationContext();
        }
        // Orientation is part of the key, so the same design size gets a separate entry per
        // orientation.
        String key = AutoScreenSize.buildKey(designHeight, designWidth, screenOrientation);
        AutoScreenSize size = sizeCache.get(key);
        if (size == null) {
            int h = heightPixel;
            int w = widthPixel;
            // Window pixels count only if both are positive; a -1 or 0 in either falls back to the
            // display metrics.
            if (h <= 0 || w <= 0) {
                DisplayMetrics dm = displayMetrics(context);
                h = dm.heightPixels;
                w = dm.widthPixels;
            }
            size = new AutoScreenSize(designHeight, designWidth, h, w, screenOrientation);
            sizeCache.put(key, size);
        }
        return size;
    }

    /**
     * 默认设计尺寸对应的屏幕尺寸
     */
    public static synchronized AutoScreenSize getScreenSize() {
        // Stays null while the default design size is not positive, so each call retries the
        // build.
        if (screenSize == null) {
            screenSize = createScreenSize(context, designHeight, designWidth);
        }
        return screenSize;
    }

    /**
     * View 所在容器设置了设计尺寸时取该尺寸，否则取默认
     */
    public static AutoScreenSize getScreenSize(View view) {
        if (context == null && view != null) {
            context = view.getContext().getApplicationContext();
        }
        View v = view;
        // Starts at the view itself. A container whose design size is not positive is passed over,
        // and the search goes on upward.
        while (v != null) {
            ViewGroup.LayoutParams lp = v.getLayoutParams();
            if (lp instanceof IAutoLayoutParams) {
                IAutoLayoutParams autoParams = (IAutoLayoutParams) lp;
                AutoScreenSize size = createScreenSize(v.getContext(), autoParams.getDesignHeight(), autoParams.getDesignWidth());
                if (size != null) {
                    return size;
                }
            }
            ViewParent parent = v.getParent();
            v = parent instanceof View ? (View) parent : null;
        }
        return getScreenSize();
    }

    /**
     * scaleAll 的倍数，空串或无法解析时为 1
     */
    public static float getScaleFactor(String key) {
        if (TextUtils.isEmpty(key)) {
            return 1f;
        }
        try {
            // For example, " 1.5 " gives 1.5.
            return Float.parseFloat(key.trim());
        } catch (NumberFormatException e) {
            return 1f;
        }
    }

    public static float getScale() {
        return getScreenSize().getUnitSize();
    }

    public static float getScale(String key) {
        return getScreenSize().scaleFor(key);
    }

    public static ScreenOrientation getScreenOrientation() {
        return screenOrientation;
    }

    /**
     * 屏幕短边与长边之比
     */
    public static float getScreenRatio() {
        return getScreenSize().getAspectRatio();
    }

    public static int getScreenWidth() {
        return getScreenSize().getWidth();
    }

    /**
     * 按屏幕适配后的设计宽度（长边）
     */
    public static int getUnitWidth() {
        return getScreenSize().getUnitWidth();
    }

    /**
     * 按屏幕适配后的设计高度（短边）
     */
    public static int getUnitHeight() {
        return getScreenSize().getUnitHeight();
    }
}
