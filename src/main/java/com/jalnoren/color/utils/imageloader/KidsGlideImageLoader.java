/*
 * Central image loading on top of Glide, and holder of the global PAG animation state. Each public
 * loadImage or loadTarget overload reaches a final overload. That overload picks a static or
 * animated URL with chooseUrl, then asks KidsImageCacheUtil for a cached local file. The
 * main-thread callback calls loadIntoView or loadIntoTarget, which build the request in
 * buildRequest with logging and the optional callback. initPag must run first: until its
 * background task finishes, isPagEnabled returns false and PAG URLs fall back to the static URL.
 */
package com.jalnoren.color.utils.imageloader;

import org.apache.commons.lang3.ObjectUtils;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.jalnoren.color.utils.KidsAppUtil;
import com.jalnoren.color.utils.KidsToastUtil;
import com.jalnoren.color.utils.UIUtil;
import com.jalnoren.color.utils.imageloader.glide.IImageLog;
import com.jalnoren.color.utils.imageloader.glide.KidsImageTarget;
import com.jalnoren.color.utils.log.KidsLogTag;
import com.jalnoren.color.utils.log.KidsLogUtil;
import com.jalnoren.color.utils.thread.KidsThreadUtil;
import com.jalnoren.color.widgets.magiciv.MagicHelper;
import com.jalnoren.color.widgets.pag.PagView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.MemoryCategory;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.jalnoren.base.BBHelper;

import java.io.File;

public class KidsGlideImageLoader implements IImageLog {
    /**
     * Glide memory options; they take part in the memory cache key only, and the size keys default
     * to 0.
     */
    public static Option fileModelKey = Option.memory("kids_image_file_model_key");
    public static Option widthKey = Option.memory("kids_image_size_width_key", 0);
    public static Option heightKey = Option.memory("kids_image_size_height_key", 0);

    //pag so预加载
    public static volatile boolean pagInitialized =
            false;
    /**
     * Stays null until initPag has read the system animation scale.
     */
    private static Boolean animationsEnabled;
    /**
     * Filled lazily by isPagEnabled and never reset, so later changes to the system setting are
     * not seen.
     */
    private static Boolean pagAnimationsEnabled;

    public static void initPag() {
        KidsThreadUtil.executeOnKidsPool(() -> {
            // Building a PagView here only triggers loading of the native library; the instance is
            // not kept.
            new PagView(BBModuleManager.getContext());
            // Set before the preload because preloadGuidePagView returns early unless
            // isPagEnabled, which needs this flag.
            pagInitialized = true;
            KidsPagViewHelper.preloadGuidePagView();
            // The system animator duration scale, with 1 if unset; a scale of 0 means animations
            // are turned off.
            float sysScale = Settings.Global.getFloat(BBHelper.getContext().getContentResolver(), "animator_duration_scale", 1);
            animationsEnabled = sysScale > 0;
            //Button MagicIv 全局开关
            MagicHelper.getInstance().setCloseDrawAnim(sysScale < 1);
        }, "InitPagSo");
    }

    public static boolean isAnimationEnabled() {
        // Returns false while initPag has not finished.
        return ObjectUtils.defaultIfNull(animationsEnabled, false);
    }

    public static void clearMemory2(Context context) {
        // Glide only allows clearMemory on the main thread; any exception is printed and ignored.
        try {
            Glide.get(context).clearMemory();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Holder idiom: the singleton is created on the first getInstance call, and JVM class
     * initialization makes that thread-safe.
     */
    private static final class Holder {
        private static final KidsGlideImageLoader instance = new KidsGlideImageLoader();

        static KidsGlideImageLoader getInstance() {
            return instance;
        }
    }

    public static KidsGlideImageLoader getInstance() {
        return KidsGlideImageLoader.Holder.getInstance();
    }

    /**
     * Shared base options with HIGH priority. Overloads clone it before adding placeholders so
     * this instance is not changed.
     */
    private static final RequestOptions defaultOptions = new RequestOptions().priority(Priority.HIGH);

    /**
     * Returns animUrl only if the device is high performance, animUrl ends in .gif, .svga or .pag,
     * and it is not a .pag while PAG is off. For example, ("a.png", "b.pag", true) gives "a.png"
     * while PAG is disabled, and ("a.png", "b.gif", true) gives "b.gif". A null animUrl is stopped
     * by isAnimatedImage before toLowerCase runs.
     */
    private String chooseUrl(String url, String animUrl, boolean highPerformanceDevice) {
        if (!highPerformanceDevice
                || !isAnimatedImage(animUrl)
                || (!isPagEnabled() && animUrl.toLowerCase().endsWith(".pag"))
        ) {
            return url;
        }
        return animUrl;
    }

    /**
     * 设置 RequestBuilder 和 监听请求结果
     */
    private RequestBuilder buildRequest(View view, String modelUrl, KidsImageLoadCallback callBack) {
        // Glide.with(view) ties the request to the lifecycle of the view's host.
        RequestBuilder<Drawable> builder = Glide.with(view).load(modelUrl);
        // Timing starts after the cache check, when the request is built.
        long startTime = System.currentTimeMillis();
        KidsLogUtil.debug(KidsLogTag.ImageLoad, "【加载】start url = %s", modelUrl);
        return builder.listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
                // Failure cost is logged in milliseconds.
                long cost = System.currentTimeMillis() - startTime;
                if (e != null) {
                    KidsLogUtil.error(KidsLogTag.ImageLoad, "【加载】失败: %s cost: %s url = %s", Log.getStackTraceString(e.fillInStackTrace()), cost, modelUrl);
                } else {
                    KidsLogUtil.error(KidsLogTag.ImageLoad, "【加载】失败: %s cost: %s url = %s", Log.getStackTraceString(e), cost, modelUrl);
                }
                if (callBack != null) {
                    callBack.onLoadFailed(new KidsImageLoadException(modelUrl, e));
                }
                // Returning false lets Glide go on with its default handling, such as showing the
                // error drawable.
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                // Success cost is whole seconds, for example 1500 ms logs as 1.
                long cost = (System.currentTimeMillis() - startTime) / 1000;
                // Only bitmap results are logged; other drawables skip the log but still reach the
                // callback.
                if (resource instanceof BitmapDrawable) {
                    Bitmap bitmap = ((BitmapDrawable) resource).getBitmap();
                    KidsLogUtil.debug(KidsLogTag.ImageLoad, "【加载】耗时(仅参考): %s, 数据源 = %s, width = %s, height = %s, url = %s bitmapConfig = %s",
                            cost, dataSource, resource.getIntrinsicWidth(),
                            resource.getIntrinsicHeight(), modelUrl, bitmap.getConfig());
                }
                if (callBack != null) {
                    // When a cached file was used, the result carries its local path, not the
                    // remote URL.
                    callBack.onLoadSuccess(new KidsImageLoadResult(modelUrl));
                }
                return false;
            }
        });
    }

    /**
     * 低端机型降低glide的内存缓存级别
     */
    public static void setLowMemoryCategory(Context context) {
        // Posted to the main thread. The memory category changes only on low-level phones and is
        // otherwise left as it is.
        KidsThreadUtil.postToMainThread(() -> {
            Glide glide = Glide.get(context.getApplicationContext());
            if (UIUtil.isLowPhoneLevel()) {
                glide.setMemoryCategory(MemoryCategory.LOW);
            }
        });
    }

    public static boolean isLowMemoryDevice() {
        return UIUtil.isLowPhoneLevel();
    }

    public static boolean isAnimatedImage(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        // Case-insensitive suffix check. For example, "A.GIF" matches, but "a.gif?x=1" does not.
        return url.toLowerCase().endsWith(".gif") || url.toLowerCase().endsWith(".svga")
                || url.toLowerCase().endsWith(".pag");
    }

    /**
     * pag开关
     */
    public static boolean isPagEnabled() {
        if (!pagInitialized) {
            return false;
        }
        // When this flag is off, PAG counts as enabled whatever the animation scale is.
        if (!KidsAppUtil.getFlagF()) {
            return true;
        }
        if (pagAnimationsEnabled == null) {
            // Read once and cached; a scale of 0 disables PAG from then on.
            float sysScale = Settings.Global.getFloat(BBHelper.getContext().getContentResolver(),
                    "animator_duration_scale", 1);
            pagAnimationsEnabled = sysScale > 0;
        }
        return pagAnimationsEnabled;
    }

    private void loadIntoView(ImageView view, String modelUrl, KidsImageLoadCallback callBack,
                              RequestOptions options, File file) {
        try {
            Context context = view.getContext();
            // Skips the load when the host activity is finishing or destroyed. Glide rejects loads
            // for destroyed activities, and no callback fires in this case.
            if (context instanceof Activity
                    && (((Activity) context).isFinishing()
                    || ((Activity) context).isDestroyed())) {
                return;
            }
            // A cached local file takes priority over the network URL.
            String url = file != null ? file.getAbsolutePath() : modelUrl;
            RequestBuilder builder = buildRequest(view, url, callBack);
            (options != null ? builder.apply(options) : builder.apply(defaultOptions)).into(view);
        } catch (Exception exception) {
            // Any exception is reported and turned into a failure callback that carries the
            // original URL.
            KidsLogUtil.reportException(exception, false);
            if (callBack != null) {
                callBack.onLoadFailed(new KidsImageLoadException(modelUrl, exception));
            }
        }
    }

    private void loadIntoTarget(KidsImageTarget target, String modelUrl,
                                KidsImageLoadCallback callBack, RequestOptions options, File file) {
        try {
            Context context = target.getView().getContext();
            if (context instanceof Activity
                    && (((Activity) context).isFinishing()
                    || ((Activity) context).isDestroyed())) {
                return;
            }
            String url = file != null ? file.getAbsolutePath() : modelUrl;

            RequestBuilder builder = buildRequest(target.getView(),
                    url,
                    callBack);
            if (options == null) {
                // Cloned so that the crop transform below does not change the shared defaults.
                options = defaultOptions.clone();
            }
            // The transform follows the target's scale type; any type other than CENTER_CROP gets
            // fitCenter.
            if (target.getScaleType() == ImageView.ScaleType.CENTER_CROP) {
                options = options.centerCrop();
            } else {
                options = options.fitCenter();
            }
            builder.apply(options).into(target);
        } catch (Exception exception) {
            KidsLogUtil.logException(exception);
            if (callBack != null) {
                callBack.onLoadFailed(new KidsImageLoadException(modelUrl, exception));
            }
        }
    }

    public void loadImage(ImageView view, String url) {
        loadImage(view, url, null);
    }

    public void loadImage(ImageView view, String url, String imgAnimUrl) {
        loadImage(view, url, imgAnimUrl, 0);
    }

    public void loadImage(ImageView view, String url, String imgAnimUrl, int emptyDrawableId) {
        loadImage(view, url, imgAnimUrl, emptyDrawableId, true);
    }

    public void loadImage(ImageView view, String url, String imgAnimUrl,
                          int emptyDrawableId, boolean highPerformanceDevice) {
        // An id of 0 means no placeholder, and null options make loadIntoView use the defaults.
        loadImage(view, url, imgAnimUrl, highPerformanceDevice, emptyDrawableId == 0 ? null :
                defaultOptions.clone().placeholder(emptyDrawableId).error(emptyDrawableId));
    }

    /**
     * 加载图片
     */
    public void loadImage(ImageView view, String imageUrl, String imgAnimUrl,
                          boolean highPerformanceDevice, RequestOptions options) {
        loadImage(view, imageUrl, imgAnimUrl, highPerformanceDevice, options, null);
    }

    public void loadImage(ImageView view, String imageUrl, String imgAnimUrl,
                          boolean highPerformanceDevice, RequestOptions options, KidsImageLoadCallback callBack) {
        if (view == null) {
            return;
        }
        String loadUrl = chooseUrl(imageUrl, imgAnimUrl, highPerformanceDevice);
        // The actual load runs later, on the main thread, once the cache check calls back.
        KidsImageCacheUtil.checkFileExists(loadUrl, file -> loadIntoView(view, loadUrl, callBack, options, file));
    }

    /**
     * 加载图片
     */
    public void loadTarget(KidsImageTarget imageTarget,
                           String imageUrl, String imgAnimUrl, int emptyDrawableId) {
        // Device tier comes from MagicHelper rather than from the caller.
        loadTarget(imageTarget, imageUrl, imgAnimUrl, emptyDrawableId, MagicHelper.getInstance().isHighEndDevice());
    }

    /**
     * 加载图片
     */
    public void loadTarget(KidsImageTarget imageTarget, String imageUrl,
                           String imgAnimUrl, int emptyDrawableId, boolean highPerformanceDevice) {
        loadTarget(imageTarget, imageUrl, imgAnimUrl, highPerformanceDevice,
                emptyDrawableId == 0 ? null : defaultOptions.clone().placeholder(emptyDrawableId)
                        .error(emptyDrawableId));
    }

    public void loadTarget(KidsImageTarget imageTarget, String imageUrl, String imgAnimUrl,
                           boolean highPerformanceDevice, RequestOptions options) {
        loadTarget(imageTarget, imageUrl, imgAnimUrl, highPerformanceDevice, options, null);
    }

    /**
     * 加载图片
     */
    public void loadTarget(KidsImageTarget imageTarget, String imageUrl, String imgAnimUrl,
                           boolean highPerformanceDevice, RequestOptions options, KidsImageLoadCallback callBack) {
        if (imageTarget == null) {
            return;
        }
        String loadUrl = chooseUrl(imageUrl, imgAnimUrl, highPerformanceDevice);
        // Toast shown only when flag F is on, for a .pag URL on a target view that uses a software
        // layer.
        if (KidsAppUtil.getFlagF()
                && !TextUtils.isEmpty(loadUrl)
                && loadUrl.toLowerCase().endsWith(".pag")
                //View使用软件绘制层，硬件加速关闭
                && imageTarget instanceof View
                && ((View) imageTarget).getLayerType() == View.LAYER_TYPE_SOFTWARE) {
            KidsToastUtil.showShortToast("Pag可能加载失败，请检查是否打开软件加速功能");
        }
        KidsImageCacheUtil.checkFileExists(loadUrl, file -> loadIntoTarget(imageTarget, loadUrl, callBack, options, file));
    }

    /**
     * 加载图片，低内存设备使用 RGB_565
     */
    public void loadTargetWithSize(KidsImageTarget imageTarget, String imageUrl, String imgAnimUrl,
                                   int emptyDrawableId, KidsImageLoadCallback callBack) {
        // Example: with id 0 on a low-memory device, the options become a defaults clone with
        // RGB_565. With id 0 on other devices they stay null.
        RequestOptions requestOptions = null;
        if (emptyDrawableId != 0) {
            requestOptions = defaultOptions.clone().placeholder(emptyDrawableId).error(emptyDrawableId);
        }
        // On a low-memory device RGB_565 applies whether or not a placeholder id is given.
        if (isLowMemoryDevice()) {
            requestOptions = (requestOptions != null ? requestOptions : defaultOptions.clone())
                    .format(DecodeFormat.PREFER_RGB_565);
        }
        loadTarget(imageTarget, imageUrl, imgAnimUrl, MagicHelper.getInstance().isHighEndDevice(), requestOptions, callBack);
    }
}
