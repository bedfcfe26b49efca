package com.ralbetec.jalnoren.color.ui.view.diy.tag;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.jalnoren.color.utils.FileUtils;
import com.jalnoren.color.utils.KidsFileUtils;
import com.jalnoren.color.utils.log.KidsLogUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.ralbetec.android.util.EncryptUtils;
import com.taldavex.magina.autolayout.AutoLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.UUID;

/**
 * 位图贴纸标签视图
 * <p>
 * 用于在DIY功能中显示位图贴纸元素的自定义视图组件，通过Glide加载贴纸图像并负责贴纸的绘制与保存。
 */
public class DiyBitmapTagView extends DiyTagView {
    /**
     * 绘制画笔 用于绘制贴纸位图，配置抗锯齿属性
     */
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * 贴纸位图资源 当前加载的贴纸位图图像
     */
    private Bitmap tagBitmap;

    /**
     * 贴纸文件路径 记录贴纸图像的本地文件路径
     */
    private String tagPath;

    /**
     * 贴纸元素unique标识 用于区分不同的贴纸元素
     */
    private String tagId;

    /**
     * 是否需要重新调整尺寸 控制加载贴纸时是否进行尺寸适配
     */
    private boolean needReSize = false;

    /**
     * Constructor with context and optional attributes
     *
     * @param context The context where this view is being created
     * @param attrs   The attributes of the XML tag that is inflating the view
     */
    public DiyBitmapTagView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DiyBitmapTagView(Context context) {
        this(context, null);
    }

    /**
     * Loads the bitmap with Glide, limited to a scaled size of 540
     *
     * @param path     The path of the bitmap to load
     * @param callback The callback to run once the bitmap is ready, may be null
     */
    private void loadBitmap(String path, Runnable callback) {
        try {
            // Requests a decode size of 540 scaled by AutoLayout in both directions. With a scale
            // of 2.0 that is 1080 by 1080, truncated to int.
            Glide.with(getContext()).asDrawable().load(path)
                    .override((int) (AutoLayout.getScale() * 540.0F), (int) (AutoLayout.getScale() * 540.0F))
                    .into(new CustomTarget<Drawable>() {
                        @Override
                        public void onResourceReady(Drawable drawable, Transition<? super Drawable> transition) {
                            KidsLogUtil.log("loadBitmap onResourceReady");
                            // The callback runs after setDrawableBitmap, even when the drawable
                            // was not a BitmapDrawable and no bitmap was set.
                            setDrawableBitmap(drawable, path);
                            if (callback != null) {
                                callback.run();
                            }
                        }

                        @Override
                        public void onLoadCleared(Drawable drawable) {
                            KidsLogUtil.log("loadBitmap onLoadStarted");
                        }
                    });
        } catch (Exception e) {
            // A request that fails to start is only logged, and the callback then never runs.
            KidsLogUtil.printException(e);
        }
    }

    /**
     * Sets a drawable from an external source (like Glide) as the bitmap for this view
     * <p>
     * Extracts the bitmap from the drawable and assigns it to this view for rendering, and sets the path
     * information.
     *
     * @param drawable The drawable containing the bitmap to use
     * @param path     The local path to the source bitmap file
     */
    private void setDrawableBitmap(Drawable drawable, String path) {
        // Other drawable types are ignored, and the previous bitmap and path stay.
        if (drawable == null || !BitmapDrawable.class.isInstance(drawable)) {
            return;
        }

        BitmapDrawable bitmapDrawable = BitmapDrawable.class.cast(drawable);
        tagPath = path;
        tagBitmap = bitmapDrawable.getBitmap();
        // postInvalidate may be called from any thread.
        postInvalidate();
    }

    /**
     * Draws the bitmap content of this view
     * <p>
     * Renders the bitmap to the provided canvas at the position specified by the displayFrame. Only draws if
     * the bitmap is not null and has not been recycled.
     *
     * @param canvas       The canvas to draw on
     * @param displayFrame The frame where the bitmap should be drawn
     */
    @Override
    protected void onDrawContent(Canvas canvas, RectF displayFrame) {
        if (null != tagBitmap && !tagBitmap.isRecycled()) {
            // Drawn unscaled at the frame's top left. onFrameChanged sizes the frame to the
            // bitmap.
            canvas.drawBitmap(tagBitmap, displayFrame.left, displayFrame.top, paint);
        }
    }

    /**
     * Applies custom configuration for this bitmap tag view
     * <p>
     * Extracts tag identifier and file name information from the provided configuration map, and loads the
     * bitmap from the theme directory if the file exists.
     *
     * @param configMap Map containing the custom configuration values
     */
    @Override
    protected void applyCustomConfig(HashMap configMap) {
        // tag_name is a bare file name resolved against themeDirectory. If that file is missing,
        // the tag gets no bitmap. The load itself is asynchronous.
        tagId = (String) configMap.get("tag_id");
        String tagName = (String) configMap.get("tag_name");
        // Load bitmap from saved path if available
        if (tagName != null && FileUtils.isFileExistsByPath(KidsFileUtils.joinPaths(themeDirectory, tagName))) {
            loadFromPath(KidsFileUtils.joinPaths(themeDirectory, tagName));
        }
    }

    /**
     * Ensures the tag bitmap is saved in the given theme directory
     * <p>
     * If the tag's bitmap is not already stored in the theme directory, it saves the bitmap to the theme folder
     * to ensure persistence.
     *
     * @param themeDir The directory where the theme is stored
     */
    @Override
    protected void onThemeLoaded(String themeDir) {
        super.onThemeLoaded(themeDir);
        try {
            // Copies the bitmap into themeDir when its file is gone or lies in another folder, so
            // writeCustomConfig can record a name under themeDir. The parent check is a plain
            // string comparison. The new name is the MD5 of a random UUID.
            if (!FileUtils.isFileExistsByPath(tagPath) || (!KidsFileUtils.ensureParentDir(tagPath).getParent().equals(themeDir))) {
                File tagDir = new File(themeDir + "/" + EncryptUtils.encryptMD5ToString(UUID.randomUUID().toString()) + ".png");
                // A bitmap not yet loaded throws here. The exception is printed and tagPath stays
                // as it was. PNG ignores the quality value.
                try (FileOutputStream out = new FileOutputStream(tagDir)) {
                    tagBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
                tagPath = tagDir.getAbsolutePath();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Updates the alpha of the tag content when the alpha changes
     * <p>
     * Delegates to the parent implementation and then applies the alpha value to the paint used for drawing the bitmap.
     *
     * @param alpha The new alpha value
     */
    @Override
    protected void onAlphaChanged(float alpha) {
        super.onAlphaChanged(alpha);
        // Maps alpha 0..1 to paint alpha 0..255. For example, 0.5 gives 127 after truncation.
        paint.setAlpha((int) (255 * alpha));
    }

    /**
     * Loads a bitmap from the specified file path
     *
     * @param bitmapPath The path to the bitmap file
     */
    public void loadFromPath(String bitmapPath) {
        loadBitmapWithCallback(bitmapPath, null);
    }

    /**
     * Loads a bitmap from the specified path
     * <p>
     * Initiates loading of a bitmap and executes a callback when the bitmap is successfully loaded.
     *
     * @param bitmapUrl       The path of the bitmap to load
     * @param successCallback The callback to execute on successful loading
     */
    public void loadBitmapWithCallback(String bitmapUrl, final Runnable successCallback) {
        loadBitmap(bitmapUrl, successCallback);
    }

    /**
     * No specific implementation is needed for this class.
     */
    @Override
    protected void prepareDraw() {

    }

    /**
     * Updates the content of this view based on the loaded bitmap
     * <p>
     * Scales the tag down when the bitmap is large compared to the view size. Only resizes when the tag rect
     * is still empty and resizing is enabled.
     */
    @Override
    protected void updateContent() {
        // Shrinks a large sticker once, on the first update, while the tag rect is still empty,
        // the tag is not ready and needReSize is set.
        if (null != tagBitmap) {
            float tagWidth = tagBitmap.getWidth();
            float tagHeight = tagBitmap.getHeight();
            // Resize if needed and allowed
            if (0 == getTagRect().width() && 0 == getTagRect().height() && !isReady() && needReSize) {
                float scale = 1;
                // If bitmap is more than 70% of view width, scale it to half of view width
                if ((1.0f * tagWidth / getWidth()) > 0.7f) {
                    // Example: with a view width of 1000 and a bitmap width of 800, 0.8 exceeds
                    // 0.7, so scale = 500 / 800 = 0.625.
                    scale = getWidth() * 0.5f / tagBitmap.getWidth();
                }
                // If bitmap is more than 70% of view height, scale it based on height
                if ((tagHeight / getHeight()) > 0.7f) {
                    // Runs after the width check and keeps the smaller of the two scales when
                    // the height also exceeds 70%.
                    scale = Math.min(scale, getHeight() * 0.5f / tagBitmap.getHeight());
                }

                // Applied only when it is below the current tag scale. A scale of 1 means no limit
                // was exceeded.
                if (1 != scale && getTagScale() > scale) {
                    scaleBy(scale);
                }

            }
        }
    }

    /**
     * No specific implementation is needed for this class.
     */
    @Override
    protected void updateTagState() {

    }

    /**
     * Gets the bitmap contained in this tag
     *
     * @return The bitmap displayed by this tag view
     */
    public Bitmap getTagBitmap() {
        return tagBitmap;
    }

    /**
     * Gets the tag identifier
     *
     * @return The identifier of this tag
     */
    public String getTagId() {
        return tagId;
    }

    /**
     * Gets the path to the tag's bitmap file
     *
     * @return The file path of this tag's bitmap, or null if not available
     */
    public String getTagPath() {
        return tagPath;
    }

    /**
     * Writes custom configuration for this bitmap tag view
     * <p>
     * Adds the tag identifier and file name information to the configuration map if available. This persists the
     * bitmap reference for future loading.
     *
     * @param configMap Map to which the custom configuration will be added
     * @return The updated configuration map
     */
    @Override
    protected HashMap writeCustomConfig(HashMap configMap) {

        // tag_id is written even when it is null. tag_name holds only the file name, so the file
        // must sit in themeDirectory for applyCustomConfig to find it.
        configMap.put("tag_id", tagId);
        if (tagPath != null) {
            File tagFile = new File(tagPath);
            if (tagFile.exists()) {
                configMap.put("tag_name", tagFile.getName());
            }
        }

        return configMap;
    }

    /**
     * Computes the content frame from the bitmap size
     *
     * @param displayFrame The frame to fill with the tag content bounds
     */
    @Override
    protected void onFrameChanged(RectF displayFrame) {

        if (tagBitmap == null) {
            return;
        }

        float bitmapWidth = tagBitmap.getWidth();
        float bitmapHeight = tagBitmap.getHeight();

        // Center the bitmap around the origin
        displayFrame.left = -bitmapWidth / 2.0f;
        // A 200 by 100 bitmap gives the frame (-100, -50, 100, 50).
        displayFrame.top = -bitmapHeight / 2.0f;
        displayFrame.right = displayFrame.left + bitmapWidth;
        displayFrame.bottom = displayFrame.top + bitmapHeight;

    }


    /**
     * Sets the path where the bitmap is saved in the local storage
     *
     * @param path The file path where the bitmap is saved
     */
    public void setBitmapSavePath(String path) {
        // Null is ignored, so an existing path is kept.
        if (path == null) {
            return;
        }
        this.tagPath = path;

    }

    /**
     * Sets whether the bitmap needs resizing during display
     *
     * @param needReSize True if the bitmap needs resizing, false otherwise
     */
    public void setNeedReSize(boolean needReSize) {
        this.needReSize = needReSize;
    }

    /**
     * Sets the unique identifier for this tag
     *
     * @param tagId The unique identifier for this tag
     */
    public void setTagId(String tagId) {
        this.tagId = tagId;
    }

    /**
     * Constructor with context, attributes, and style
     *
     * @param context      The context where this view is being created
     * @param attrs        The attributes of the XML tag that is inflating the view
     * @param defStyleAttr A style attribute to apply
     */
    public DiyBitmapTagView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
