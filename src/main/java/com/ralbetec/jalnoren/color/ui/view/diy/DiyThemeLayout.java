/*
 * Shows a background image under a DiyLayout of sticker tags, and saves or restores that
 * arrangement in a theme directory. saveTheme writes a preview PNG, copies the current photo frame
 * into the directory and records each tag's type and config in drawDiy.json. loadTheme reads that
 * file on a worker thread and rebuilds the tags on the UI thread. The last saved frame and preview
 * paths are kept in fields so the next save can delete the files it replaces. setThemeDirectory
 * must be called before either method; with a null directory every path starts with the text
 * "null".
 */
package com.ralbetec.jalnoren.color.ui.view.diy;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.core.util.Consumer;
import androidx.core.util.Pair;

import com.jalnoren.color.utils.FileUtils;
import com.jalnoren.color.utils.KidsGsonUtil;
import com.jalnoren.color.utils.log.KidsLogUtil;
import com.jalnoren.color.utils.thread.KidsThreadUtil;
import com.ralbetec.jalnoren.color.ui.view.PhotoFrameLayout;
import com.ralbetec.jalnoren.color.ui.view.diy.bean.TagThemeDataBean;
import com.ralbetec.jalnoren.color.ui.view.diy.tag.DiyBitmapTagView;
import com.ralbetec.jalnoren.color.ui.view.diy.tag.DiyItem;
import com.ralbetec.jalnoren.color.ui.view.diy.tag.DiyLayout;
import com.ralbetec.jalnoren.color.ui.view.diy.tag.DiyTagType;
import com.ralbetec.jalnoren.color.ui.view.diy.tag.DiyTagView;
import com.ralbetec.jalnoren.color.util.BitmapUtil;
import com.ralbetec.jalnoren.color.util.PathUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class DiyThemeLayout extends FrameLayout {
    private final DiyLayout tagLayout;
    private final ImageView backgroundView;
    /**
     * Frame asset path read from the theme json; saveTheme stores it again when the frame has not
     * changed.
     */
    private String photoFrameAssetPath;
    @Nullable
    private String lastPhotoFrameAssetPath;
    /**
     * Frame file inside the theme directory from the last save or load; it is deleted when a later
     * save copies in a different frame.
     */
    private String lastPhotoFramePath;
    private String themeDirectory;
    /**
     * Preview file of the previous save, deleted at the start of the next save.
     */
    private String stickerPreviewPath;

    public DiyThemeLayout(Context context) {
        this(context, null);
    }

    @Nullable
    public String getLastPhotoFrameAssetPath() {
        return lastPhotoFrameAssetPath;
    }

    public int getTagCount() {
        // Every child is a DiyTagView, because DiyLayout.addView throws for any other view.
        return tagLayout.getChildCount();
    }

    public DiyTagView getCurrentEditView() {
        return tagLayout.getCurrentEditView();
    }

    /**
     * The view is added before its bitmap arrives, and loadDrawable runs only once Glide delivers
     * the image. setNeedReSize(true) lets the tag halve its size on first layout when the bitmap
     * exceeds 70% of the view's width or height.
     */
    public void addBitmapTag(String path, String tagId, boolean isEdit, Runnable loadDrawable) {
        DiyBitmapTagView bitmapTagView = new DiyBitmapTagView(getContext());
        bitmapTagView.setNeedReSize(true);
        bitmapTagView.setTagId(tagId);
        bitmapTagView.loadBitmapWithCallback(path, loadDrawable);
        bitmapTagView.setGravity(Gravity.CENTER);

        addTagView(bitmapTagView, isEdit);
    }

    public boolean isEditable() {
        return tagLayout.isEditable();
    }

    public void loadTheme(Consumer<TagThemeDataBean> loadCallback) {
        KidsThreadUtil.executeOnTagPool(KidsThreadUtil.SingleTag.GAME_DELETE, new Runnable() {
            @Override
            public void run() {
                // A missing or empty file and a failed parse both end the task quietly, so
                // loadCallback is not called in those cases.
                String json = FileUtils.readFileToString(themeDirectory + "/drawDiy.json");
                if (TextUtils.isEmpty(json)) {
                    return;
                }

                TagThemeDataBean dataBean = KidsGsonUtil.fromJson2(json, TagThemeDataBean.class);
                if (dataBean == null) {
                    return;
                }

                photoFrameAssetPath = dataBean.getPhotoFrameAssetPath();
                lastPhotoFrameAssetPath = photoFrameAssetPath;
                // Tag views are created on the UI thread
                post(() -> restoreTags(dataBean, loadCallback));
            }

            private void restoreTags(TagThemeDataBean dataBean, Consumer<TagThemeDataBean> loadCallback) {
                stickerPreviewPath = dataBean.getStickerPreviewPath();
                lastPhotoFramePath = dataBean.getPhotoFramePath();

                List<DiyItem> diyItemList = dataBean.getDiyItemList();
                // Tags are added in list order, which is the bottom-to-top order that saveTheme
                // recorded, so stacking is kept.
                for (DiyItem item : diyItemList) {
                    DiyTagView tagView = item.tagType.obtainView(getContext());
                    if (tagView != null) {
                        // The directory is set before setConfig because a bitmap tag resolves its
                        // saved tag_name against it. A tag that throws is logged and skipped, and
                        // the rest still load.
                        try {
                            tagView.setThemeDirectory(themeDirectory);
                            tagView.setConfig(item.configs);
                            tagLayout.addView(tagView);
                        } catch (Exception e) {
                            KidsLogUtil.printException(e);
                        }
                    }
                }

                // Runs on the UI thread after all tags are added.
                loadCallback.accept(dataBean);
            }
        });
    }

    /**
     * Returns the preview file path (null when no file was written) and the frame file saved in
     * the theme (null when there is no frame or its copy failed). All file IO runs on the calling
     * thread.
     */
    public Pair<String, String> saveTheme(Bitmap previewBitmap, PhotoFrameLayout photoFrame) {
        String photoFramePath = photoFrame.getLastFramePath();
        String photoFrameName = photoFrame.getLastFrameName();
        FileUtils.createDirectoryByPath(themeDirectory);
        if (!TextUtils.isEmpty(stickerPreviewPath)) {
            FileUtils.deleteFileOrDirectoryByPath(stickerPreviewPath);
        }
        File file = new File(themeDirectory + "/" + BitmapUtil.generateFileName());
        if (previewBitmap != null) {
            try (FileOutputStream out = new FileOutputStream(file)) {
                // PNG is lossless, so the quality value 70 does not change the output.
                previewBitmap.compress(Bitmap.CompressFormat.PNG, 70, out);
            } catch (IOException e) {
                KidsLogUtil.printException(e);
            }
        }
        TagThemeDataBean dataBean = new TagThemeDataBean();
        dataBean.setPhotoFrameName(photoFrameName);
        // The path is recorded even when previewBitmap is null and no file is written; the
        // returned preview path checks that the file exists.
        dataBean.setStickerPreviewPath(file.getAbsolutePath());
        stickerPreviewPath = dataBean.getStickerPreviewPath();
        int childCount = tagLayout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            DiyTagView tagView = (DiyTagView) tagLayout.getChildAt(i);
            if (tagView == null) {
                continue;
            }
            DiyItem diyItem = new DiyItem();
            // Called before getConfig so any work the tag does on the theme directory is done
            // before its config is captured.
            tagView.loadTheme(themeDirectory);
            diyItem.tagType = DiyTagType.obtain(tagView.getClass());
            diyItem.configs = tagView.getConfig();
            dataBean.addDiyItem(diyItem);
        }
        // Default result: a null frame path clears the saved frame, while an empty path or an
        // unchanged path keeps the last saved file. Example: getLastFramePath() returns the same
        // path as lastPhotoFramePath, so that path is stored again.
        String photoFrameSavePath = photoFramePath == null ? null : lastPhotoFramePath;
        // The old copy is deleted and the asset is copied under a new name; if the copy does not
        // appear, the frame path becomes null. Only lastPhotoFrameAssetPath is updated here, not
        // photoFrameAssetPath.
        if (PathUtil.isAssetPath(photoFramePath)) {
            // Asset frames are copied into the theme directory
            lastPhotoFrameAssetPath = photoFramePath;
            dataBean.setPhotoFrameAssetPath(photoFramePath);
            FileUtils.deleteFileOrDirectoryByPath(lastPhotoFramePath);
            String fileName = BitmapUtil.generateFileName();
            photoFrameSavePath = themeDirectory + "/" + fileName;
            BitmapUtil.copyAssetToFile(getContext(), PathUtil.stripAssetPrefix(photoFramePath), photoFrameSavePath);
            if (!FileUtils.isFileExistsByPath(photoFrameSavePath)) {
                photoFrameSavePath = null;
            }
        } else if (TextUtils.isEmpty(photoFramePath) || TextUtils.equals(photoFramePath, lastPhotoFramePath)) {
            // No new frame: keep the previously saved asset path
            dataBean.setPhotoFrameAssetPath(photoFrameAssetPath);
            lastPhotoFrameAssetPath = photoFrameAssetPath;
        } else {
            // A new frame file replaces the previously saved one
            String fileName = BitmapUtil.generateFileName();
            String currentFrameSavePath = themeDirectory + "/" + fileName;
            // Copies first and deletes the old frame afterwards. Equal paths never reach this
            // branch, so the source file is not the one deleted.
            FileUtils.copyByPath(photoFramePath, currentFrameSavePath);
            FileUtils.deleteFileOrDirectoryByPath(lastPhotoFramePath);
            photoFrameSavePath = currentFrameSavePath;
            if (!FileUtils.isFileExistsByPath(photoFrameSavePath)) {
                photoFrameSavePath = null;
            }
        }

        dataBean.setPhotoFramePath(photoFrameSavePath);
        lastPhotoFramePath = photoFrameSavePath;
        // Written after the frame fields are final, so the stored photoFramePath matches the
        // second value returned.
        FileUtils.writeString(themeDirectory + "/drawDiy.json", KidsGsonUtil.toJson2(dataBean));
        String previewPath = null;
        if (file.exists()) {
            previewPath = file.getAbsolutePath();
        }
        return new Pair<>(previewPath, photoFrameSavePath);
    }

    @Override
    public void setBackground(Drawable drawable) {
        // A null drawable is ignored, and a non-null one goes to the background ImageView rather
        // than to this layout, so it sits under the tags.
        if (drawable == null) {
            return;
        }
        backgroundView.setBackground(drawable);
    }

    public void setBgBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        backgroundView.setImageBitmap(bitmap);
    }

    public void setBgPath(String bgPath) {
        // Does nothing when the file is missing. A decode that returns null is still passed on and
        // clears the image.
        if (!FileUtils.isFileExistsByPath(bgPath)) {
            return;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(bgPath);
        backgroundView.setImageBitmap(bitmap);
    }

    public void setEditable(boolean isEditable) {
        tagLayout.setEditable(isEditable);
    }

    public void setOnTagLayoutTouchListener(OnTouchListener touchListener) {
        tagLayout.setOnTagLayoutTouchListener(touchListener);
    }


    public void setTagLayoutCallback(DiyLayout.Callback callback) {
        tagLayout.setCallback(callback);
    }

    public void setThemeDirectory(String themeDirectory) {
        this.themeDirectory = themeDirectory;
    }

    public DiyThemeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DiyThemeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Added before the tag layout, so the tags draw above the background and get touches
        // first.
        backgroundView = new ImageView(context);
        backgroundView.setScaleType(ImageView.ScaleType.FIT_XY);
        addView(backgroundView);

        tagLayout = new DiyLayout(context);
        addView(tagLayout);
    }

    private void addTagView(DiyTagView tagView, boolean isEdit) {
        tagLayout.addView(tagView);
        // The view must already be in tagLayout, because setCurrentEditView ignores a view whose
        // parent is not the layout.
        if (isEdit) {
            tagLayout.setCurrentEditView(tagView);
        }
    }
}
