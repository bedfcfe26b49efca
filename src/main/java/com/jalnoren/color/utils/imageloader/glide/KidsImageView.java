/*
 * A frame layout that acts as an image-loading target and shows static images, GIFs, SVGA
 * animations and PAG animations, with rounded clipping. Static, GIF and SVGA content goes through
 * an inner SVGA-capable image view, and PAG content goes through a PAG view created only when
 * first needed; only one of the two is visible at a time. Loaded resources arrive through the
 * target callbacks, are stored in the drawable field and applied on a later UI-loop pass. Play and
 * pause calls, lifecycle callbacks, window attach and detach, and bus events all act on whichever
 * kind of drawable is stored. In list use, playback is gated by a tag checked against MagicHelper.
 */
package com.jalnoren.color.utils.imageloader.glide;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalnoren.R;
import com.jalnoren.android.magicimageview.drawable.PAGFileDrawable;
import com.jalnoren.color.utils.log.KidsLogUtil;
import com.jalnoren.color.utils.rxbus.KidsRxBus;
import com.jalnoren.color.utils.rxbus.event.MagicPlayEnableEvent;
import com.jalnoren.color.widgets.magiciv.MagicHelper;
import com.jalnoren.color.widgets.pag.PagView;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.transition.Transition;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.ralbetec.jalnoren.autolayout.helper.AutoRoundViewHelper;
import com.taldavex.magina.autolayout.widget.AutoFrameLayout;

import io.reactivex.functions.Consumer;

import java.net.MalformedURLException;

import org.libpag.PAGFile;
import org.libpag.PAGScaleMode;

public class KidsImageView extends AutoFrameLayout implements KidsImageTarget, IImageLog {

    /**
     * Inner view for every non-PAG resource; created in the constructor and kept for the life of
     * this view.
     */
    private final SVGAImageView imageView;
    private PagView pagView;
    /**
     * When true, playback starts only if MagicHelper allows this view's tag, and the view listens
     * for play-enable bus events while attached.
     */
    boolean                                              usedInRecyclerView = false;
    @Nullable
    private      Request                                 request;
    private final SizeDeterminer                         sizeDeterminer     = new SizeDeterminer(this);
    final AutoRoundViewHelper                            roundViewHelper    = new AutoRoundViewHelper();
    /**
     * Maps the integer kidsCompatScaleType attribute to a scale type by position, e.g. 6 gives
     * CENTER_CROP; values outside 0 to 7 leave the default.
     */
    private final static ImageView.ScaleType[]           scaleTypes         = {ImageView.ScaleType.MATRIX, ImageView.ScaleType.FIT_XY, ImageView.ScaleType.FIT_START, ImageView.ScaleType.FIT_CENTER, ImageView.ScaleType.FIT_END, ImageView.ScaleType.CENTER, ImageView.ScaleType.CENTER_CROP, ImageView.ScaleType.CENTER_INSIDE};
    /**
     * Last resource handed over by the loader or loadPagAsset; play, pause and dispatchDraw decide
     * what to do from its type.
     */
    private      Drawable                                drawable;
    /**
     * Key passed to MagicHelper.isPlayable and compared with event names; null or empty means the
     * view has no tag.
     */
    private      String                                  playEnableTag;
    /**
     * Layer type captured before rounding is set up, so rounding setup cannot leave a different
     * layer type behind.
     */
    int                                                  originalLayerType  = View.LAYER_TYPE_NONE;

    public KidsImageView(@NonNull Context context) throws MalformedURLException {
        this(context, null);
    }

    public KidsImageView(@NonNull Context context, @Nullable AttributeSet attrs) throws MalformedURLException {
        this(context, attrs, 0);
    }

    public KidsImageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) throws MalformedURLException {
        super(context, attrs, defStyleAttr);
        imageView = new FixSvgaImageView(context);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.KidsImageView);
        if (a.hasValue(R.styleable.KidsImageView_kidsInRecyclerView)){
            usedInRecyclerView = a.getBoolean(R.styleable.KidsImageView_kidsInRecyclerView, false);
        }
        imageView.setAdjustViewBounds(a.getBoolean(R.styleable.KidsImageView_kidsAdjustViewBounds, false));
        int index = a.getInt(R.styleable.KidsImageView_kidsCompatScaleType, -1);
        if (index >= 0 && index < scaleTypes.length) {
            setScaleType(scaleTypes[index]);
        }
        int res = a.getResourceId(R.styleable.KidsImageView_kidsSrc, 0);
        if (res != 0) {
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageResource(res);
        }
        a.recycle();
        // The layer type is read before the round helper runs, so any change the helper makes can
        // be undone just below.
        originalLayerType = getLayerType();
        roundViewHelper.initFromAttributes(this, attrs);
        if (getLayerType() != originalLayerType) {
            setLayerType(originalLayerType, null);
        }
        // The image view is added before any PAG view, so a PAG view added later sits above it in
        // drawing order.
        addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * Creates the PAG view once, fills the frame with it and copies the current scale type, since
     * setScaleType may have run before it existed.
     */
    private void ensurePagView() {
        if (pagView == null) {
            pagView = new PagView(getContext());
            addView(pagView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            setPagScaleWithScaleType(imageView.getScaleType());
        }
    }

    @Override
    public void setRequest(@Nullable Request request) {
        this.request = request;
    }

    @Nullable
    @Override
    public Request getRequest() {
        return request;
    }

    @Override
    public void onLoadCleared(@Nullable Drawable placeholder) {
        // The interface's default handling runs first; this view's own cleanup follows.
        KidsImageTarget.super.onLoadCleared(placeholder);
        log("KidsImageView#onLoadCleared placeholder = %s", placeholder);
        if (drawable != null) {
            if (drawable instanceof PAGFileDrawable) {

            } else if (drawable instanceof GifDrawable) {
                ((GifDrawable) drawable).stop();
            }
        }
        // Clearing the stored drawable stops later play calls from restarting the old content and
        // lets posted applies for it be dropped.
        drawable = null;
        if (pagView != null) {
            pagView.setVisibility(View.GONE);
            pagView.pause();
            pagView.blockFlush();
        }
        imageView.setVisibility(View.VISIBLE);
        imageView.stopAnimation(true);
    }

    @Override
    public void onLoadStarted(@Nullable Drawable placeholder) {
        li("KidsImageView#onLoadStarted placeholder = %s", placeholder);
        if (pagView != null) {
            pagView.setVisibility(View.GONE);
        }
        imageView.setVisibility(View.VISIBLE);
        imageView.stopAnimation(true);
        // The placeholder is set only when no resource is held, so a reload over an existing image
        // keeps showing that image.
        if (drawable == null) {
            imageView.setImageDrawable(placeholder);
        }
    }

    @Override
    public void onLoadFailed(@Nullable Drawable errorDrawable) {
        log("KidsImageView#onLoadFailed placeholder = %s", errorDrawable);
        if (pagView != null) {
            pagView.setVisibility(View.GONE);
        }
        imageView.setVisibility(View.VISIBLE);
        imageView.stopAnimation(true);
        // As with the placeholder, an error drawable does not replace a resource that was already
        // delivered.
        if (drawable == null) {
            imageView.setImageDrawable(errorDrawable);
        }
    }

    /**
     * Loads a PAG file from app assets without going through the loader, stores it as the current
     * drawable and starts playback at once, ignoring the list playback gate.
     */
    public void loadPagAsset(String assetPath) {
        PAGFile pagFile = PAGFile.Load(getContext().getAssets(), assetPath);
        PAGFileDrawable pagFileDrawable = new PAGFileDrawable(pagFile, new PAGFileDrawable.PAGState(pagFile));
        drawable=pagFileDrawable;
        imageView.setVisibility(View.GONE);
        ensurePagView();
        if (pagView != null) {
            pagView.setVisibility(View.VISIBLE);
            pagView.setComposition(pagFile);
            pagView.setRepeatCount(0);
            pagView.play();
        }
    }

    @Override
    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
        drawable = resource;
        if (resource instanceof PAGFileDrawable) {
            // The PAG view is created now, and blockFlush is called on it before the deferred
            // apply runs.
            ensurePagView();
            if (pagView != null) {
                pagView.blockFlush();
            }
        }
        // Applying is deferred to a later UI-loop pass; the identity check drops the apply when a
        // newer resource or a clear replaced the drawable first.
        post(() -> {
            if (drawable == resource) {
                applyDrawable(resource);
            }
        });
    }

    private void applyDrawable(@NonNull Drawable resource) {
        // Only FIT_XY resizes the view to the content's aspect ratio, and only when exactly one
        // side is WRAP_CONTENT and the other side's measured size is known.
        if (imageView.getScaleType() == ImageView.ScaleType.FIT_XY) {
            ViewGroup.LayoutParams layoutParams = getLayoutParams();
            int width = layoutParams.width;
            if (width == ViewGroup.LayoutParams.WRAP_CONTENT && layoutParams.height != ViewGroup.LayoutParams.WRAP_CONTENT) {
                int height = getHeight();
                int intrinsicHeight;
                int intrinsicWidth = resource.getIntrinsicWidth();
                intrinsicHeight = resource.getIntrinsicHeight();
                // Worked example: view height 300 and a 200 by 100 drawable give 200 * 300 / 100 =
                // 600 wide; the 1f factor forces float math before truncation.
                int wrapWidth = (int) (1f * intrinsicWidth * height / intrinsicHeight);
                log("宽度自适应#drawableWidth = %s, drawableHeight = %s", intrinsicWidth, intrinsicHeight);
                log("宽度自适应#width = %s, height = %s", wrapWidth, height);
                layoutParams.width = wrapWidth;
                layoutParams.height = height;
                setLayoutParams(layoutParams);
            } else if (layoutParams.height == ViewGroup.LayoutParams.WRAP_CONTENT && width != ViewGroup.LayoutParams.WRAP_CONTENT) {
                int viewWidth = getWidth();
                int intrinsicWidth = resource.getIntrinsicWidth();
                int intrinsicHeight = resource.getIntrinsicHeight();
                // Worked example: view width 400 and a 200 by 100 drawable give 100 * 400 / 200 =
                // 200 high.
                int wrapHeight = (int) (1f * intrinsicHeight * viewWidth / intrinsicWidth);
                log("高度自适应#drawableWidth = %s, drawableHeight = %s", intrinsicWidth, intrinsicHeight);
                log("高度自适应#width = %s, height = %s", viewWidth, wrapHeight);
                layoutParams.width = viewWidth;
                layoutParams.height = wrapHeight;
                setLayoutParams(layoutParams);
            }
        }
        if (resource instanceof PAGFileDrawable) {
            // Without hardware acceleration PAG is not shown here: the method returns early and
            // dispatchDraw also skips drawing children.
            if (!isHardwareAccelerated()) {
                lw("警告: 设置非硬件加速后，Pag将无法正常渲染");
                return;
            }
            ensurePagView();
            if (pagView != null) {
                PAGFile pagFile = ((PAGFileDrawable) resource).getPagFile();
                pagView.setVisibility(View.VISIBLE);
                imageView.setVisibility(View.GONE);
                pagView.setComposition(pagFile);
                pagView.setRepeatCount(0);
                // In a list, a PAG that may not play yet is parked on frame 1 so a still image
                // shows instead of a blank.
                if (usedInRecyclerView) {
                    boolean playable = MagicHelper.getInstance().isPlayable(playEnableTag);
                    if (playable) {
                        pagView.play();
                    } else {
                        pagView.setCurrentFrame(1);
                    }
                } else {
                    pagView.play();
                }
            }
        } else {
            if (pagView != null) {
                pagView.setVisibility(View.GONE);
            }
            imageView.setVisibility(View.VISIBLE);
            // Any running SVGA animation is stopped before new content is set, so it cannot keep
            // drawing over the new image.
            imageView.stopAnimation(true);
            if (resource instanceof SVGADrawable) {
                SVGADrawable svgaDrawable = (SVGADrawable) resource;
                drawable = svgaDrawable;
                svgaDrawable.setScaleType(imageView.getScaleType());
                imageView.setImageDrawable(svgaDrawable);
                if (usedInRecyclerView) {
                    boolean playable = MagicHelper.getInstance().isPlayable(playEnableTag);
                    if (playable) {
                        imageView.startAnimation();
                    } else {
                        // A non-playable SVGA in a list steps to frame 1 without playing, as with
                        // PAG.
                        imageView.stepToFrame(1, false);
                    }
                } else {
                    imageView.startAnimation();
                }
            } else if (resource instanceof GifDrawable) {
                GifDrawable gifDrawable = (GifDrawable) resource;
                imageView.setImageDrawable(resource);
                // A GIF outside a list always starts; inside a list it starts only when allowed,
                // otherwise it shows without being started.
                if (!usedInRecyclerView) {
                    gifDrawable.start();
                } else {
                    boolean playable = MagicHelper.getInstance().isPlayable(playEnableTag);
                    if (playable) {
                        gifDrawable.start();
                    }
                }
            } else {
                // 静态图
                imageView.setImageDrawable(resource);
            }
        }
    }

    /**
     * Shows a resource image directly and hides and pauses the PAG view; the stored drawable is
     * left as it was.
     */
    public void setImageResource(@DrawableRes int resId) {
        imageView.setVisibility(View.VISIBLE);
        imageView.setImageResource(resId);
        if (pagView != null) {
            pagView.setVisibility(View.GONE);
            pagView.pause();
        }
    }

    public void setImageDrawable(@Nullable Drawable drawable) {
        imageView.setVisibility(View.VISIBLE);
        imageView.setImageDrawable(drawable);
        if (pagView != null) {
            pagView.setVisibility(View.GONE);
            pagView.pause();
        }
    }

    public void setUsedInRecyclerView(boolean usedInRecyclerView) {
        this.usedInRecyclerView = usedInRecyclerView;
    }

    /**
     * Only FIT_XY, FIT_CENTER, FIT_START and CENTER_CROP map to a PAG scale mode; any other type
     * leaves the PAG view's mode unchanged. Nothing happens before the PAG view exists.
     */
    private void setPagScaleWithScaleType(ImageView.ScaleType scaleType) {
        if (pagView != null) {
            // PAG真正的ScaleType
            if (scaleType == ImageView.ScaleType.FIT_XY) {
                pagView.setScaleMode(PAGScaleMode.Stretch);
            } else if (scaleType == ImageView.ScaleType.FIT_CENTER) {
                pagView.setScaleMode(PAGScaleMode.LetterBox);
            } else if (scaleType == ImageView.ScaleType.FIT_START) {
                pagView.setScaleMode(PAGScaleMode.None);
            } else if (scaleType == ImageView.ScaleType.CENTER_CROP) {
                pagView.setScaleMode(PAGScaleMode.Zoom);
            }
        }
    }

    /**
     * Sets the scale type on the image view and mirrors it to the PAG view when one exists;
     * applyDrawable reads it back for FIT_XY resizing and SVGA scaling.
     */
    public void setScaleType(ImageView.ScaleType scaleType) {
        imageView.setScaleType(scaleType);
        setPagScaleWithScaleType(scaleType);
        log("setScaleType#scaleType = %s", scaleType);
    }

    public void play() {
        playAnimation(false);
    }

    public void pause() {
        pauseAnimation(false);
    }

    @Override
    public void onStart() {
        playAnimation(false);
    }

    @Override
    public void onStop() {
        pauseAnimation(false);
    }

    @Override
    public void onDestroy() {

    }

    /**
     * Restarts the stored animation only if MagicHelper allows the current tag; outside list use
     * this check also applies. With resumeSVGA, SVGA continues from its current frame instead of
     * restarting, and any exception is logged rather than thrown.
     */
    void playAnimation(boolean resumeSVGA) {
        boolean isPlayable = MagicHelper.getInstance().isPlayable(playEnableTag);
        if (isPlayable && drawable != null) {
            try {
                if (drawable instanceof PAGFileDrawable) {
                    imageView.setVisibility(View.GONE);
                    if (pagView != null) {
                        pagView.setVisibility(View.VISIBLE);
                        pagView.play();
                    }
                } else if (drawable instanceof SVGADrawable) {
                    if (pagView != null) {
                        pagView.setVisibility(View.GONE);
                    }
                    imageView.setVisibility(View.VISIBLE);
                    if (resumeSVGA) {
                        int currentFrame = ((SVGADrawable) drawable).getCurrentFrame();
                        imageView.stepToFrame(currentFrame, true);
                    } else {
                        imageView.startAnimation();
                    }
                } else if (drawable instanceof GifDrawable) {
                    ((GifDrawable) drawable).start();
                }
            } catch (Exception e) {
                KidsLogUtil.logException(e);
            }
        }
    }

    /**
     * Stops the stored animation; no playable check is made. With pauseSVGA an SVGA is held on its
     * current frame so playAnimation(true) can resume there; otherwise stopAnimation is used.
     */
    void pauseAnimation(boolean pauseSVGA) {
        if (drawable != null) {
            try {
                if (drawable instanceof PAGFileDrawable) {
                    if (pagView != null) {
                        pagView.pause();
                    }
                } else if (drawable instanceof SVGADrawable) {
                    if (pauseSVGA) {
                        int currentFrame = ((SVGADrawable) drawable).getCurrentFrame();
                        imageView.stepToFrame(currentFrame, false);
                    } else {
                        imageView.stopAnimation();
                    }
                } else if (drawable instanceof GifDrawable) {
                    ((GifDrawable) drawable).stop();
                }
            } catch (Exception e) {
                KidsLogUtil.logException(e);
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        playAnimation(false);
        if (usedInRecyclerView) {
            // The subscription is tied to this view and is removed in onDetachedFromWindow, so
            // events only reach attached views.
            KidsRxBus.subscribeTypeOnMain(this, MagicPlayEnableEvent.class, (Consumer<MagicPlayEnableEvent>) event -> onPlayEnableEvent(event));
        }

    }

    /**
     * Cases: tag null and event name "a" are ignored; tag "x" with event "x" plays or pauses by
     * the enabled flag; tag "x" with event "y" pauses; an event with an empty name reaches every
     * view, and untagged views then follow its enabled flag.
     */
    private void onPlayEnableEvent(MagicPlayEnableEvent event) {
        // 未设置标签的视图忽略指定了名称的事件
        if (!TextUtils.isEmpty(playEnableTag) || TextUtils.isEmpty(event.name)) {
            if (TextUtils.equals(event.name, playEnableTag)) {
                if (event.enabled) {
                    // true resumes SVGA from the frame where a bus pause left it instead of
                    // restarting.
                    playAnimation(true);
                } else {
                    pauseAnimation(true);
                }
            } else {
                pauseAnimation(true);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Pausing on detach stops animations from running while the view is off screen.
        pauseAnimation(false);
        if (usedInRecyclerView) {
            KidsRxBus.unregister(this);
        }
    }

    /**
     * Creates the PAG view if needed and returns it, unlike getPagView which may return null.
     */
    public PagView ensureAndGetPagView() {
        ensurePagView();
        return pagView;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The canvas is clipped to the rounded shape before children draw, so both child views
        // share the corners.
        roundViewHelper.clipCanvas(canvas);
        // On a software canvas a PAG drawable is not drawn at all, matching the early return in
        // applyDrawable.
        if (canvas.isHardwareAccelerated() || !(drawable instanceof PAGFileDrawable)) {
            super.dispatchDraw(canvas);
        }
    }

    /**
     * Sets one radius for all corners, then restores the original layer type as the constructor
     * does.
     */
    public void setRound(float radius) {
        roundViewHelper.setRadiusAll(radius);
        if (getLayerType() != originalLayerType) {
            setLayerType(originalLayerType, null);
        }
    }

    /**
     * Returns the inner image view; callers can change it directly, bypassing the PAG hiding and
     * scale syncing done here.
     */
    public @NonNull ImageView getImageView() {
        return imageView;
    }

    @Nullable
    public PagView getPagView() {
        return pagView;
    }

    public void setPlayEnableTag(String tag) {
        this.playEnableTag = tag;
    }

    public String getPlayEnableTag() {
        return playEnableTag;
    }

    @Override
    public @NonNull ImageView.ScaleType getScaleType() {
        return imageView.getScaleType();
    }

    @Override
    public @NonNull View getView() {
        return this;
    }

    @Override
    public @NonNull SizeDeterminer getSizeDeterminer() {
        return sizeDeterminer;
    }
}
