/*
 * Holds one saved DIY theme that DiyThemeLayout writes to drawDiy.json and reads back: the preview
 * and frame file paths, the frame name, the asset path, and one DiyItem per tag from bottom to
 * top.
 */
package com.ralbetec.jalnoren.color.ui.view.diy.bean;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralbetec.jalnoren.color.ui.view.diy.tag.DiyItem;

import java.util.ArrayList;
import java.util.List;

@Keep
public class TagThemeDataBean {
    private String stickerPreviewPath = "";
    private String photoFrameName = "";
    private String photoFramePath = "";
    @Deprecated
    private String photoFrameAssetPath;
    private List<DiyItem> diyItemList = new ArrayList<>();

    public void addDiyItem(DiyItem diyItem) {
        diyItemList.add(diyItem);
    }

    public String getPhotoFrameAssetPath() {
        return photoFrameAssetPath;
    }

    @NonNull
    public List<DiyItem> getDiyItemList() {
        // A null list, as from JSON that holds null here, is replaced by an empty one so
        // restoreTags can iterate it.
        if (diyItemList == null) {
            diyItemList = new ArrayList<>();
        }
        return diyItemList;
    }


    @Nullable
    public String getPhotoFrameName() {
        return photoFrameName;
    }

    public String getPhotoFramePath() {
        return photoFramePath;
    }

    public String getStickerPreviewPath() {
        return stickerPreviewPath;
    }

    public void setPhotoFrameAssetPath(String photoFrameAssetPath) {
        this.photoFrameAssetPath = photoFrameAssetPath;
    }

    public void setPhotoFrameName(String photoFrameName) {
        this.photoFrameName = photoFrameName;
    }

    public void setPhotoFramePath(String photoFramePath) {
        this.photoFramePath = photoFramePath;
    }

    public void setStickerPreviewPath(String stickerPreviewPath) {
        this.stickerPreviewPath = stickerPreviewPath;
    }
}
