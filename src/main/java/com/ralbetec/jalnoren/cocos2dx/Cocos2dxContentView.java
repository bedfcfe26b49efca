/*
 * Hosts the Cocos2d-x game inside a resizable layout. Construction creates the engine handler,
 * initialises Cocos2dxHelper, and adds an edit box and the GL surface view that renders the game.
 * onCreate registers the view as Cocos2dxHelper's listener, pause, resume, start and stop work is
 * posted to Cocos2dxLifeCycleThreadManager, and onDestroy or release unregisters it. Engine dialog
 * requests go out as handler messages, and GL work is queued onto the surface view's render
 * thread.
 */
package com.ralbetec.jalnoren.cocos2dx;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.jalnoren.bbmodule.system.jni.CallNative;
import com.ralbetec.jalnoren.engine.template.ISurfaceViewDestroyListener;

import org.cocos2dx.lib.Cocos2dxEditBox;
import org.cocos2dx.lib.Cocos2dxEditBoxHelper;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxHandler;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxRenderer;
import org.cocos2dx.lib.ResizeLayout;

class Cocos2dxContentView extends ResizeLayout implements Cocos2dxHelper.Cocos2dxHelperListener {
    /**
     * Created on the first onCreate and kept for later calls.
     */
    private Cocos2dxEditBoxHelper mEditBoxHelper = null;
    private Cocos2dxHandler mHandler;
    private Cocos2dxGLSurfaceView mGLSurfaceView;

    public Cocos2dxContentView(Context context) {
        this(context, null);
    }

    public Cocos2dxContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        initData();
        initView();
    }

    private void initData() {
        // Created in the constructor so showDialog and showEditTextDialog always have a handler to
        // send to.
        this.mHandler = new Cocos2dxHandler(getContext());
        Cocos2dxHelper.init(getContext());
    }

    private void initView() {
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The edit box is added first, so it comes before the surface view in child order. The
        // surface view later receives it as its text-input target.
        Cocos2dxEditBox edittext = new Cocos2dxEditBox(getContext());
        edittext.setLayoutParams(params);
        addView(edittext);

        mGLSurfaceView = Cocos2dxHelper.createSurfaceView(
                getContext());
        addView(mGLSurfaceView);
        // On an emulator the surface asks for 8 bits per RGBA channel, a 16-bit depth buffer and
        // no stencil. GLSurfaceView accepts a config chooser only before its renderer is set, so
        // this must stay above setCocos2dxRenderer.
        if (BBCocos2dxHelper.isAndroidEmulator())
            mGLSurfaceView.setEGLConfigChooser(8, 8, 8, 8, 16, 0);
        mGLSurfaceView.setCocos2dxRenderer(new Cocos2dxRenderer());
        mGLSurfaceView.setCocos2dxEditText(edittext);

    }

    @Override
    public void showDialog(final String pTitle, final String pMessage) {
        Message msg = new Message();
        // show-dialog message
        msg.what = 1;
        // sendMessage only queues the message; Cocos2dxHandler reads the title and message from
        // this payload when it handles it.
        msg.obj = new Cocos2dxHandler.DialogMessage(pTitle, pMessage);
        mHandler.sendMessage(msg);
    }

    @Override
    public void showEditTextDialog(final String pTitle, final String pMessage,
                                   final int pInputMode, final int pInputFlag, final int pReturnType,
                                   final int pMaxLength) {
        Message msg = new Message();
        // show-edit-box-dialog message
        msg.what = 2;
        // All six arguments travel in the payload so the handler can build the input dialog.
        msg.obj = new Cocos2dxHandler.EditBoxMessage(pTitle, pMessage, pInputMode, pInputFlag,
                pReturnType, pMaxLength);
        mHandler.sendMessage(msg);
    }

    @Override
    public void runOnGLThread(Runnable r) {
        // Runs r later on the GL render thread, not on the caller's thread.
        mGLSurfaceView.queueEvent(r);
    }

    @Override
    public Cocos2dxGLSurfaceView getGLSurfaceView() {
        return mGLSurfaceView;
    }

    @Override
    public SurfaceView getGameSurfaceView() {
        // Same object as getGLSurfaceView, exposed through the plain SurfaceView type.
        return mGLSurfaceView;
    }

    @Override
    public void setSurfaceViewDestroyListener(ISurfaceViewDestroyListener destroyListener) {
        // If the surface view is missing, the listener is dropped.
        if (null != mGLSurfaceView) {
            mGLSurfaceView.setSurfaceViewDestroyListener(destroyListener);
        }
    }

    @Override
    public int getEngineType() {
        return 1;
    }

    @Override
    public void onCreate(Activity activity) {
        super.onCreate(activity);
        // The helper listener is static, so the most recently created content view receives engine
        // callbacks until onDestroy or release clears it.
        Cocos2dxHelper.setCocos2dxHelperListener(this);
        if (mEditBoxHelper == null) {
            mEditBoxHelper = new Cocos2dxEditBoxHelper(this);
        }
        // ADJUST_PAN shifts the window to keep the focused input visible instead of resizing the
        // layout.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    @Override
    public void onDestroy(Activity activity) {
        onDestroy(activity, false);
    }

    @Override
    public void onDestroy(Activity activity, boolean isFullScreenGame) {
        // isFullScreenGame is not used. Both destroy variants clear the listener and disable the
        // helper.
        Cocos2dxHelper.setCocos2dxHelperListener(null);
        Cocos2dxHelper.setEnable(false);
    }

    @Override
    public void onPause(Activity activity) {
        // Posted to Cocos2dxLifeCycleThreadManager rather than run inline. Any exception is
        // printed and swallowed, so the host's lifecycle call is unaffected.
        Cocos2dxLifeCycleThreadManager.getInstance().post(new Runnable() {
            @Override
            public void run() {
                try {
                    mGLSurfaceView.onPause();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onResume(Activity activity) {
        super.onResume(activity);
        Cocos2dxLifeCycleThreadManager.getInstance().post(new Runnable() {
            @Override
            public void run() {
                try {
                    mGLSurfaceView.onResume();
                    // Reclaims focus after the surface resumes; setFocus does nothing when the
                    // view already has focus.
                    setFocus();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onStart(Activity activity) {
        super.onStart(activity);
        Cocos2dxLifeCycleThreadManager.getInstance().post(new Runnable() {
            @Override
            public void run() {
                try {
                    // Tells the native side the app started. onStop sends APP_ON_STOP through the
                    // same route.
                    CallNative.postNotification("APP_ON_START");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onStop(Activity activity) {
        Cocos2dxLifeCycleThreadManager.getInstance().post(new Runnable() {
            @Override
            public void run() {
                try {
                    CallNative.postNotification("APP_ON_STOP");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void release() {
        // Unlike onDestroy, release only clears the listener and leaves the helper enabled.
        Cocos2dxHelper.setCocos2dxHelperListener(null);
    }

    @Override
    public void setScreenSize(int screenWidth, int screenHeight) {
        super.setScreenSize(screenWidth, screenHeight);
        // The layout records the size first; forwarding is skipped when the surface view is
        // absent.
        if (mGLSurfaceView != null) {
            mGLSurfaceView.setScreenSize(screenWidth, screenHeight);
        }
    }

    public void setFocus() {
        if (mGLSurfaceView != null && !mGLSurfaceView.hasFocus()) {
            mGLSurfaceView.requestFocus();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        try {
            // A null array or a throwing listener ends in the catch block, and listeners after a
            // throwing one are not called.
            PreferenceManager.OnActivityResultListener[] activityResListenersArr = Cocos2dxHelper.getOnActivityResultListeners();
            for (PreferenceManager.OnActivityResultListener onActivityResultListener : activityResListenersArr) {
                onActivityResultListener.onActivityResult(requestCode, resultCode, intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
