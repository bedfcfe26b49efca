/*
 * Abstract activity base that runs a fixed setup sequence inside onCreate: init, initData,
 * initView, initListeners, initObservers, initLater. init sets the view from createContentView
 * when it is non-null. On API 26, a translucent or floating window gets its declared orientation
 * cleared by reflection before super.onCreate, and setRequestedOrientation is ignored. On API 28
 * and 29, the view hierarchy state bundle is given the saved Bundle's class loader before restore.
 * A setup failure is rethrown in debug builds; otherwise it is logged and the activity finishes.
 */
package com.jalnoren.color.base.activity;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.jalnoren.color.utils.log.KidsLogUtil;
import com.ralbetec.android.base.util.L;
import com.ralbetec.jalnoren.base.BBHelper;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 描述：Activity基类
 */
public abstract class BaseAppActivity extends BaseActivity {

    /**
     * Reflection handles are looked up once and cached statically for all instances.
     */
    private static Field activityInfoField;
    private static Field styleableWindowField;
    private static Method isTranslucentMethod;

    /**
     * Sets screenOrientation to -1, SCREEN_ORIENTATION_UNSPECIFIED. Returns false if the field
     * cannot be reached.
     */
    private boolean fixOrientation () {
        try {
            if (activityInfoField == null) {
                activityInfoField = Activity.class.getDeclaredField("mActivityInfo");
            }
            activityInfoField.setAccessible(true);
            ActivityInfo o = (ActivityInfo) activityInfoField.get(this);
            o.screenOrientation = -1;
            activityInfoField.setAccessible(false);
            return true;
        } catch (Exception e) {
            KidsLogUtil.printException(e);
            return false;
        }
    }

    /**
     * Reads the theme's internal Window attributes and asks the static
     * ActivityInfo.isTranslucentOrFloating. Any exception is logged and yields false.
     */
    private boolean isTranslucentOrFloatingWindow () {
        boolean result = false;
        try {
            if (styleableWindowField == null) {
                styleableWindowField = Class.forName("com.android.internal.R$styleable").getField("Window");
            }
            Object o = styleableWindowField.get(null);
            TypedArray ta = obtainStyledAttributes((int[]) o);
            if (isTranslucentMethod == null) {
                isTranslucentMethod = ActivityInfo.class.getMethod("isTranslucentOrFloating", TypedArray.class);
            }
            isTranslucentMethod.setAccessible(true);
            result = (boolean) isTranslucentMethod.invoke(null, ta);
            ta.recycle();
            isTranslucentMethod.setAccessible(false);
        } catch (Exception e) {
            KidsLogUtil.printException(e);
        }
        return result;
    }

    protected View createContentView () {
        // With the default null, init skips setContentView, so a subclass sets its view another
        // way.
        return null;
    }

    protected void initListeners () {}

    protected void initObservers () {}

    protected void initLater () {}

    public <T extends View> T findView (int resId) {
        // T is inferred from the assignment, so a wrong target type fails with ClassCastException
        // at the caller.
        return findViewById(resId);
    }

    protected void init () {
        View contentView = createContentView();
        if (contentView != null) {
            setContentView(contentView);
        }
    }

    protected void initData () {

    }

    protected void initView () {
    }

    @Override
    protected void onCreate (Bundle savedInstanceState) {
        // Must run before super.onCreate, which is where Android 8.0 rejects a fixed orientation
        // on translucent or floating windows.
        if (Build.VERSION.SDK_INT == 26) {
            if (isTranslucentOrFloatingWindow()) {
                boolean result = fixOrientation();
                L.errorFormat("fix_o", "onCreate fixOrientation when Oreo, result = " + result);
            }
        }
        super.onCreate(savedInstanceState);
        try {
            // Hooks run in this order, so data set up in initData is available to initView and
            // later hooks.
            init();
            initData();
            initView();
            initListeners();
            initObservers();
            initLater();
        } catch (Exception e) {
            // Debug builds surface the error; release builds log it and close the activity instead
            // of crashing.
            if (BBHelper.isDebugEnabled()) {
                throw e;
            } else {
                KidsLogUtil.printException(e);
                finish();
            }
        }
    }


    @Override
    protected void onRestoreInstanceState (Bundle savedInstanceState) {
        int api = Build.VERSION.SDK_INT;
        // P is API 28 and Q is API 29.
        if (api == Build.VERSION_CODES.P || api == Build.VERSION_CODES.Q) {
            // 让视图层级状态的Bundle使用当前的ClassLoader
            ClassLoader pluginLoader = savedInstanceState.getClassLoader();
            Bundle bundle = savedInstanceState.getBundle("android:viewHierarchyState");
            if (bundle != null) {
                ClassLoader systemLoader = bundle.getClassLoader();
                if (systemLoader != null) {
                    // Only a nested bundle with a non-null loader that differs from the outer one
                    // is changed.
                    if (pluginLoader != systemLoader) {
                        bundle.setClassLoader(pluginLoader);
                    }
                }
            }
        }
        super.onRestoreInstanceState(savedInstanceState);
    }


    /**
     * Android 8.0 上半透明或浮动窗口不设置屏幕方向
     */
    @Override
    public void setRequestedOrientation (int requestedOrientation) {
        if (Build.VERSION.SDK_INT == 26) {
            // On API 26 translucent or floating windows, the request is dropped so the platform
            // never sees a fixed orientation.
            if (isTranslucentOrFloatingWindow()) {
                L.errorFormat("fix_o", "avoid calling setRequestedOrientation when Oreo.");
                return;
            }
        }
        super.setRequestedOrientation(requestedOrientation);
    }

}
