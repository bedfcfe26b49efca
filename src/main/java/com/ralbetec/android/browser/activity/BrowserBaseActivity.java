/*
 * Hosts one WebViewFragment built from the launching intent's extras. onCreate first leaves for a
 * low-memory screen when module initialisation is not allowed. It then reads the style (cached
 * after the first lookup), sets the theme and layout, and adds the fragment. Finally it either
 * hides the system bars or sets the status bar appearance and handles window insets. Each
 * lifecycle event is forwarded to BBRoute's deeplink handler when one is set. Back keys, activity
 * results and permission results are passed on to the fragment, the fragments or the
 * IBrowserTransform. finish() can also launch a named exit page.
 */
package com.ralbetec.android.browser.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.EdgeToEdge;
import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;

import com.ralbetec.android.base.util.L;
import com.ralbetec.android.browser.BrowserConfig;
import com.ralbetec.android.browser.R;
import com.ralbetec.android.browser.business.WebViewFragment;
import com.ralbetec.android.browser.ifs.IBrowserFragmentFinshActivity;
import com.ralbetec.android.browser.interactive.BrowserCustomStyleBean;
import com.ralbetec.android.browser.route.BBRoute;
import com.ralbetec.android.protocollibrary.header.IBrowserTransform;
import com.ralbetec.android.protocollibrary.pojo.TurnToInfo;
import com.ralbetec.android.util.BarUtils;
import com.ralbetec.android.util.NetworkUtils;
import com.ralbetec.android.util.ResidueMemoryUtils;
import com.ralbetec.jalnoren.recommend.overseas.base.utils.KeyBoardLayoutResizeUtil;

import java.util.List;

/**
 * 基础的browser Activity
 */

@Keep
public class BrowserBaseActivity extends AppCompatActivity implements IBrowserFragmentFinshActivity {



    /**
     * Created in init. It stays null when init finishes early, and the back-key handler checks for
     * that case.
     */
    private WebViewFragment superWebX5Fragment;
    /**
     * 指定的退出界面，注意是包名+类名
     */
    private String specifyExitPage;

    /**
     * 缓存一份当前进程的风格
     */
    private BrowserCustomStyleBean currentBrowserCustomStyleBean;

    /**
     * 获取当前浏览器的风格，首次获取后缓存
     */
    private BrowserCustomStyleBean getCurrentBrowserStyle(){
        // If BrowserConfig returns null, the cache stays null and the lookup is repeated on every
        // call.
        if (currentBrowserCustomStyleBean==null){
            currentBrowserCustomStyleBean = BrowserConfig.getInstance().getBrowserCustomStyleBean();
        }
        return currentBrowserCustomStyleBean;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // If the superclass onCreate throws, the activity finishes at once and nothing else is set
        // up.
        try {
            super.onCreate(savedInstanceState);
        }catch (Throwable e){
            e.printStackTrace();
            finish();
            return;
        }

        if (!ResidueMemoryUtils.getInstance().isNeedInitModule()){
            //低内存时跳转到低内存退出界面
            Intent intent = new Intent();
            // The same intent is tried with two implicit actions built from the package name. A
            // matching core screen is preferred, and the activity finishes right after starting
            // it.
            intent.setAction(getPackageName()+ ".com.ralbetec.jalnoren.core.mvp.ResidueMemoryActivity");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            List<ResolveInfo> resolveInfos = getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            if (resolveInfos != null && resolveInfos.size() > 0) {
                L.warn("===BrowserActivity===core低内存方式退出");
                startActivity(intent);
                finish();
                return;
            }

            // Falls back to the mvp low-memory screen, still with FLAG_ACTIVITY_NEW_TASK. The
            // activity finishes whether or not that screen resolves.
            intent.setAction(getPackageName()+ ".com.ralbetec.android.mvp.lowmemory.ResidueMemoryActivity");
            List<ResolveInfo> resolveInfos2 = getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            if (resolveInfos2 != null && resolveInfos2.size() > 0) {
                L.warn("===BrowserActivity===mvp低内存方式退出");
                startActivity(intent);
            }
            finish();
            return;
        }

        BrowserCustomStyleBean browserCustomStyleBean = getCurrentBrowserStyle();

        if (browserCustomStyleBean!=null){
            browserCustomStyleBean.isImmerseType();
        }

        boolean isFullScreen = false;
        if (browserCustomStyleBean!=null){
            isFullScreen = browserCustomStyleBean.isFullScreen();
        }
        // The theme is applied before setContentView, so the inflated layout uses it.
        setTheme(R.style.BrowserAppNormalTheme);

		setContentView(R.layout.browser_activity_main);
        EdgeToEdge.enable(this);

		// Runs after setContentView because it adds the fragment to a container in that layout.
		init();

        // A full-screen style hides both system bars. The inset listener that sizes the bottom
        // holder is registered only in the other branch.
        if (isFullScreen){
            //隐藏底部导航栏和状态栏
            BarUtils.setNavBarVisibility(this,false);
            BarUtils.setStatusBarVisibility(this,false);
        } else {
            initStatusBar();
            initEdgeToEdge();
        }

        if (BBRoute.getDeeplinkHandler() != null) {
            BBRoute.getDeeplinkHandler().lifeCycleCallback(Lifecycle.Event.ON_CREATE);
        }
    }

    private void initStatusBar() {
        BrowserCustomStyleBean browserCustomStyleBean = getCurrentBrowserStyle();
        boolean lightModeStatusBar = false;
        if (browserCustomStyleBean != null) {
            lightModeStatusBar = browserCustomStyleBean.isStatusBarLightMode();
        }
        boolean isShowTitlebar = getIntent() != null ? getIntent().getBooleanExtra("is_show_titlebar", false) : false;
        // Status bar icons are set to the light appearance when the style asks for it or the
        // intent extra is_show_titlebar is true. A missing intent or extra counts as false.
        if (lightModeStatusBar || isShowTitlebar) {
            WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView())
                    .setAppearanceLightStatusBars(true);
        } else {
            WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView())
                    .setAppearanceLightStatusBars(false);
        }
    }

    /**
     * edge to edge 适配：根据系统栏的 insets 调整状态栏与底部导航栏区域
     */
    private void initEdgeToEdge() {
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.ll_webview_container), new OnApplyWindowInsetsListener() {
            @Override
            public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
                // 处理顶部状态栏 status bar 的适配
                Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.statusBars());
                // Passes the status bar's top inset, in pixels, to the fragment.
                superWebX5Fragment.setFontSize(systemBars.top);


                // 处理底部 navigation bar 的适配
                Insets navigationBars = insets.getInsets(WindowInsetsCompat.Type.navigationBars());
                // Only SCREEN_ORIENTATION_LANDSCAPE counts as landscape. Other landscape
                // constants, such as the sensor or reverse variants, take the portrait branch.
                boolean isLandscape = getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                View bottomHolderView = findViewById(R.id.edge_to_edge_bottom_holder);
                if (bottomHolderView != null) {
                    if (isLandscape) {
                        // 手机横屏，撑开宽度
                        ViewGroup.LayoutParams paramsLand = bottomHolderView.getLayoutParams();
                        // In landscape, the holder widens to the right navigation inset. For
                        // example, a 126 px right inset gives a 126 px wide holder.
                        paramsLand.width = navigationBars.right;
                    } else {
                        // 手机竖屏
                        ViewGroup.LayoutParams params = bottomHolderView.getLayoutParams();
                        // In portrait, the holder's height becomes the bottom navigation inset.
                        params.height = navigationBars.bottom;
                    }
                    bottomHolderView.requestLayout();
                }
                // Return CONSUMED if you don't want the window insets to keep passing
                // down to descendant views.
                return WindowInsetsCompat.CONSUMED;
            }
        });
    }

    private void init(){

        // Finishes when there is no intent or no url_key extra. onCreate then continues with the
        // rest of its setup.
        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }

        String url =intent.getStringExtra("url_key");

        if (TextUtils.isEmpty(url)) {
            finish();
            return;
        }
        Bundle bundle = intent.getExtras();


        // A url containing "Client=" is parsed into a TurnToInfo, and its url replaces url_key.
        // url_is_header becomes true only when isheader is "1". Any other value, including null,
        // gives false.
        if (url.contains("Client=")) {
            TurnToInfo info = TurnToInfo.loadInfo(url);
            if (info != null) {
                bundle.putString("url_key", info.url);
                if ("1".equals(info.isheader)) {
                    bundle.putBoolean("url_is_header", true);
                } else {
                    bundle.putBoolean("url_is_header", false);
                }
            }
        }


        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        superWebX5Fragment = new WebViewFragment();
        superWebX5Fragment.setArguments(bundle);

        fragmentTransaction.add(R.id.browser_container_framelayout, superWebX5Fragment, WebViewFragment.class.getName());
        // Commits even if the activity state has already been saved, so the fragment is still
        // added in that case.
        fragmentTransaction.commitAllowingStateLoss();

        // 键盘弹起时隐藏底部 padding 布局，键盘收起则显示
        KeyBoardLayoutResizeUtil.INSTANCE.attach(this, isShowing -> {
                if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    // 手机横屏不需要适配，直接结束
                    return kotlin.Unit.INSTANCE;
                }

                View bottomHolderView = findViewById(R.id.edge_to_edge_bottom_holder);
                if (bottomHolderView != null) {
                    bottomHolderView.setVisibility(isShowing ? View.GONE: View.VISIBLE);
                }
                return kotlin.Unit.INSTANCE;
        });

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Each lifecycle callback forwards its event only when a deeplink handler is set.
        if (BBRoute.getDeeplinkHandler() != null) {
            BBRoute.getDeeplinkHandler().lifeCycleCallback(Lifecycle.Event.ON_START);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (BBRoute.getDeeplinkHandler() != null) {
            BBRoute.getDeeplinkHandler().lifeCycleCallback(Lifecycle.Event.ON_RESUME);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (BBRoute.getDeeplinkHandler() != null) {
            BBRoute.getDeeplinkHandler().lifeCycleCallback(Lifecycle.Event.ON_PAUSE);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (BBRoute.getDeeplinkHandler() != null) {
            BBRoute.getDeeplinkHandler().lifeCycleCallback(Lifecycle.Event.ON_STOP);
        }
    }

    /**
     * 界面的销毁
     */
     @Override
    protected void onDestroy() {
         // The destroy event is forwarded before super.onDestroy, whereas the other callbacks
         // forward their events after calling super.
         if (BBRoute.getDeeplinkHandler() != null) {
             BBRoute.getDeeplinkHandler().lifeCycleCallback(Lifecycle.Event.ON_DESTROY);
         }

         super.onDestroy();
    }

    @Override
    public void finish() {
        super.finish();
        // When specifyExitPage holds a class name, that page is started in this package right
        // after this activity finishes.
        if (!TextUtils.isEmpty(specifyExitPage)) {
            Intent s = new Intent();
            s.setClassName(this, specifyExitPage);
            startActivity(s);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result to every fragment in the manager and returns early when there are
        // none.
        if (getSupportFragmentManager().getFragments() == null || getSupportFragmentManager().getFragments().size() <= 0) {
            return;
        }
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (superWebX5Fragment == null) {
            return super.onKeyDown(keyCode, event);
        }
        //处理返回键逻辑
        if (keyCode == KeyEvent.KEYCODE_BACK && !NetworkUtils.isConnected(this)) {
            finish();
            return true;
        }

        // The fragment handles the key first, and a true result consumes it.
        if (superWebX5Fragment.handleBackKey(keyCode, event)) {
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }


    /**
     * 处理权限回调
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Permission results reach the configured IBrowserTransform. If none is configured, they
        // stop here.
        IBrowserTransform iBrowserTransform = BrowserConfig.getInstance().getiBrowserTransform();
        if (iBrowserTransform==null){
            return;
        }

        iBrowserTransform.onRequestPermissionsResult(requestCode,permissions,grantResults);
    }
}
