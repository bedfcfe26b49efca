/*
 * Inflates the phone or tablet loading layout into a given container and fills in a background, a
 * random slogan from the engine's UI options and an optional image. The container stays hidden
 * until showLoadingView. Progress moves an image across a row by giving it a left margin equal to
 * that percentage of the row's width. The row width is cached in shared preferences so later runs
 * can use it before layout. resetLoadingView advances progress by one every 400 ms, capped at 99.
 * setScaledImage, which ScaledImageTarget calls, fits a drawable to the background image using
 * view sizes that are also cached in preferences.
 */
package com.ralbetec.android.gameengine.library.ui;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ralbetec.android.base.util.SpUtil;
import com.ralbetec.android.gameengine.base.business.GameEngineUiOptions;
import com.ralbetec.android.gameengine.base.business.ifs.ILoadingViewManager;
import com.ralbetec.android.gameengine.library.BBGameEngine;
import com.ralbetec.android.gameengine.library.R;
import com.ralbetec.android.util.PhoneOrPadCheckUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LoadingViewManager implements ILoadingViewManager {
    private Context context;
    private ViewGroup container;
    /**
     * Holds the last value passed to onProgressChanged; resetLoadingView raises it one step at a
     * time and caps it at 99.
     */
    private int progress = 0;

    private View loadingView;
    private ImageView loadingBgImage;
    private TextView sloganView;
    private ImageView progressImage;
    private LinearLayout progressLayout;
    private ViewGroup backgroundLayout;
    private TextView progressText;
    private boolean vertical = false;
    private GameEngineUiOptions uiOptions;
    /**
     * Static and read once at class load; 0 means the width has not yet been measured, and
     * onProgressChanged then measures and saves it.
     */
    public static int progressLayoutWidth = SpUtil.getDefault().getInt("progress_layout_width",0);

    public LoadingViewManager(Context context, ViewGroup container) {
        this(context, false, container);
    }

    public LoadingViewManager(Context context, boolean vertical, ViewGroup container) {
        // UI options must be read before inflating, because the slogan and the loading image come
        // from them.
        this.uiOptions = BBGameEngine.getInstance().getUiOptions();
        this.context = context;
        this.vertical = vertical;
        this.container = container;
        inflateLoadingView(container);
        // The container starts hidden; showLoadingView makes it visible.
        this.container.setVisibility(View.GONE);
    }

    private int getLayoutId() {
        return PhoneOrPadCheckUtils.isPad() ? R.layout.layout_loading_hd: R.layout.layout_loading_m;
    }
    private void applyBackground() {
        if (container == null) {
            return;
        }
        // On API 26 and above, a drawable background is used, the vertical variant when vertical
        // is set; older versions get a plain default colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            backgroundLayout.setBackgroundResource(vertical ? R.drawable.loading_ad_bg_vertical : R.drawable.loading_ad_bg);
        } else {
            backgroundLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.loading_bg_color_default));
        }
    }

    private void showRandomSlogan() {
        List<String> sloganList = new ArrayList<>();
        if (uiOptions != null && uiOptions.getLoadingSlogans() != null) {
            sloganList.clear();
            String[] slogans = uiOptions.getLoadingSlogans();
            for (String sloganId : slogans) {
                sloganList.add(sloganId);
            }
        }
        // Shuffling and taking the first item picks one slogan at random; with no slogans, the
        // layout's own text stays.
        if (sloganList.size() > 0) {
            Collections.shuffle(sloganList);
            setLoadingText(sloganList.get(0));
        }
    }

    private void inflateLoadingView(ViewGroup container) {
        clearContainer(container);
        // With attachToRoot true, inflate returns the container itself, so the lookups below
        // search the whole container.
        loadingView = LayoutInflater.from(context).inflate(getLayoutId(), container, true);
        backgroundLayout = loadingView.findViewById(R.id.fl_loading_bg);
        loadingBgImage = loadingView.findViewById(R.id.loading_bg);
        sloganView = loadingView.findViewById(R.id.loading_slogan_textview);
        progressImage = loadingView.findViewById(R.id.loading_progress_imageview);
        progressLayout = loadingView.findViewById(R.id.loading_progress_layout);

        applyBackground();
        showRandomSlogan();

        applyLoadingImage(uiOptions);
    }

    /**
     * Drops all child views and view references, so a fresh inflate never mixes old and new views.
     */
    private void clearContainer(ViewGroup container) {
        if(container.getChildCount() != 0) {
            container.removeAllViews();
        }
        loadingView = null;
        loadingBgImage = null;
        sloganView = null;
        progressImage = null;
        progressLayout = null;
        progressText = null;
    }

    private void applyLoadingImage(GameEngineUiOptions option) {
        // A resource id of 0 means no loading image is configured, and the layout's image is kept.
        if (option != null && option.getLoadingResourceId() != 0) {
            if (loadingBgImage != null) {
                loadingBgImage.setImageResource(option.getLoadingResourceId());
            }
        }
    }

    final void setScaledImage(Drawable drawable) {
        if(loadingBgImage == null)
            return;

        int originWidth = drawable.getIntrinsicWidth();
        int originHeight = drawable.getIntrinsicHeight();

        // When the view has not been laid out yet (width 0), the height and width saved by an
        // earlier run are used instead; both values are saved or restored together, based on the
        // width.
        int imageViewHeight = loadingBgImage.getHeight() - loadingBgImage.getPaddingTop() - loadingBgImage.getPaddingBottom();
        int imageViewWidth = loadingBgImage.getWidth() - loadingBgImage.getPaddingStart() - loadingBgImage.getPaddingEnd();
        if (imageViewWidth != 0) {
            SpUtil.getDefault().putInt("vheight", imageViewHeight);
        } else {
            imageViewHeight = SpUtil.getDefault().getInt("vheight", imageViewHeight);
        }
        if (imageViewWidth != 0) {
            SpUtil.getDefault().putInt("vwidth", imageViewWidth);
        } else {
            imageViewWidth = SpUtil.getDefault().getInt("vwidth", imageViewWidth);
        }
        float scale;
        float dx = 0;

        // Comparing cross products picks the fit. A wider image is scaled to the view height and
        // centred horizontally: 1000x500 in 800x600 gives scale 1.2 and dx (800 - 1200) / 2 =
        // -200. Otherwise the image is scaled to the view width and aligned to the top, so
        // 500x1000 in 800x600 gives scale 1.6 and its bottom is cropped.
        if(originWidth * imageViewHeight > imageViewWidth * originHeight) {
            scale = (float) imageViewHeight / (float) originHeight;
            dx = (imageViewWidth - originWidth * scale) * 0.5f;
        } else {
            scale = (float) imageViewWidth / (float) originWidth;
        }
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        // The horizontal offset is rounded to whole pixels; the vertical offset is always 0.
        matrix.postTranslate(Math.round(dx), 0.0f);

        loadingBgImage.setImageMatrix(matrix);
        loadingBgImage.setImageDrawable(drawable);
    }

    @Override
    public void onProgressChanged(int progress) {
        this.progress = progress;
        if (progressText != null) {
            progressText.setText(context.getString(R.string.engine_loading_progress, progress));
        }
        // The row width is measured on the first call that finds a non-zero width and is then
        // saved; until layout, the margin stays 0.
        if (progressLayoutWidth == 0){
            progressLayoutWidth = progressLayout.getWidth();
            if (progressLayoutWidth != 0){
                SpUtil.getDefault().putInt("progress_layout_width", progressLayoutWidth);
            }
        }
        // The margin is that share of the row width, for example 600 px at 50 percent gives 300
        // px; integer division rounds down.
        int margin = (progressLayoutWidth * progress) / 100;
        LinearLayout.LayoutParams lp
                = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        lp.leftMargin = margin;
        progressLayout.updateViewLayout(progressImage, lp);
    }

    @Override
    public void hideLoadingView() {
        // Hides only the background image; the container and the progress row stay visible.
        if (loadingBgImage != null) {
            loadingBgImage.setVisibility(View.GONE);
        }
    }

    @Override
    public void setLoadingText(String text) {
        if (sloganView != null) {
            // Empty or null text is ignored, so the current slogan stays.
            if (!TextUtils.isEmpty(text)) {
                sloganView.setText(text);
            }
        }
    }

    @Override
    public void onLoadingFailed() {
        // Shows the background image again, undoing hideLoadingView.
        if (loadingBgImage != null) {
            loadingBgImage.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onLoadingComplete() {
        if (container != null) {
            container.setVisibility(View.GONE);
        }
    }

    @Override
    public void resetLoadingView() {
        // Each tick adds one, clamps at 99, updates the layout and schedules the next tick by
        // calling this method again. From 90, progress reaches 99 after nine ticks, about 3.6
        // seconds.
        if (progress <= 99) {
            container.postDelayed(new Runnable() {
                @Override
                public void run() {
                    //进行添油战术
                    progress += 1;
                    if (progress > 99) {
                        progress = 99;
                    }
                    onProgressChanged(progress);
                    resetLoadingView();
                }
            }, 400);
        }
    }

    @Override
    public void showLoadingView() {
        if (container != null) {
            container.setVisibility(View.VISIBLE);
        }
    }

}
