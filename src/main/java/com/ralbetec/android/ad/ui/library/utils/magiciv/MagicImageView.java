/*
 * An SVGA player view that loads .svga animations from http(s) URLs or from assets and ignores
 * results that arrive for an outdated request. Each load stores its path under the KEY_RAW_URL
 * tag, and the ParseCompletion callbacks compare their own path with that tag before drawing or
 * reporting failure. For remote files, the view resizes itself from a size=WxH query parameter
 * once layout has run. When a load cannot start, it restores the layout size it first saved in
 * view tags. Config installs an HTTP response cache and switches SVGA logging once per process.
 */
package com.ralbetec.android.ad.ui.library.utils.magiciv;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.net.http.HttpResponseCache;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.opensource.svgaplayer.utils.log.SVGALogger;
import com.ralbetec.android.ad.ui.library.R;
import com.ralbetec.android.ad.ui.library.utils.magiciv.callback.LoadCallback;
import com.ralbetec.android.base.BBModuleManager;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.MalformedURLException;
import java.net.URL;

public class MagicImageView extends SVGAImageView implements IImageView {
    //保存当前加载地址的tag key
    private static final int KEY_RAW_URL = -671018015;
    private boolean isUsedInRecyclerView = false;
    private int placeholderResId = 0;
    private int errorPlaceholderResId = 0;
    private boolean isUseSelectableEffect = false;
    private static final String TAG = "MagicImageView";
    private boolean wasAnimatingWhenDetached = true;

    public MagicImageView(@NonNull Context context) throws MalformedURLException {
        super(context);

        init(null);
    }

    public MagicImageView(@NonNull Context context, @Nullable AttributeSet attrs) throws MalformedURLException {
        super(context, attrs);

        init(attrs);
    }

    public MagicImageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) throws MalformedURLException {
        super(context, attrs, defStyleAttr);

        init(attrs);
    }

    /**
     * Reads the intended content size from the URL, fits it to the view's original layout mode,
     * and then writes it into the current LayoutParams.
     */
    private void dynamicSetViewSize(String svgaUrl) {
        int width = 0, height = 0;
        String widthheight = "";
        Uri uri=Uri.parse(svgaUrl);
        widthheight= uri.getQueryParameter("size");
        //从url的size参数（如 size=120x120）解析宽高
        if(!TextUtils.isEmpty(widthheight)) {
            // For size=120X120, lowercasing before the split gives ["120","120"]. Any other shape,
            // or a number that fails to parse, leaves the size at 0, and the method then restores
            // the saved size.
            String[] list = widthheight.toLowerCase().split("x");
            if(list!=null&&list.length==2) {
                try {
                    width = Integer.parseInt(list[0]);
                    height = Integer.parseInt(list[1]);
                } catch (NumberFormatException e) {
                    width = 0;
                    height = 0;
                }
            }
        }
        //只有正确解析出宽高，才进行操作;
        if(width>0&&height>0){
            int layoutWidth, layoutHeight;
            ViewGroup.LayoutParams layoutParams = getLayoutParams();

            layoutWidth = layoutParams.width;
            layoutHeight = layoutParams.height;
            //先保存view自身原始布局宽高
            if(getTag(R.id.tag_miv_layout_w) != null){
                layoutWidth = ((int) getTag(R.id.tag_miv_layout_w));
                layoutHeight = ((int) getTag(R.id.tag_miv_layout_h));
            }else{
                setTag(R.id.tag_miv_layout_w, layoutWidth);
                setTag(R.id.tag_miv_layout_h, layoutHeight);
            }

            if(ViewGroup.LayoutParams.WRAP_CONTENT == layoutWidth && ViewGroup.LayoutParams.WRAP_CONTENT == layoutHeight){
                //确保宽高均不超过屏幕
                DisplayMetrics displayMetrics = new DisplayMetrics();
                ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(displayMetrics);
                int maxWidth = displayMetrics.widthPixels,
                        maxHeight = displayMetrics.heightPixels;
                // Scales to fit the screen while keeping the aspect ratio. On a 1080x1920 screen,
                // 2160x1080 becomes 1080x540. For 500x4000, fitting the width gives a height of
                // 8640, so it refits by height to 240x1920.
                if(width>maxWidth||height> maxHeight){
                    int tempWidth = width*maxWidth/width;
                    int tempHeight = maxWidth*height/width;
                    if(tempHeight>maxHeight){
                        tempWidth = width*maxHeight/height;
                        tempHeight = maxHeight*height/height;
                    }
                    width = tempWidth;
                    height = tempHeight;
                }
            }else if(ViewGroup.LayoutParams.WRAP_CONTENT == layoutWidth){
                // Keeps the measured height and derives the width from the aspect ratio. With a
                // measured height of 300 and size=200x100, the result is 600x300.
                int mHeight = getMeasuredHeight();
                width = width*mHeight/height;
                height = mHeight*height/height;
            }else if(ViewGroup.LayoutParams.WRAP_CONTENT == layoutHeight){
                // Keeps the measured width and derives the height. The temp variable holds the new
                // width so that the height is still computed from the original width.
                int mWidth = getMeasuredWidth();
                int tempWidth = width*mWidth/width;
                height = mWidth*height/width;
                width = tempWidth;
            }else {
                int mWidth = getMeasuredWidth(), mHeight = getMeasuredHeight();
                // With both dimensions fixed, a measured size wins. If only one side has been
                // measured, the other side follows the aspect ratio of the URL size.
                if(mWidth > 0&&mHeight>0){
                    width = mWidth;
                    height = mHeight;
                }else if(mWidth<=0){
                    width = width*mHeight/height;
                    height = mHeight*height/height;
                }else {
                    int tempWidth = width*mWidth/width;
                    height = mWidth*height/width;
                    width = tempWidth;
                }
            }
            layoutParams.width = width;
            layoutParams.height = height;
            //通过切换可见性刷新布局
            setVisibility(GONE);
            setVisibility(VISIBLE);
        } else {
            revertOriginLayoutParams();
        }
    }

    /**
     * Applies the XML attributes. Each option is changed only when its attribute is present, so
     * the field defaults and the library defaults hold otherwise.
     */
    private void init(@Nullable AttributeSet attrs) {
        TypedArray attr1 = getContext()
                .obtainStyledAttributes(attrs, R.styleable.MagicImageView);
        if (attr1.hasValue(R.styleable.MagicImageView_inRecyclerView)) {
            isUsedInRecyclerView = attr1.getBoolean(R.styleable.MagicImageView_inRecyclerView, false);
            // Inside a RecyclerView, the drawable is not cleared on stop or detach, so
            // onAttachedToWindow can restart the same animation when the row is reused.
            setClearsAfterStop(!isUsedInRecyclerView);
            setClearsAfterDetached(!isUsedInRecyclerView);
        }
        if (attr1.hasValue(R.styleable.MagicImageView_placeholder)) {
            placeholderResId = attr1
                    .getResourceId(R.styleable.MagicImageView_placeholder, 0);
        }
        if (attr1.hasValue(R.styleable.MagicImageView_errorPlaceholder)) {
            errorPlaceholderResId = attr1
                    .getResourceId(R.styleable.MagicImageView_errorPlaceholder, 0);
        }

        if (attr1.hasValue(R.styleable.MagicImageView_useSelectableEffect)) {
            isUseSelectableEffect
                    = attr1.getBoolean(R.styleable.MagicImageView_useSelectableEffect, false);
            if (isUseSelectableEffect) {
                TypedValue outValue = new TypedValue();
                // Resolves the theme's selectableItemBackground to a resource id, then reads that
                // resource as a drawable and sets it as the foreground touch feedback.
                getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);
                int[] attrs2 = new int[]{
                        android.R.attr.selectableItemBackground
                };
                TypedArray typedArray = getContext().getTheme().obtainStyledAttributes(outValue.resourceId, attrs2);
                Drawable selectable = typedArray.getDrawable(0);
                typedArray.recycle();
                setForeground(selectable);
            }
        }

        attr1.recycle();
    }

    @Override
    public void setImageResource(int resId) {
        // Any explicit image replaces the animation, so the running SVGA is stopped and cleared
        // first. ParseCompletion.onComplete also passes through setImageDrawable, which is why it
        // restarts the animation afterwards.
        stopAnimation(true);
        super.setImageResource(resId);
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        stopAnimation(true);
        super.setImageBitmap(bitmap);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        stopAnimation(true);
        super.setImageDrawable(drawable);
    }

    private boolean loadImageBy(String filePath,LoadCallback loadCallback,
                                SVGAParser.PlayCallback playCallback) {
        return loadImageBy(filePath, new ParseCompletion(
                MagicImageView.this, filePath, loadCallback), playCallback);
    }

    //加载未能开始时（路径为空、不是.svga或地址无效），恢复原始的尺寸
    private void revertOriginLayoutParams() {
        // Returns early when no size has ever been saved, meaning dynamicSetViewSize never resized
        // this view.
        if((Integer) getTag(R.id.tag_miv_layout_w) == null) return;
        //恢复view自身原始布局宽高
        ViewGroup.LayoutParams layoutParams = getLayoutParams();

        layoutParams.width = ((int) getTag(R.id.tag_miv_layout_w));
        layoutParams.height = ((int) getTag(R.id.tag_miv_layout_h));
        //通过切换可见性刷新布局
        setVisibility(GONE);
        setVisibility(VISIBLE);
    }

    /**
     * 使用调用方传入的解析回调加载.svga文件，加载未能开始时恢复原始尺寸
     * @Param: [filePath, parseCompletion, playCallback]
     * @Return: void
     */
    @Override
    public void loadOriginSvgaMethod(String filePath,
                 SVGAParser.ParseCompletion parseCompletion,
                 SVGAParser.PlayCallback playCallback) {
        // There is no onFail call here because failure reporting belongs to the caller's own
        // ParseCompletion.
        if (!loadImageBy(filePath, parseCompletion, playCallback)) {
            revertOriginLayoutParams();
        }
    }

    @Override
    public void setPlaceholder(@DrawableRes int placeholderResId) {
        this.placeholderResId = placeholderResId;
    }

    @Override
    public void setErrorPlaceholder(@DrawableRes int errorPlaceholderResId) {
        this.errorPlaceholderResId = errorPlaceholderResId;
    }

    @Override
    public void setUsedInRecyclerView(boolean usedInRecyclerView) {
        isUsedInRecyclerView = usedInRecyclerView;
        setClearsAfterStop(!isUsedInRecyclerView);
        setClearsAfterDetached(!isUsedInRecyclerView);
    }

    @Override
    public void load(String filePath) {
        load(filePath, null);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts playback when the view is reattached, for example after RecyclerView recycling.
        startAnimation();
    }

    /**
     * Holds the view weakly so that a slow download or parse does not keep a discarded view alive.
     */
    private static class ParseCompletion implements SVGAParser.ParseCompletion {
        private WeakReference<MagicImageView> weakRef;
        private String filePath;
        private LoadCallback loadCallback;

        ParseCompletion(MagicImageView imageImageView, String filePath, LoadCallback loadCallback) {
            weakRef = new WeakReference<>(imageImageView);
            this.filePath = filePath;
            this.loadCallback = loadCallback;
        }

        private SVGAImageView getRef() {
            return weakRef == null ? null : weakRef.get();
        }

        @Override
        public void onComplete(@NonNull SVGAVideoEntity videoItem) {
            if(getRef()==null) return;
            String realPath = ((String) getRef().getTag(KEY_RAW_URL));
            // Draws only if this request is still the view's latest one. A later load, even with
            // an empty path, has already replaced the tag, so a late result is dropped.
            if (filePath.equals(realPath)) {
                SVGADrawable drawable = new SVGADrawable(videoItem);
                getRef().setImageDrawable(drawable);
                // startAnimation runs after setImageDrawable because the override of that method
                // stops the animation.
                getRef().startAnimation();
            }
        }

        @Override
        public void onError() {
            if(getRef() == null || getRef().getTag(KEY_RAW_URL) == null) return;
            String realPath = ((String) getRef().getTag(KEY_RAW_URL));

            // A failure for a superseded path is dropped silently, just as a late success is.
            if(!filePath.equals(realPath)) return;

            if(loadCallback != null) loadCallback.onFail(filePath);
        }

    }

    @Override
    public void load(String filePath, final LoadCallback loadCallback) {
        // A load that cannot start is reported synchronously through onFail, with the original
        // size restored. Errors that happen after decoding starts arrive through
        // ParseCompletion.onError.
        if (!loadImageBy(filePath, loadCallback, null)) {
            revertOriginLayoutParams();

            if (loadCallback != null) {
                loadCallback.onFail(filePath);
            }
        }
    }

    @Override
    public void load(String filePath, LoadCallback loadCallback,
                     SVGAParser.PlayCallback playCallback) {
        if (!loadImageBy(filePath, loadCallback, playCallback)) {
            revertOriginLayoutParams();

            if (loadCallback != null) {
                loadCallback.onFail(filePath);
            }
        }
    }

    /**
     * Returns true once decoding has been handed to SVGAParser. It returns false for an empty
     * path, a path without .svga, or a malformed URL.
     */
    private boolean loadImageBy(String filePath, SVGAParser.ParseCompletion parseCompletion,
                                SVGAParser.PlayCallback playCallback) {

        // The tag is set before any validation so that every call, including a failing one,
        // invalidates callbacks still pending from earlier loads.
        setTag(KEY_RAW_URL,  filePath);

        if (TextUtils.isEmpty(filePath)) {
            return false;
        }
        // The check uses contains rather than endsWith, so URLs that have a query string after the
        // extension, such as ?size=..., are accepted.
        if (filePath.toLowerCase().contains(".svga") ) {
            SVGAParser parser = new SVGAParser(BBModuleManager.getContext());
            try {
                if (filePath.startsWith("http://") || filePath.startsWith("https://")) {
                    // The resize is posted so that it runs after layout, when measured sizes
                    // exist. It is skipped if another load has replaced the tag in the meantime.
                    post(() -> {
                        if (filePath.equals(getTag(KEY_RAW_URL))) dynamicSetViewSize(filePath);
                    });

                    final URL url = new URL(filePath);
                    parser.decodeFromURL(url, parseCompletion, playCallback);
                } else {
                    // Asset files carry no size parameter, so any size left by a previous remote
                    // load is undone.
                    revertOriginLayoutParams();
                    parser.decodeFromAssets(filePath, parseCompletion, playCallback);
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
                return false;
            }
            return true;
        }
        return false;
    }


    public static class Config {
        private Context context;

        private Config(Context context) {
            this.context = context;
        }

        /**
         * The intended use is Config.use(context).setup(isDebug), called once before views start
         * loading.
         */
        public static Config use(Context context) {
            return new Config(context);
        }

        public void setup(boolean isDebug) {
            SVGALogger.setLogEnabled(isDebug);
            File httpCacheDir = new File(context.getCacheDir(), "http");
            try {
                // Installs a process-wide HttpResponseCache for HttpURLConnection, capped at 128
                // MiB (134,217,728 bytes) in cacheDir/http. If installation fails, the exception
                // is printed and setup carries on without a cache.
                HttpResponseCache.install(httpCacheDir, 1024 * 1024 * 128);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }


    }
}
