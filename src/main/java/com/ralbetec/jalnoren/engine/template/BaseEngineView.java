/*
 * Base engine host view: a RelativeLayout that records a portrait flag and registers the
 * "BBGameProcess" tag with IPCHelper on create, start and resume. It leaves the other IEngineView
 * lifecycle and sizing hooks empty for subclasses, which must report their engine type.
 */
package com.ralbetec.jalnoren.engine.template;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.ralbetec.jalnoren.ipc.IPCHelper;

public abstract class BaseEngineView extends RelativeLayout implements IEngineView {
    /**
     * False until setScreenOrientation is called; subclasses read it through isPort().
     */
    private boolean isPort;

    protected boolean isPort(){
        return isPort;
    }

    public BaseEngineView(Context context) {
        // Both shorter constructors chain to the three-argument one, with null attributes and
        // style 0.
        this(context,null);
    }

    public BaseEngineView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public BaseEngineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context,attrs,defStyleAttr);
    }


    public void setScreenOrientation(boolean isPort) {
        this.isPort = isPort;
    }

    public void setScreenSize(int width, int height) {
        //base 不处理
    }

    public void setSurfaceViewDestroyListener(ISurfaceViewDestroyListener listener) {
        //base 不处理
    }

    /**
     * A subclass that overrides onCreate, onStart or onResume must call super to keep this
     * registration.
     */
    @Override
    public void onCreate(Activity activity) {
        // 注册引擎进程标识
        IPCHelper.registerProcessNameTag("BBGameProcess");
    }

    @Override
    public void onResume(Activity activity) {
        // 注册引擎进程标识
        IPCHelper.registerProcessNameTag("BBGameProcess");
    }

    @Override
    public void onStart(Activity activity) {
        // 注册引擎进程标识
        IPCHelper.registerProcessNameTag("BBGameProcess");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        //base 不处理
    }

    @Override
    public void onTrimMemory(int level) {
        //base 不处理
    }

    @Override
    public void onLowMemory() {
        //base 不处理
    }

    @Override
    public void onNewIntent(Intent intent) {
        //base 不处理
    }

    @Override
    public void release() {
        //base 不处理
    }


    public abstract int getEngineType();
}
