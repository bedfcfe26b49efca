/*
 * Hosts a game engine view inside an activity of the game process. onCreate validates the launch
 * and asks EngineFactory for a BaseEngineView of the subclass's engine type. It then inflates
 * game_activity and adds the view to game_container, sized from the design width, height and scale
 * factor that the subclass supplies. Each failed check throws a RuntimeException that aborts
 * creation. Later lifecycle callbacks and activity results are forwarded to the engine view after
 * the base class has run and reported the step.
 */
package com.ralbetec.android.gameengine.library.activity;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.util.AndroidRuntimeException;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.ralbetec.android.base.util.LogUtil2;
import com.ralbetec.android.gameengine.library.R;
import com.ralbetec.android.util.ReflectUtils;
import com.ralbetec.jalnoren.engine.EngineFactory;
import com.ralbetec.jalnoren.engine.template.BaseEngineView;

/**
 * 描述：引擎化游戏 Activity
 *
 */
public abstract class BaseGameActivity extends BaseActivity {

    /**
     * Null until createEngineView succeeds; every forwarding method checks it first.
     */
    BaseEngineView engineView;
    RelativeLayout gameContainer;


    /**
     * 标记Activity已执行，处理Activity.mCalled问题
     */
    private void markActivityCalled() {
        // Sets Activity's private mCalled flag, which the framework checks after onCreate to
        // confirm that super.onCreate ran; reflection failures are only printed.
        try {
            ReflectUtils reflectUtils = ReflectUtils.reflect(this);
            reflectUtils.field("mCalled", true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 创建容器VIEW
     */
    private void initView() {
        gameContainer = findViewById(R.id.game_container);
        if (engineView != null) {
            // These full-screen params are kept if any size calculation below throws.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            try {
                float scaleFactor = getScaleFactor();
                int width = ViewGroup.LayoutParams.MATCH_PARENT;
                int height = ViewGroup.LayoutParams.MATCH_PARENT;
                //默认 4:3缩放
                if (getDesignWidth() > getDesignHeight() * 0.75f) {
                    height = (int) (getDesignHeight() * 0.75f);
                }
                // isHeightScaled decides which side is scaled. false gives width
                // designWidth*scaleFactor with the height from above; true gives full width with
                // height designHeight*scaleFactor. For example, 1280x720 with factor 1.5 and false
                // gives 1920x540.
                layoutParams = new RelativeLayout.LayoutParams(!isHeightScaled() ? (int) (getDesignWidth() * scaleFactor) : width, isHeightScaled() ? (int) (getDesignHeight() * scaleFactor) : height);
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

            } catch (Exception e) {
                e.printStackTrace();
            }
            gameContainer.addView(engineView, layoutParams);
        }
    }

    /**
     * 高度是否按设计比例缩放，如果boolean值为true——需要重设高度，需要重写
     */
    protected abstract boolean isHeightScaled();


    /**
     * 获取设计宽度
     */
    protected abstract int getDesignWidth();

    /**
     * 获取设计高度
     */
    protected abstract int getDesignHeight();

    /**
     * 获取缩放系数
     */
    protected abstract float getScaleFactor();

    /**
     * 获取引擎类型
     */
    protected abstract int getEngineType();


    /**
     * 是否引擎初始化完成
     */
    protected abstract boolean isEngineInitialized();


    /**
     * 是否启用引擎功能
     *
     * @return false 时启动失败
     */
    protected boolean isEngineEnabled() {
        return true;
    }

    /**
     * 是否为合法的启动
     *
     * @param savedInstanceState Activity保存的实例
     */
    protected boolean isLaunchValid(Bundle savedInstanceState) {
        return true;
    }


    /**
     * 创建引擎操作类
     */
    private void createEngineView(){
        // A null view means the engine cannot be created, so creation fails with the module hint.
        engineView = EngineFactory.createEngineView(getEngineType(), this);
        if (engineView == null) {
            throwEngineViewCreateFailed();
        }else {
            try {
                engineView.onCreate(this);
                // 设置游戏SurfaceView的格式
                if (getEngineType() == 2 && engineView.getGameSurfaceView() != null) {
                    engineView.getGameSurfaceView().setZOrderOnTop(false);
                    engineView.getGameSurfaceView().getHolder().setFormat(PixelFormat.OPAQUE);
                }
            } catch (AndroidRuntimeException exception) {
                //适配某些游戏/IDE版本下，创建游戏View时异常
                if (!exception.getMessage().contains("requestFeature")) {
                    throwEngineViewCreateFailed();
                }
            }
        }
    }

    /**
     * 游戏View创建错误
     */
    protected void throwEngineViewCreateFailed(){
        LogUtil2.debugFormat("EngineManager", "BaseEngineView 创建失败 请检查是否已注入对应SDK");
        throw new RuntimeException("BaseEngineView Create Failed,please check weather the module is init ?");
    }

    /**
     * 游戏引擎初始化错误
     */
    protected void throwEngineInitFailed(){
        throw new RuntimeException("EngineInitFailed");
    }

    /**
     * 游戏库启动错误
     */
    protected void throwSoParentInitFailed(){
        throw new RuntimeException("GameSoParentInitFailed");
    }

    @Override
    protected boolean isLifeCycleReportEnabled() {
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (engineView != null) {
            engineView.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
        } finally {
            // Runs even if super.onCreate throws.
            markActivityCalled();
        }
        // Launch and engine-enabled checks come first, then initialization. The engine view is
        // created before setContentView, and initView must come after both because it looks up
        // game_container in that layout.
        if (isLaunchValid(savedInstanceState) && isEngineEnabled()) {
            if (isEngineInitialized()) {
                createEngineView();
                setContentView(R.layout.game_activity);
                initView();
            } else {
                throwEngineInitFailed();
            }
        } else {
            throwSoParentInitFailed();
        }
    }

    @Override
    protected void onDestroy() {
        // super runs first, so BaseActivity reports the step before the engine view is told; the
        // same order holds for every forwarded callback below.
        super.onDestroy();
        if (engineView != null) {
            engineView.onDestroy(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (engineView != null) {
            engineView.onPause(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (engineView != null) {
            engineView.onResume(this);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (engineView != null) {
            engineView.onStart(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (engineView != null) {
            engineView.onStop(this);
        }
    }
    
}
