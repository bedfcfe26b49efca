/*
 * Bridges named method calls from the game container to Android device features. onMethodCall maps
 * each name to a message code, and sendMsgByWhatArgs wraps the JSON params and the InvokeResult in
 * a MethodObject and posts it to DeviceHandle. handleMessage then does the work on the handler's
 * thread and replies through that InvokeResult. Background images are downloaded on a worker
 * thread, which posts the decoded Drawable back to the same handler. The Activity is held weakly,
 * and onDestroy drops queued messages, clears that reference and detaches the host interface.
 */
package com.ralbetec.android.game.adapter.device;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.android.base.util.LanguageUtil;
import com.ralbetec.android.game.BBGame;
import com.ralbetec.android.game.adapter.MethodObject;
import com.ralbetec.android.util.GsonUtils;
import com.ralbetec.android.util.ToastUtil;
import com.ralbetec.jalnoren.jianmu.InvokeResult;
import com.ralbetec.jalnoren.jianmu.MethodCallHandler;
import com.ralbetec.jalnoren.jianmu.ServiceVersionGetter;
import com.ralbetec.jalnoren.jianmu.load.CloudsInfoLoader;
import com.ralbetec.jalnoren.network.util.DeviceHelper;
import com.ralbetec.jalnoren.network.util.ProjectHelper;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.util.Map;

public class DeviceService implements MethodCallHandler, ServiceVersionGetter {

    /**
     * Host-side interface, which supplies getVersion and, in subclasses, extra host actions;
     * onDestroy sets it to null.
     */
    protected IDeviceServiceSend send;
    private WeakReference<Activity> mActivity;
    private DeviceHandle mHandle;
    private Gson mGson;

    /**
     * Passed unchanged to DeviceInfoUtil.getContainerInfo for getContainerInfo replies, and fixed
     * at construction.
     */
    private int webWidth;
    private int webHeight;

    /**
     * Protected so that subclasses can route their own method names to this code through
     * sendMsgByWhatArgs.
     */
    protected static final int GET_CLOUDINFO_INFO = 507;
    private static final int GET_CONTAINER_INFO = 501;
    private static final int SHOW_TOAST = 502;
    private static final int SET_BACKGROUND_IMAGE = 503;
    private static final int SET_KEEP_SCREEN_ON = 504;
    /**
     * Posted only by the image download thread, and it carries a Drawable, not a MethodObject.
     */
    private static final int SET_IMAGE = 505;
    private static final int GET_HOST_INFO = 506;
    /**
     * Durations passed to ToastUtil.showToast for 'short' and 'long' toasts. They are also the two
     * reference points the 'custom' case compares against.
     */
    private static final int SHOW_TIME = 2000;
    private static final int Long_TIME = 3500;
    private static final String SHORT = "short";
    private static final String LONG = "long";
    private static final String CUSTOM = "custom";

    /**
     * The no-argument Handler constructor binds this handler to the Looper of the thread that
     * builds the DeviceService, so every device action and reply runs on that thread.
     */
    private class DeviceHandle extends Handler {
        private WeakReference<DeviceService> mHandle;

        public DeviceHandle(DeviceService h) {
            mHandle = new WeakReference<>(h);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Stops once the service has been collected.
            DeviceService service = mHandle.get();
            if (service == null) return;
            Drawable resImg;
            // Checked before the MethodObject cast below, because SET_IMAGE carries a Drawable and
            // that cast would throw.
            if (msg.what == SET_IMAGE) {
                resImg = (Drawable) msg.obj;
                if (mActivity.get() == null) return;
                // The background goes on the first child of the content view; with no Activity or
                // no child, nothing changes.
                ViewGroup decorView = (ViewGroup) mActivity.get().findViewById(android.R.id.content);
                View child = decorView.getChildAt(0);
                if (child!=null){
                    child.setBackground(resImg);
                }
                return;
            }
            MethodObject methodObject = (MethodObject) msg.obj;
            InvokeResult invokeResult = methodObject.getInvokeResult();
            switch (msg.what) {
                case GET_CONTAINER_INFO:
                    // Replies with whatever DeviceInfoUtil builds from the Activity and the size
                    // given at construction.
                    invokeResult.replyResult(
                            DeviceInfoUtil.getDefault().getContainerInfo(mActivity.get(), webWidth, webHeight));
                    break;
                case SHOW_TOAST:
                    // Parsed with the non-HTML-escaping Gson. If parsing yields null, conversion
                    // is skipped and showToast returns without a toast, but the call is still
                    // answered.
                    ToastBean bean = service.mGson.fromJson(methodObject.getParams(), ToastBean.class);
                    bean = bean == null ? null : convertToastBean(bean);
                    showToast(bean);
                    invokeResult.replyResult(null);
                    break;
                case SET_BACKGROUND_IMAGE:
                    Map<String, String> map = GsonUtils.fromJson(methodObject.getParams(),
                            new TypeToken<Map<String, String>>() {
                            }.getType());
                    // A missing map or a missing 'url' key becomes an empty string, which
                    // setBackgroundImage treats as a reset to white.
                    String url = map == null || map.get("url") == null ? "" : map.get("url");
                    setBackgroundImage(url);
                    invokeResult.replyResult(null);
                    break;
                case SET_KEEP_SCREEN_ON:
                    Map<String, Boolean> params = GsonUtils.fromJson(methodObject.getParams(),
                            new TypeToken<Map<String, Boolean>>() {
                            }.getType());
                    // Reads the 'enabled' key. When it is absent the flag is left as it is, yet
                    // the call still replies null.
                    Boolean enable = params == null ? null : params.get("enabled");
                    if (enable != null) setKeepScreenOn(enable);
                    invokeResult.replyResult(null);
                    break;
                case GET_HOST_INFO:
                    // Replies with a JSON string. The HostInfo constructor takes deviceModel
                    // before openId, so the device UUID ends up in openId.
                    invokeResult.replyResult(GsonUtils.toJson(
                            new HostInfo((int) ProjectHelper.getBusinessProductId(),
                                    ProjectHelper.getVersionName(),
                                    ProjectHelper.getVersionCode(),
                                    LanguageUtil.getLanguage(),
                                    BBGame.getInstance().isAppSupportUpdate(),
                                    ProjectHelper.getChannelCode(),
                                    DeviceHelper.getDeviceModel(),
                                    DeviceHelper.getUuid())));
                    break;
                case GET_CLOUDINFO_INFO:
                    // Replies with CloudsInfoLoader's result; only subclasses that route
                    // 'getCloudsInfo' here send this code.
                    invokeResult.replyResult(CloudsInfoLoader.loadCloudsInfo());
                default:
                    //未处理的消息
                    break;
            }
        }
    }

    /**
     * Must run on a thread with a Looper, because the no-argument Handler constructor binds to it
     * and throws without one.
     */
    public DeviceService(Activity a, IDeviceServiceSend send, int webWidth, int webHeight) {
        mHandle = new DeviceHandle(this);
        mGson = new GsonBuilder().disableHtmlEscaping().create();
        mActivity = new WeakReference<>(a);
        this.send = send;
        this.webWidth = webWidth;
        this.webHeight = webHeight;
    }

    /**
     * Fills in missing durations in place. No duration with a zero durationCustom becomes
     * 'short'/0. Otherwise, with a zero durationCustom, 'long' maps to 1 and any other value to 0.
     * A nonzero durationCustom leaves the bean untouched. Example: {duration:'long',
     * durationCustom:0} gets durationCustom 1. {duration:null, durationCustom:3000} stays null, so
     * showToast shows nothing.
     */
    private ToastBean convertToastBean(ToastBean toastBean) {
        if (toastBean.getDuration() == null && toastBean.getDurationCustom() == 0) {
            toastBean.setDuration(SHORT);
            toastBean.setDurationCustom(0);
        } else if (toastBean.getDurationCustom() == 0) {
            if (toastBean.getDuration().equals(SHORT)) {
                toastBean.setDurationCustom(0);
            } else if (toastBean.getDuration().equals(LONG)) {
                toastBean.setDurationCustom(1);
            } else {
                toastBean.setDurationCustom(0);
            }
        }
        return toastBean;
    }

    /**
     * Runs the network fetch and decode on a new thread so the handler's thread is not blocked.
     * Only a successfully decoded Drawable is posted back as SET_IMAGE, and I/O failures are just
     * printed.
     */
    private void getImage(final String url) {
        new Thread(new Runnable() {

            @Override
            public void run() {
                InputStream is = null;
                try {
                    URL hUrl = new URL(url);
                    is = (InputStream) hUrl.getContent();
                    Drawable d = Drawable.createFromStream(is, "src");
                    if (d != null) {
                        // Handing the Drawable to the handler means the view is changed on the
                        // handler's thread, not on this worker.
                        Message msg = mHandle.obtainMessage();
                        msg.what = SET_IMAGE;
                        msg.obj = d;
                        mHandle.sendMessage(msg);
                    }
                } catch (IOException ex) {
                    ex.printStackTrace();
                } finally {
                    try {
                        if (is != null) {
                            is.close();
                        }

                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
                }
            }
        }).start();
    }

    /**
     * An empty url resets the first content child to white at once, and any other url starts an
     * asynchronous download. Once the Activity is gone, nothing happens.
     */
    private void setBackgroundImage(String url) {
        if (mActivity.get() != null) {
            if (url.equals("")) {
                ViewGroup decorView = (ViewGroup) mActivity.get().findViewById(android.R.id.content);
                View child = decorView.getChildAt(0);
                if (child != null){
                    child.setBackgroundColor(Color.WHITE);
                }
            } else {
                if (mHandle != null) {
                    getImage(url);
                }
            }
        }
    }

    /**
     * Adds or clears FLAG_KEEP_SCREEN_ON on the Activity window, and does nothing once the
     * Activity is released.
     */
    private void setKeepScreenOn(boolean enabled) {
        Activity activity = mActivity.get();
        if (activity != null) {
            Window window = activity.getWindow();
            if (enabled) {
                window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            } else {
                window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        }
    }

    //弹出toast提示
    private void showToast(ToastBean bean) {
        // A null bean, from params that parse to nothing, shows no toast.
        if (bean == null) {
            return;
        }
        // A null duration becomes an empty string so the string switch does not throw; it then
        // matches no case and no toast appears.
        String duration = bean.getDuration() == null ? "" : bean.getDuration();
        switch (duration) {
            case LONG:
                ToastUtil.showToast(BBModuleManager.getContext(), bean.getContent(), Long_TIME);
                break;
            case SHORT:
                ToastUtil.showToast(BBModuleManager.getContext(), bean.getContent(), SHOW_TIME);
                break;
            case CUSTOM:
                // Picks the nearer of the two reference durations, and ties go to short. Example:
                // 3000 is 1000 from 2000 and 500 from 3500, so it gives a long toast. 2750 is 750
                // from each, so it gives a short one.
                if (Math.abs(bean.getDurationCustom() - SHOW_TIME) > Math.abs(bean.getDurationCustom() - Long_TIME)) {
                    ToastUtil.showLongToast(BBModuleManager.getContext(), bean.getContent());

                } else {
                    ToastUtil.showShortToast(BBModuleManager.getContext(), bean.getContent());
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Calls still waiting in the queue never get a reply. A download already running may still
        // post SET_IMAGE, which then finds no Activity and returns.
        if (mHandle != null) {
            mHandle.removeCallbacksAndMessages(null);
        }
        if (mActivity != null) {
            mActivity.clear();
        }
        // From here on, getVersion reports 1.
        send = null;
    }

    @Override
    public void onMethodCall(String method, String params, InvokeResult result) {
        // Each known name is answered later on the handler's thread. Unknown names, including
        // 'getCloudsInfo' at this level, end the call at once with finish and no reply value.
        switch (method) {
            case "getContainerInfo":
                sendMsgByWhatArgs(GET_CONTAINER_INFO, params, result);
                break;
            case "showToast":
                sendMsgByWhatArgs(SHOW_TOAST, params, result);
                break;
            case "setBackgroundImage":
                sendMsgByWhatArgs(SET_BACKGROUND_IMAGE, params, result);
                break;
            case "setKeepScreenOn":
                sendMsgByWhatArgs(SET_KEEP_SCREEN_ON, params, result);
                break;
            case "getHostInfo":
                sendMsgByWhatArgs(GET_HOST_INFO, params, result);
                break;
            default:
                result.finish();
        }
    }

    /**
     * Packs the params and the result into a MethodObject so handleMessage can parse the params
     * and reply.
     */
    protected void sendMsgByWhatArgs(int what, String params, InvokeResult result) {
        if (mHandle != null) {
            Message msg = mHandle.obtainMessage();
            msg.what = what;
            msg.obj = new MethodObject().setParams(params).setInvokeResult(result);
            mHandle.sendMessage(msg);
        }
    }

    @Override
    public int getVersion() {
        // Falls back to 1 when no host interface is attached, including after onDestroy.
        return send != null ? send.getVersion() : 1;
    }
}
