/*
 * Holds the collected-item lists returned by the collection ID-list request, grouped by content
 * kind, with each group a list of CollectStateBean. Several keys accept more than one JSON
 * spelling. clearAllId empties only the audio and video groups, in place.
 */
package com.ralbetec.android.collection.base.bean;

import com.google.gson.annotations.SerializedName;
import com.ralbetec.android.mvp.BaseModel;

import java.util.List;

/**
 * 获取收藏列表
 */
public class MyCollectionIDListServiceBean extends BaseModel {
    /**
     * When a JSON object carries more than one of the listed spellings, Gson keeps the value of
     * the last one it reads.
     */
    @SerializedName(value = "Audio", alternate = {"audio"})
    private List<CollectStateBean> audio;
    @SerializedName(value = "AudioAblum", alternate = {"audioAblum", "audioAlbum"})
    private List<CollectStateBean> audioAlbum;
    private List<CollectStateBean> miniProgram;
    /**
     * "package" is a Java keyword, so the field needs another name and this annotation maps it
     * back.
     */
    @SerializedName("package")
    private List<CollectStateBean> packageBeans;
    @SerializedName("pictureBook")
    private List<CollectStateBean> pictureBook;
    @SerializedName("pictureBookAlbum")
    private List<CollectStateBean> pictureBookAlbum;
    @SerializedName(value = "Video", alternate = {"video"})
    private List<CollectStateBean> video;
    @SerializedName(value = "VideoAblum", alternate = {"videoAblum", "videoAlbum"})
    private List<CollectStateBean> videoAlbum;

    /**
     * Only the four video and audio lists are cleared; the mini-program, package and picture-book
     * lists keep their entries. Null groups are skipped. The lists are emptied rather than
     * replaced, so any list a caller got from a getter earlier is emptied too.
     */
    public void clearAllId() {
        if (videoAlbum != null) {
            videoAlbum.clear();
        }

        if (video != null) {
            video.clear();
        }

        if (audioAlbum != null) {
            audioAlbum.clear();
        }

        if (audio != null) {
            audio.clear();
        }
    }

    /**
     * Every getter returns the stored list itself, or null when the response had no such key.
     */
    public List<CollectStateBean> getAudio() {
        return audio;
    }

    public List<CollectStateBean> getAudioAlbum() {
        return audioAlbum;
    }

    public List<CollectStateBean> getMiniProgram() {
        return miniProgram;
    }

    public List<CollectStateBean> getPackageBeans() {
        return packageBeans;
    }

    public List<CollectStateBean> getPictureBook() {
        return pictureBook;
    }

    public List<CollectStateBean> getPictureBookAlbum() {
        return pictureBookAlbum;
    }

    public List<CollectStateBean> getVideo() {
        return video;
    }

    public List<CollectStateBean> getVideoAlbum() {
        return videoAlbum;
    }

    public void setAudio(List<CollectStateBean> audio) {
        this.audio = audio;
    }

    public void setAudioAlbum(List<CollectStateBean> audioAlbum) {
        this.audioAlbum = audioAlbum;
    }

    public void setMiniProgram(List<CollectStateBean> miniProgram) {
        this.miniProgram = miniProgram;
    }

    public void setPackageBeans(List<CollectStateBean> packageBeans) {
        this.packageBeans = packageBeans;
    }

    public void setPictureBook(List<CollectStateBean> pictureBook) {
        this.pictureBook = pictureBook;
    }

    public void setPictureBookAlbum(List<CollectStateBean> pictureBookAlbum) {
        this.pictureBookAlbum = pictureBookAlbum;
    }

    public void setVideo(List<CollectStateBean> video) {
        this.video = video;
    }

    public void setVideoAlbum(List<CollectStateBean> videoAlbum) {
        this.videoAlbum = videoAlbum;
    }
}
