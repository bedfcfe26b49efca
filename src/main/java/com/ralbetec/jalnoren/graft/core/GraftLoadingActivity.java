/*
 * Loading screen that brings a grafted product up inside the host. On create it merges in the
 * launch extras saved by RestoreUtil when it was not started through the product's open path. It
 * then applies the intent's graft type, initialises the graft manager, and shows either the
 * manager's loading view or a fallback splash. On each resume it asks the manager to initialise
 * the product; the callback sets a flag that makes the next onStop finish the activity.
 */
package com.ralbetec.jalnoren.graft.core;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.ralbetec.jalnoren.base.BBHelper;
import com.ralbetec.jalnoren.graft.BBGraftHelper;
import com.ralbetec.jalnoren.graft.BBGraftManagerImpl;
import com.ralbetec.jalnoren.graft.R;

import java.lang.reflect.Field;

public class GraftLoadingActivity extends AppCompatActivity {

    private boolean productInitialized = false;

    /**
     * Overlays a center-cropped splash image on the decor view at twice the screen width and
     * height; on a 1080x1920 screen the image view is 2160x3840. Any failure is only logged.
     */
    public static void addSplashView(Activity activity) {
        try {
            ViewGroup dvChild = (ViewGroup) activity.getWindow().getDecorView();
            Context context = dvChild.getContext();
            ImageView imgSplash = new ImageView(context);
            RelativeLayout relativeLayout = new RelativeLayout(dvChild.getContext());
            // 获取屏幕长宽
            DisplayMetrics dm = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
            // 设置闪屏图片
            int width = dm.widthPixels * 2;
            int height = dm.heightPixels * 2;
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width, height);
            // 参数可以控制显示位置
            lp.leftMargin = 0;
            lp.topMargin = 0;
            imgSplash.setImageResource(R.drawable.splash);
            imgSplash.setScaleType(ImageView.ScaleType.CENTER_CROP);//图片大小充满屏幕
            relativeLayout.addView(imgSplash, lp);
            dvChild.addView(relativeLayout);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets this activity's orientation to unspecified by writing Activity's private mActivityInfo
     * field through reflection. Returns true only if the write succeeded, and false on any
     * exception.
     */
    protected boolean resetScreenOrientation() {
        boolean hasWriteToken = false;
        try {
            Field actViWeakField = Activity.class.getDeclaredField("mActivityInfo");
            actViWeakField.setAccessible(true);
            //this belongs to the current activity;
            ActivityInfo actviInfo = (ActivityInfo)actViWeakField.get(this);
            actviInfo.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
            actViWeakField.setAccessible(false);
            hasWriteToken = true;
        } catch (Exception e) {
            // ANY ERROR WILL LEAD TO A DEFAULT RETURN VALUE;
            e.printStackTrace();
        }

        return hasWriteToken;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Only on API 26 is the declared orientation cleared, and this is done before
        // super.onCreate.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            resetScreenOrientation();
        }
        super.onCreate(savedInstanceState);
        // 判断是否从主doc打开
        boolean common = TextUtils.equals("1", getIntent().getStringExtra("Graft_EXTRAS_COMMON"));
        if (!common) {
            Bundle bundle = RestoreUtil.restoreBundle();
            if (bundle != null) {
                getIntent().putExtras(bundle);
            }
        }
        // A missing or empty type leaves the graft type already set unchanged.
        String graftType = getIntent().getStringExtra("GraftType");
        if (!TextUtils.isEmpty(graftType)) {
            BBGraftHelper.setGraftType(graftType);
        }
        BBGraftManagerImpl.getInstance().initOnApplicationCreate(BBHelper.getApplication());
        if (!BBGraftManagerImpl.getInstance().showMainPageLoadingView(this)) {
            addSplashView(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the product may be asked to initialise more than once; the flag
        // stays false until it calls back.
        BBGraftManagerImpl.getInstance().initProduct(this, new Runnable() {
            @Override
            public void run() {
                productInitialized = true;
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (productInitialized) {
            finish();
        }
    }
}
