/*
 * SVGA image view that clips its drawing through a rounded-corner helper, can show the theme's
 * ripple as foreground, and coordinates playback with MagicHelper. Layout attributes read once in
 * the constructor can choose RecyclerView mode. That mode keeps frames after stop or detach and
 * makes the view follow MagicPlayEnableEvent posts while attached. Attaching starts the animation
 * unless the view is in RecyclerView mode, uses the helper and magic is inactive; detaching pauses
 * it. Parse results arrive through ParseCompletion, which installs the drawable only when the
 * view's svga_url tag still equals the parsed URL, then shows frame 0 or plays depending on
 * MagicHelper.
 */
package com.jalnoren.color.widgets.magiciv;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalnoren.R;
import com.jalnoren.color.utils.rxbus.KidsRxBus;
import com.jalnoren.color.utils.rxbus.event.MagicPlayEnableEvent;
import com.jalnoren.color.widgets.magiciv.callback.LoadCallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.ralbetec.jalnoren.autolayout.helper.AutoRoundViewHelper;

import io.reactivex.functions.Consumer;

import java.lang.ref.WeakReference;
import java.net.MalformedURLException;

/**
 * Description : 带魔法的ImageView
 *
 */
public class MagicImageView extends SVGAImageView implements IImageView {

    // 是否用于RecyclerView中
    private boolean usedInRecyclerView = false;

    // 是否启用波纹点击效果
    private boolean useSelectableEffect = false;

    private boolean autoStart = true;

    /**
     * When false, the view ignores MagicPlayEnableEvent and MagicHelper's active state when
     * deciding whether to play.
     */
    private boolean magicHelperEnabled = true;

    // SVGA地址
    private String currentSvgaUrl;

    private AutoRoundViewHelper roundHelper = new AutoRoundViewHelper();

    public MagicImageView(@NonNull Context context) throws MalformedURLException {
        this(context, null);
    }

    public MagicImageView(@NonNull Context context, @Nullable AttributeSet attrs) throws MalformedURLException {
        this(context, attrs, 0);
    }

    public MagicImageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) throws MalformedURLException {
        super(context, attrs, defStyleAttr);
        // Rounded-corner settings come from the same attributes; the radius can later be changed
        // through setRound.
        roundHelper.initFromAttributes(this, attrs);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.MagicImageView);
        // The clear flags change only when the attribute is present; otherwise the SVGAImageView
        // defaults stay in place.
        if (typedArray.hasValue(R.styleable.MagicImageView_inRecyclerView)) {
            usedInRecyclerView = typedArray.getBoolean(R.styleable.MagicImageView_inRecyclerView, false);
            // 如果是在RecyclerView中使用，则停止或者销毁时不清理
            setClearsAfterStop(!usedInRecyclerView);
            setClearsAfterDetached(!usedInRecyclerView);
        }
        if (typedArray.hasValue(R.styleable.MagicImageView_useSelectableEffect)) {
            useSelectableEffect = typedArray.getBoolean(R.styleable.MagicImageView_useSelectableEffect, false);
            if (useSelectableEffect) {
                //获取并设置点击波纹
                TypedValue typedValue = new TypedValue();
                // Resolves the theme's selectableItemBackground to a resource id, then reads the
                // drawable from that style for use as the ripple foreground.
                getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground, typedValue, true);
                int[] attribute = new int[]{android.R.attr.selectableItemBackground};
                TypedArray array = getContext().getTheme().obtainStyledAttributes(typedValue.resourceId, attribute);
                Drawable drawable = array.getDrawable(0);
                array.recycle();
                setForeground(drawable);
            }
        }
        // Recycled on every path, including when neither attribute is present.
        typedArray.recycle();
    }

    @Override
    public void draw(Canvas canvas) {
        if (roundHelper != null) {
            // Clipping before super.draw bounds everything drawn after it, the foreground
            // included, to the rounded shape.
            roundHelper.clipCanvas(canvas);
        }
        super.draw(canvas);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Only a RecyclerView item that uses the helper skips the start while magic is inactive;
        // every other view starts on attach.
        if (usedInRecyclerView && magicHelperEnabled && !MagicHelper.getInstance().isMagicActive()) {
            //not start animation
        } else {
            startAnimation();
        }
        // 注册魔法状态变化监听
        if (usedInRecyclerView) {
            // Registered on each attach and removed on detach, so the subscription lives only
            // while the view is attached; events arrive on the main thread.
            KidsRxBus.subscribeTypeOnMain(this, MagicPlayEnableEvent.class, (Consumer<MagicPlayEnableEvent>) event -> onMagicPlayEnable(event));
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Pauses rather than stops, so the current frame remains for when the view comes back.
        pauseAnimation();
        if (usedInRecyclerView) {
            KidsRxBus.unregister(this);
        }
    }

    /** 根据魔法状态播放动画或显示静帧 */
    private void onMagicPlayEnable(MagicPlayEnableEvent event) {
        // A view opted out of the helper keeps whatever playback it already has.
        if (!magicHelperEnabled) {
            return;
        }
        //允许播放
        if (event.enabled) {
            playSvgaFrame();
        } else {
            // 显示静帧
            showStillFrame();
        }
    }

    /**
     * Static accessor the inner ParseCompletion uses to read the owner's flag.
     */
    static boolean isMagicHelperEnabled(MagicImageView view) {
        return view.magicHelperEnabled;
    }

    public String getCurrentSvgaUrl() {
        return currentSvgaUrl;
    }


    /**
     * Steps to the drawable's current frame without playing, which freezes the image; has no
     * effect unless an SVGADrawable is set.
     */
    public void showStillFrame() {
        Drawable drawable = getDrawable();
        if (drawable instanceof SVGADrawable) {
            //静态帧
            stepToFrame(((SVGADrawable) drawable).getCurrentFrame(), false);
        }
    }

    /**
     * Resumes play from the current frame rather than from the start.
     */
    public void playSvgaFrame() {
        Drawable drawable = getDrawable();
        if (drawable instanceof SVGADrawable) {
            stepToFrame(((SVGADrawable) drawable).getCurrentFrame(), true);
        }
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        // Each setter stops the running animation with clearing before the new image takes over;
        // ParseCompletion's own setImageDrawable call goes through this path too.
        stopAnimation(true);
        super.setImageBitmap(bm);
    }

    @Override
    public void setImageResource(int resId) {
        stopAnimation(true);
        super.setImageResource(resId);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        stopAnimation(true);
        super.setImageDrawable(drawable);
    }

    /**
     * Changes only the flags; the event subscription and the start decision follow the new mode
     * from the next attach.
     */
    public void setUsedInRecyclerView(boolean usedInRecyclerView) {
        this.usedInRecyclerView = usedInRecyclerView;
        setClearsAfterStop(!usedInRecyclerView);
        setClearsAfterDetached(!this.usedInRecyclerView);
    }

    public void setRound(float radius) {
        if (roundHelper != null) {
            roundHelper.setRadiusAll(radius);
        }
    }

    /**
     * Takes effect for the next attach, event or parse result; it does not start or stop playback
     * itself.
     */
    public void setMagicHelperEnable(boolean enable) {
        magicHelperEnabled = enable;
    }

    /**
     * Holds the target view weakly, so a pending parse does not keep a discarded view alive; url
     * and callback identify the request and receive its outcome.
     */
    private class ParseCompletion implements SVGAParser.ParseCompletion {
        private WeakReference viewRef;
        MagicImageView owner;
        private String url;
        private LoadCallback callback;

        private SVGAImageView getView() {
            return (SVGAImageView) viewRef.get();
        }

        @Override
        public void onComplete(SVGAVideoEntity videoItem) {
            if (getView() != null) {
                Object viewUrl = getView().getTag(R.id.svga_url);
                // Stale results are dropped: if the view has since been tagged with another URL,
                // nothing is installed and no callback fires. TextUtils.equals also treats a
                // missing tag as a mismatch unless url is null too.
                if (TextUtils.equals(url, (String) viewUrl)) {
                    SVGADrawable drawable = new SVGADrawable(videoItem);
                    // Copies the view's scale type so the new drawable is laid out like the image
                    // it replaces.
                    drawable.setScaleType(getView().getScaleType());
                    getView().setImageDrawable(drawable);
                    // Mirrors onAttachedToWindow without the RecyclerView check: with the helper
                    // on and magic inactive, the view freezes on frame 0.
                    if (isMagicHelperEnabled(owner) && !MagicHelper.getInstance().isMagicActive()) {
                        //直接显示静态帧
                        getView().stepToFrame(0, false);
                    } else {
                        getView().startAnimation();
                    }
                    if (callback != null) {
                        callback.onSuccess(url);
                    }
                }
            }
        }

        @Override
        public void onError() {
            if (getView() != null) {
                Object viewUrl = getView().getTag(R.id.svga_url);
                // Here url must be non-null, since equals is called on it; a missing tag fails the
                // match and the failure callback is skipped.
                if (url.equals((String) viewUrl)) {
                    if (callback != null) {
                        callback.onFail(url);
                    }
                }
            }
        }
    }
}
