/*
 * Shows a theme poster card made of a loading indicator, the main image, an optional frame overlay
 * and a VIP tag, all inflated from one layout. Each load method first sizes the card and the
 * image. The size comes from w and h query parameters in the url, from a fixed width-to-height
 * ratio, or from a bitmap's aspect. The image is then loaded through the shared image loader or
 * Glide. A frame image replaces the shadowed rounded background and insets the image by an offset
 * from BitmapUtil. Without a frame the background comes back and the inset is 4 scaled units. The
 * image view's tag holds the path being loaded, so success callbacks for an older path are
 * ignored.
 */
package com.ralbetec.jalnoren.color.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.jalnoren.color.analytics.sharjah.point.ThemeImageSharjahPoint;
import com.jalnoren.color.utils.KidsUrlUtil;
import com.jalnoren.color.utils.drawable.KidsDrawableUtil;
import com.jalnoren.color.utils.imageloader.KidsGlideImageLoader;
import com.jalnoren.color.utils.imageloader.KidsImageLoadCallback;
import com.jalnoren.color.utils.imageloader.KidsImageLoadException;
import com.jalnoren.color.utils.imageloader.KidsImageLoadResult;
import com.jalnoren.color.utils.imageloader.glide.KidsImageView;
import com.jalnoren.color.utils.log.KidsLogUtil;
import com.jalnoren.color.widgets.ColorLoadingView;
import com.jalnoren.plugin.color.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.ralbetec.jalnoren.color.helper.ThemePathHelper;
import com.ralbetec.jalnoren.color.ui.popup.diy.adapter.ModelDressUpItem;
import com.ralbetec.jalnoren.color.util.BitmapUtil;
import com.taldavex.magina.autolayout.AutoLayout;
import com.taldavex.magina.autolayout.widget.AutoRelativeLayout;

import java.io.File;
import java.util.Map;

import kotlin.Pair;

/**
 * 主题海报
 */
public class ThemeImageView extends AutoRelativeLayout {

    /**
     * Shadowed, rounded card background built once per instance and kept so it can be put back
     * after a frame removes it.
     */
    private final Drawable backgroundDrawable;
    private ColorLoadingView loadingView;
    private KidsImageView imageView;
    private ImageView frameView;
    private ImageView vipTagView;
    /**
     * Read only by loadImageWithFrame, and only when no online url is given.
     */
    private boolean loadingEnabled = true;

    public ThemeImageView(Context context) {
        super(context);
        backgroundDrawable = KidsDrawableUtil.newBuilder().setShadowSize((int) (4 * AutoLayout.getScale())).setShadowColor(0x26000000)
                .setCornerRadius(12 * AutoLayout.getScale())
                .build();
        initViews();
    }

    public ThemeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        backgroundDrawable = KidsDrawableUtil.newBuilder().setShadowSize((int) (4 * AutoLayout.getScale())).setShadowColor(0x26000000)
                .setCornerRadius(12 * AutoLayout.getScale())
                .build();
        initViews();
    }

    public ThemeImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        backgroundDrawable = KidsDrawableUtil.newBuilder().setShadowSize((int) (4 * AutoLayout.getScale())).setShadowColor(0x26000000)
                .setCornerRadius(12 * AutoLayout.getScale())
                .build();
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.color_view_theme_image, this, true);
        loadingView = findViewById(R.id.loading_view);
        imageView = findViewById(R.id.iv);
        frameView = findViewById(R.id.iv_frame);
        vipTagView = findViewById(R.id.iv_vip_tag);
        setBackground(backgroundDrawable);
    }

    private void setLoading(boolean value) {
        if (value) {
            // Clears the old image so the indicator is shown instead of the previous poster.
            imageView.setImageDrawable(null);
        }
        loadingView.setVisibility(value ? VISIBLE : GONE);
    }

    public void loadImageWithFrame(int width, String url, String url2, String defaultImage, String frameImage) {
        getLayoutParams().width = width;
        // The height comes from the first url's w/h parameters even when the second url is the one
        // loaded.
        int height = computeHeight(width, url);
        getLayoutParams().height = height;
        imageView.getLayoutParams().width = width;
        imageView.getLayoutParams().height = height;

        // A non-empty second url wins. It loads with no placeholder and no loading indicator,
        // while the first url uses defaultImage as its placeholder.
        boolean isNetUrlLoaded = !TextUtils.isEmpty(url2);

        if (loadingEnabled && !isNetUrlLoaded) {
            setLoading(true);
        }

        String placeHolderUrl = isNetUrlLoaded ? "" : defaultImage;
        final String imageUrl = isNetUrlLoaded ? url2 : url;
        // Cuts the query off asset urls so the loader gets a bare asset path. computeHeight still
        // reads the query from the original url.
        final String imagePath = imageUrl != null && imageUrl.contains("file:///android_asset") && imageUrl.contains("?")
                ? imageUrl.substring(0, imageUrl.indexOf("?")) : imageUrl;
        imageView.setImageDrawable(null);
        if (!TextUtils.isEmpty(imagePath)) {
            // Tags the view with the path before loading. A success callback whose path no longer
            // matches the tag belongs to an earlier load and leaves the loading state alone.
            imageView.setTag(imagePath);
            ThemeImageSharjahPoint.recordLoadedImage(imagePath);
            KidsGlideImageLoader.getInstance().loadTargetWithSize(imageView,
                    imagePath,
                    placeHolderUrl,
                    R.drawable.color_img_default,
                    new KidsImageLoadCallback() {
                        @Override
                        public void onLoadSuccess(KidsImageLoadResult result) {
                            ThemeImageSharjahPoint.recordShownImage(imagePath);
                            if (!TextUtils.equals((String) imageView.getTag(), imagePath)) {
                                return;
                            }
                            setLoading(false);
                        }

                        @Override
                        public void onLoadFailed(KidsImageLoadException exception) {
                            KidsImageLoadCallback.super.onLoadFailed(exception);
                            setLoading(false);
                        }
                    });
        } else {
            // With no path the tag is cleared, so a pending success from an older load is ignored.
            imageView.setTag(null);
        }
        if (!TextUtils.isEmpty(frameImage)) {
            frameView.setVisibility(View.VISIBLE);
            KidsGlideImageLoader.getInstance().loadImage(frameView, frameImage);
            // The frame brings its own look, so the shadow background is dropped and the image is
            // inset to fit inside the frame.
            setBackground(null);
            applyImageMargin(width, height, true);
        } else {
            frameView.setVisibility(View.GONE);
            setBackground(backgroundDrawable);
            applyImageMargin(width, height, false);
        }
    }

    private void applyImageMargin(int width, int height, boolean justOffsetShadow) {
        // The default inset of 4 scaled units on every side matches the 4-unit shadow of
        // backgroundDrawable.
        int horizontalMargin = (int) (4 * AutoLayout.getScale());
        int verticalMargin = (int) (4 * AutoLayout.getScale());
        if (justOffsetShadow) {
            // With a frame, BitmapUtil supplies the horizontal and vertical inset for this size,
            // and the fractions are truncated.
            Pair<Float, Float> result = BitmapUtil.computeCenterOffset(width, height);
            horizontalMargin = (int) result.getFirst().floatValue();
            verticalMargin = (int) result.getSecond().floatValue();
        }
        MarginLayoutParams params = (MarginLayoutParams) imageView.getLayoutParams();
        params.topMargin = verticalMargin;
        params.leftMargin = horizontalMargin;
        params.bottomMargin = verticalMargin;
        params.rightMargin = horizontalMargin;
    }

    /**
     * 根据 url 中的 w、h 参数计算高度
     *
     * @param width 目标宽度
     * @param url   带宽高参数的 url
     * @return 计算后的高度
     */
    private int computeHeight(int width, String url) {
        // Falls back to a square card when the url is empty or w/h are missing or not numbers,
        // because parseInt then throws and the catch keeps this value.
        int result = width;
        if (!TextUtils.isEmpty(url)) {
            Map<String, String> params = KidsUrlUtil.parseQueryParams(url);
            try {
                int w = Integer.parseInt(params.get("w"));
                int h = Integer.parseInt(params.get("h"));
                // Scales h/w to the target width, with a floor of half the width. Width 600 with
                // w=300, h=400 gives 800. With h=100 it gives 200, raised to 300.
                int ih = (int) ((1.0f * width * h) / w);
                result = Math.max(ih, width / 2);
            } catch (Exception ignored) {

            }
        }
        return result;
    }

    public KidsImageView getIv() {
        return imageView;
    }

    public void loadImage(int width, String localUrl, String onlineUrl,
                          String netDefUrl) {
        loadImageWithFrame(width, localUrl, onlineUrl, netDefUrl, null);
    }

    public void loadDressUpItem(int width, ModelDressUpItem dressUpItem) {
        final String frameImagePath = dressUpItem.getPhotoFramePath();
        final String imagePath = dressUpItem.getPreviewImagePath();
        getLayoutParams().width = width;
        float ratio = 0.62822086f;
        // Uses a fixed width-to-height ratio: width 600 gives (int)(600 / 0.62822086) = 955.
        int height = (int) (width / ratio);
        getLayoutParams().height = height;
        imageView.getLayoutParams().width = width;
        imageView.getLayoutParams().height = height;
        // Unlike loadImageWithFrame, this never shows the loading indicator and passes no
        // placeholder.
        if (!TextUtils.isEmpty(imagePath)) {
            imageView.setTag(imagePath);
            KidsGlideImageLoader.getInstance().loadTargetWithSize(imageView,
                    imagePath,
                    "",
                    R.drawable.color_img_default,
                    new KidsImageLoadCallback() {
                        @Override
                        public void onLoadSuccess(KidsImageLoadResult result) {
                            if (!TextUtils.equals((String) imageView.getTag(), imagePath)) {
                                return;
                            }
                            setLoading(false);
                        }

                        @Override
                        public void onLoadFailed(KidsImageLoadException exception) {
                            KidsImageLoadCallback.super.onLoadFailed(exception);
                            setLoading(false);
                        }
                    });
        } else {
            imageView.setTag(null);
        }
        if (!TextUtils.isEmpty(frameImagePath)) {
            frameView.setVisibility(View.VISIBLE);
            KidsGlideImageLoader.getInstance().loadImage(frameView, frameImagePath);
            setBackground(null);
            applyImageMargin(width, height, true);
        } else {
            frameView.setVisibility(View.GONE);
            setBackground(backgroundDrawable);
            applyImageMargin(width, height, false);
        }
    }

    public void loadThemeLocalImage(String themeKey, int width) {
        float ratio = 0.62822086f;
        int height = (int) (width / ratio);
        // Only the card's height is set here, so its width stays as laid out.
        getLayoutParams().height = height;
        imageView.getLayoutParams().width = width;
        imageView.getLayoutParams().height = height;
        setBackground(backgroundDrawable);
        // Reads images.png from the theme's records folder. If the file is absent nothing loads
        // and the loading state is left unchanged.
        File file = new File(ThemePathHelper.getModelDiyRecordsPath(themeKey), "images.png");
        if (file.exists()) {
            try {
                Glide.with(imageView)
                        .load(file)
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(GlideException e, Object model,
                                                        Target<Drawable> target, boolean isFirstResource) {
                                setLoading(false);
                                // Returning false lets Glide still deliver the image or error to
                                // the target. The listener only hides the indicator.
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model,
                                                           Target<Drawable> target,
                                                           DataSource dataSource,
                                                           boolean isFirstResource) {
                                setLoading(false);
                                return false;
                            }
                        })
                        .into(imageView);
            } catch (Exception e) {
                // Errors thrown while building the request are logged, not propagated.
                KidsLogUtil.logException(e, false);
            }
        }
    }

    public void setLoadingEnable(boolean enable) {
        loadingEnabled = enable;
    }

    public void setThemeIconDrawable(Drawable drawable) {
        loadingView.setVisibility(GONE);
        imageView.setImageDrawable(drawable);
        if (drawable instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            // Bitmaps get a fixed width of 710 scaled units and a height from their aspect: at
            // scale 1 a 400x800 bitmap gives 710 / 0.5 = 1420. Other drawables keep the current
            // size.
            int width = (int) (710 * AutoLayout.getScale());
            int height = (int) (width / ((bitmap.getWidth() * 1.0f) / bitmap.getHeight()));
            getLayoutParams().width = width;
            getLayoutParams().height = height;
            imageView.getLayoutParams().width = width;
            imageView.getLayoutParams().height = height;
        }
    }

    public void setVipTag(boolean value) {
        vipTagView.setVisibility(value ? VISIBLE : GONE);
        // The image resource is set on every call, even when the tag is being hidden.
        vipTagView.setImageResource(R.drawable.color_ic_vip_tag_big);
    }
}
