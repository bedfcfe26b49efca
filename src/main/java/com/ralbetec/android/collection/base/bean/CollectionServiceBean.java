/*
 * Models a JSON payload made of eight content lists: picture books, picture-book topics, audio,
 * audio topics, video, video topics, packages and mini programs, each element typed by one nested
 * class. Gson fills the fields by reflection. Where a field has @SerializedName, that key is used;
 * otherwise the key is the field name itself under Gson's default naming. The getters and setters
 * exist for the app's own code. Nothing runs at decode time and nothing is validated, so a missing
 * list stays null and a missing number stays 0 or null, depending on whether its type is primitive
 * or boxed. The package and mini-program elements can each copy themselves into a flat collection
 * bean, turning their nested price info into JSON text through GsonUtils.
 */
package com.ralbetec.android.collection.base.bean;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.ralbetec.android.engine.bean.PriceInfoBean;
import com.ralbetec.android.mvp.BaseModel;
import com.ralbetec.android.util.GsonUtils;

import java.util.List;

@Keep
public class CollectionServiceBean {

    /**
     * Only the two picture-book lists name their keys explicitly. The other six list fields are
     * matched by their own names, so renaming one of them makes it silently stay null after
     * decoding.
     */
    @SerializedName("pictureBookList")
    private List<PictureBookBean> pictureBookList;

    @SerializedName("pictureBookTopicList")
    private List<PictureBookTopicListBean> pictureBookTopicList;

    private List<AudioListBean> audioList;

    private List<AudioTopicListBean> audioTopicList;

    private List<VideoListBean> videoList;

    private List<VideoTopicListBean> videoTopicList;

    /**
     * packageList and miniProgramList are the two lists whose element types offer conversion
     * methods: toPackageCollection and toMiniProgramCollectionBean.
     */
    private List<PackageListBean> packageList;

    private List<MiniProgramListBean> miniProgramList;

    /**
     * Each getter returns the stored list itself, not a copy. The result is null when the key was
     * absent or null in the JSON, so callers must null-check before iterating or reading the size.
     */
    public List<AudioListBean> getAudioList() {
        return audioList;
    }

    public List<AudioTopicListBean> getAudioTopicList() {
        return audioTopicList;
    }

    public List<MiniProgramListBean> getMiniProgramList() {
        return miniProgramList;
    }

    public List<PackageListBean> getPackageList() {
        return packageList;
    }

    public List<PictureBookBean> getPictureBookList() {
        return pictureBookList;
    }

    public List<PictureBookTopicListBean> getPictureBookTopicList() {
        return pictureBookTopicList;
    }

    public List<VideoListBean> getVideoList() {
        return videoList;
    }

    public List<VideoTopicListBean> getVideoTopicList() {
        return videoTopicList;
    }

    /**
     * Each setter keeps the given reference as is, so later changes to the caller's list show
     * through the matching getter. Null is accepted and then returned by the getter.
     */
    public void setAudioList(List<AudioListBean> audioList) {
        this.audioList = audioList;
    }

    public void setAudioTopicList(List<AudioTopicListBean> audioTopicList) {
        this.audioTopicList = audioTopicList;
    }

    public void setMiniProgramList(List<MiniProgramListBean> miniProgramList) {
        this.miniProgramList = miniProgramList;
    }

    public void setPackageList(List<PackageListBean> packageList) {
        this.packageList = packageList;
    }

    public void setPictureBookList(List<PictureBookBean> pictureBookList) {
        this.pictureBookList = pictureBookList;
    }

    public void setPictureBookTopicList(List<PictureBookTopicListBean> pictureBookTopicList) {
        this.pictureBookTopicList = pictureBookTopicList;
    }

    public void setVideoList(List<VideoListBean> videoList) {
        this.videoList = videoList;
    }

    public void setVideoTopicList(List<VideoTopicListBean> videoTopicList) {
        this.videoTopicList = videoTopicList;
    }

    /**
     * One picture-book entry. Here refPrice and publishDate are Strings, while AudioListBean holds
     * refPrice as a double and publishDate as a long. Any type change here must still accept the
     * JSON value sent under that key.
     */
    public static class PictureBookBean extends BaseModel{
        /**
         * albumAudioID and audioID come from separate keys and are decoded independently; nothing
         * in this class ties one to the other.
         */
        @SerializedName("albumAudioID")
        private int albumAudioID;
        @SerializedName("topicName")
        private String topicName;
        /**
         * The numeric fields are primitive ints, so a missing or null key reads as 0, which cannot
         * be told apart from a real zero.
         */
        @SerializedName("playCount")
        private int playCount;
        @SerializedName("topicID")
        private int topicID;
        @SerializedName("screenType")
        private int screenType;
        @SerializedName("name")
        private String name;
        /**
         * The price is kept as raw text; no parsing, rounding or currency handling happens in this
         * class.
         */
        @SerializedName("refPrice")
        private String refPrice;
        @SerializedName("publishType")
        private int publishType;
        @SerializedName("bookType")
        private int bookType;
        @SerializedName("audioID")
        private int audioID;
        @SerializedName("img")
        private String img;
        /**
         * The date is kept as text exactly as sent, with no parsing. The audio and video entries
         * hold their publishDate as a long instead.
         */
        @SerializedName("publishDate")
        private String publishDate;

        public int getAlbumAudioID() {
            return albumAudioID;
        }

        public int getAudioID() {
            return audioID;
        }

        public int getBookType() {
            return bookType;
        }

        public String getImg() {
            return img;
        }

        public String getName() {
            return name;
        }

        public int getPlayCount() {
            return playCount;
        }

        public String getPublishDate() {
            return publishDate;
        }

        public int getPublishType() {
            return publishType;
        }

        public String getRefPrice() {
            return refPrice;
        }

        public int getScreenType() {
            return screenType;
        }

        public int getTopicID() {
            return topicID;
        }

        public String getTopicName() {
            return topicName;
        }

        public void setAlbumAudioID(int albumAudioID) {
            this.albumAudioID = albumAudioID;
        }

        public void setAudioID(int audioID) {
            this.audioID = audioID;
        }

        public void setBookType(int bookType) {
            this.bookType = bookType;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPlayCount(int playCount) {
            this.playCount = playCount;
        }

        public void setPublishDate(String publishDate) {
            this.publishDate = publishDate;
        }

        public void setPublishType(int publishType) {
            this.publishType = publishType;
        }

        public void setRefPrice(String refPrice) {
            this.refPrice = refPrice;
        }

        public void setScreenType(int screenType) {
            this.screenType = screenType;
        }

        public void setTopicID(int topicID) {
            this.topicID = topicID;
        }

        public void setTopicName(String topicName) {
            this.topicName = topicName;
        }
    }

    /**
     * One picture-book topic entry. Its price is a String with no priceInfo object, whereas
     * AudioTopicListBean and VideoTopicListBean keep price as a double alongside a nested
     * PriceInfoBean.
     */
    public static class PictureBookTopicListBean extends BaseModel {
        @SerializedName("albumMark")
        private String albumMark;
        @SerializedName("albumName")
        private String albumName;
        @SerializedName("price")
        private String price;
        /**
         * isComplete is an int, not a boolean, so callers compare its value rather than test it
         * directly. A missing key gives 0.
         */
        @SerializedName("isComplete")
        private int isComplete;
        @SerializedName("subTitle")
        private String subTitle;
        /**
         * audioCount is stored as decoded and is not checked against any list in this payload.
         */
        @SerializedName("audioCount")
        private int audioCount;
        @SerializedName("img")
        private String img;
        @SerializedName("lang")
        private String lang;
        @SerializedName("albumID")
        private int albumID;

        public int getAlbumID() {
            return albumID;
        }

        public String getAlbumMark() {
            return albumMark;
        }

        public String getAlbumName() {
            return albumName;
        }

        public int getAudioCount() {
            return audioCount;
        }

        public String getImg() {
            return img;
        }

        public int getIsComplete() {
            return isComplete;
        }

        public String getLang() {
            return lang;
        }

        public String getPrice() {
            return price;
        }

        public String getSubTitle() {
            return subTitle;
        }

        public void setAlbumID(int albumID) {
            this.albumID = albumID;
        }

        public void setAlbumMark(String albumMark) {
            this.albumMark = albumMark;
        }

        public void setAlbumName(String albumName) {
            this.albumName = albumName;
        }

        public void setAudioCount(int audioCount) {
            this.audioCount = audioCount;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public void setIsComplete(int isComplete) {
            this.isComplete = isComplete;
        }

        public void setLang(String lang) {
            this.lang = lang;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public void setSubTitle(String subTitle) {
            this.subTitle = subTitle;
        }
    }

    /**
     * One package entry. Like MiniProgramListBean, it can turn itself into a flat collection bean
     * through toPackageCollection.
     */
    public static class PackageListBean extends BaseModel {
        @SerializedName("description")
        private String description;
        @SerializedName("verticalDefaultUrl")
        private String verticalDefaultUrl;
        @SerializedName("verticalUrl")
        private String verticalUrl;
        @SerializedName("packageName")
        private String packageName;
        @SerializedName("lang")
        private String lang;
        /**
         * Decoded by Gson into a nested PriceInfoBean; it stays null when the key is absent.
         */
        @SerializedName("priceInfo")
        private PriceInfoBean priceInfo;
        /**
         * The package ID is a String, whereas MiniProgramListBean's programID is an int. Code that
         * handles both kinds of entry cannot share one ID type.
         */
        @SerializedName("packageID")
        private String packageID;
        @SerializedName("horizontalDefaultUrl")
        private String horizontalDefaultUrl;
        @SerializedName("packageIdent")
        private String packageIdent;
        /**
         * The key, the field and the accessors all use this exact spelling, and
         * toPackageCollection passes the value on through setPackageScence. Changing any one of
         * them alone breaks decoding or the copy.
         */
        @SerializedName("packageScence")
        private String packageScence;
        @SerializedName("subTitle")
        private String subTitle;
        @SerializedName("editTime")
        private String editTime;

        public String getDescription() {
            return description;
        }

        public String getEditTime() {
            return editTime;
        }

        public String getHorizontalDefaultUrl() {
            return horizontalDefaultUrl;
        }

        public String getLang() {
            return lang;
        }

        public String getPackageID() {
            return packageID;
        }

        public String getPackageIdent() {
            return packageIdent;
        }

        public String getPackageName() {
            return packageName;
        }

        public String getPackageScence() {
            return packageScence;
        }

        public PriceInfoBean getPriceInfo() {
            return priceInfo;
        }

        public String getSubTitle() {
            return subTitle;
        }

        public String getVerticalDefaultUrl() {
            return verticalDefaultUrl;
        }

        public String getVerticalUrl() {
            return verticalUrl;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setEditTime(String editTime) {
            this.editTime = editTime;
        }

        public void setHorizontalDefaultUrl(String horizontalDefaultUrl) {
            this.horizontalDefaultUrl = horizontalDefaultUrl;
        }

        public void setLang(String lang) {
            this.lang = lang;
        }

        public void setPackageID(String packageID) {
            this.packageID = packageID;
        }

        public void setPackageIdent(String packageIdent) {
            this.packageIdent = packageIdent;
        }

        public void setPackageName(String packageName) {
            this.packageName = packageName;
        }

        public void setPackageScence(String packageScence) {
            this.packageScence = packageScence;
        }

        public void setPriceInfo(PriceInfoBean priceInfo) {
            this.priceInfo = priceInfo;
        }

        public void setSubTitle(String subTitle) {
            this.subTitle = subTitle;
        }

        public void setVerticalDefaultUrl(String verticalDefaultUrl) {
            this.verticalDefaultUrl = verticalDefaultUrl;
        }

        public void setVerticalUrl(String verticalUrl) {
            this.verticalUrl = verticalUrl;
        }

        /**
         * Builds a new PackageCollectionBean on every call and leaves this entry unchanged. It
         * copies all twelve fields of this class: eleven strings are passed across as references,
         * and priceInfo is first turned into JSON text. A field added to this class gets no
         * matching line here automatically, so it would be dropped from the copy.
         */
        public PackageCollectionBean toPackageCollection() {
            PackageCollectionBean packageCollectionBean = new PackageCollectionBean();
            packageCollectionBean.setPackageID(packageID);
            packageCollectionBean.setPackageName(packageName);
            packageCollectionBean.setVerticalUrl(verticalUrl);
            packageCollectionBean.setVerticalDefaultUrl(verticalDefaultUrl);
            packageCollectionBean.setPackageScence(packageScence);
            packageCollectionBean.setPackageIdent(packageIdent);
            packageCollectionBean.setLang(lang);
            packageCollectionBean.setHorizontalDefaultUrl(horizontalDefaultUrl);
            packageCollectionBean.setSubTitle(subTitle);
            // The nested price object is flattened to JSON text through GsonUtils.toJson. The
            // target therefore keeps only text, and readers must decode it back into a
            // PriceInfoBean to get at individual prices.
            packageCollectionBean.setPriceInfo(GsonUtils.toJson(priceInfo));
            packageCollectionBean.setEditTime(editTime);
            packageCollectionBean.setDescription(description);
            packageCollectionBean.setPriceInfo(GsonUtils.toJson(priceInfo));

            return packageCollectionBean;
        }
    }

    /**
     * One mini-program entry. Its ten fields map one to one onto MiniProgramCollectionBean, except
     * priceInfo, which is an object here and a String there.
     */
    public static class MiniProgramListBean extends BaseModel {
        @SerializedName("programID")
        private int programID;
        @SerializedName("description")
        private String description;
        /**
         * appID and pagePath are plain strings, copied on unchanged by the conversion below with
         * no format check.
         */
        @SerializedName("appID")
        private String appID;
        @SerializedName("markTag")
        private String markTag;
        @SerializedName("programName")
        private String programName;
        @SerializedName("logo")
        private String logo;
        @SerializedName("pagePath")
        private String pagePath;
        @SerializedName("tag")
        private String tag;
        @SerializedName("editTime")
        private String editTime;
        @SerializedName("priceInfo")
        private PriceInfoBean priceInfo;

        public String getAppID() {
            return appID;
        }

        public String getDescription() {
            return description;
        }

        public String getEditTime() {
            return editTime;
        }

        public String getLogo() {
            return logo;
        }

        public String getMarkTag() {
            return markTag;
        }

        public String getPagePath() {
            return pagePath;
        }

        public PriceInfoBean getPriceInfo() {
            return priceInfo;
        }

        public int getProgramID() {
            return programID;
        }

        public String getProgramName() {
            return programName;
        }

        public String getTag() {
            return tag;
        }

        public void setAppID(String appID) {
            this.appID = appID;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setEditTime(String editTime) {
            this.editTime = editTime;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public void setMarkTag(String markTag) {
            this.markTag = markTag;
        }

        public void setPagePath(String pagePath) {
            this.pagePath = pagePath;
        }

        public void setPriceInfo(PriceInfoBean priceInfo) {
            this.priceInfo = priceInfo;
        }

        public void setProgramID(int programID) {
            this.programID = programID;
        }

        public void setProgramName(String programName) {
            this.programName = programName;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        /**
         * Returns a new MiniProgramCollectionBean, setting its ten fields in the same order as
         * that class declares them. programID keeps its int type, and priceInfo becomes JSON text,
         * so the result holds no nested object. A field added to either class needs a matching
         * line here, or the copy silently leaves it empty.
         */
        public MiniProgramCollectionBean toMiniProgramCollectionBean() {
            MiniProgramCollectionBean miniProgram = new MiniProgramCollectionBean();
            miniProgram.setProgramID(programID);
            miniProgram.setProgramName(programName);
            miniProgram.setLogo(logo);
            miniProgram.setAppID(appID);
            miniProgram.setPagePath(pagePath);
            miniProgram.setDescription(description);
            miniProgram.setTag(tag);
            miniProgram.setMarkTag(markTag);
            miniProgram.setEditTime(editTime);
            miniProgram.setPriceInfo(GsonUtils.toJson(priceInfo));
            return miniProgram;
        }
    }

    /**
     * One audio entry. Only duration, contentUrl, refPrice and priceInfo name their keys; every
     * other field is matched by its own name, so renaming it stops it from being filled. Prices
     * come in three forms: refPrice and price as primitive doubles, which read 0.0 when missing,
     * and priceInfo as a nested object, which reads null when missing.
     */
    public static class AudioListBean extends BaseModel {
        @SerializedName("duration")
        private int duration;
        @SerializedName("contentUrl")
        private String contentUrl;
        @SerializedName("refPrice")
        private double refPrice;
        private double price;
        @SerializedName("priceInfo")
        private PriceInfoBean priceInfo;
        private int publishType;
        private String name;
        /**
         * The publish date is held as a long number here, while PictureBookBean keeps its
         * publishDate as a String. Code that handles both entry types must convert between them.
         */
        private long publishDate;
        private int topicID;
        private int playCount;
        private int mediaType;
        private String topicName;
        private int audioID;
        private String img;
        private String lang;
        private String subTitle;

        public int getDuration() {
            return duration;
        }

        public String getContentUrl() {
            return contentUrl;
        }

        public double getRefPrice() {
            return refPrice;
        }

        public double getPrice() {
            return price;
        }

        public PriceInfoBean getPriceInfo() {
            return priceInfo;
        }

        public int getPublishType() {
            return publishType;
        }

        public String getName() {
            return name;
        }

        public long getPublishDate() {
            return publishDate;
        }

        public int getTopicID() {
            return topicID;
        }

        public int getPlayCount() {
            return playCount;
        }

        public int getMediaType() {
            return mediaType;
        }

        public String getTopicName() {
            return topicName;
        }

        public int getAudioID() {
            return audioID;
        }

        public String getImg() {
            return img;
        }

        public String getLang() {
            return lang;
        }

        public String getSubTitle() {
            return subTitle;
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }

        public void setContentUrl(String contentUrl) {
            this.contentUrl = contentUrl;
        }

        public void setRefPrice(double refPrice) {
            this.refPrice = refPrice;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        public void setPriceInfo(PriceInfoBean priceInfo) {
            this.priceInfo = priceInfo;
        }

        public void setPublishType(int publishType) {
            this.publishType = publishType;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPublishDate(long publishDate) {
            this.publishDate = publishDate;
        }

        public void setTopicID(int topicID) {
            this.topicID = topicID;
        }

        public void setPlayCount(int playCount) {
            this.playCount = playCount;
        }

        public void setMediaType(int mediaType) {
            this.mediaType = mediaType;
        }

        public void setTopicName(String topicName) {
            this.topicName = topicName;
        }

        public void setAudioID(int audioID) {
            this.audioID = audioID;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public void setLang(String lang) {
            this.lang = lang;
        }

        public void setSubTitle(String subTitle) {
            this.subTitle = subTitle;
        }
    }

    /**
     * One audio topic entry. Only priceInfo names its key, so each of the other twelve field names
     * is also its JSON key.
     */
    public static class AudioTopicListBean extends BaseModel {
        private String albumMark;
        private int playCount;
        private String albumName;
        /**
         * type and imgType are primitive ints, so a missing key reads as 0. This class gives no
         * meaning to any particular value.
         */
        private int type;
        private String lang;
        private String subTitle;
        private int albumID;
        private int audioCount;
        private int imgType;
        private String img;
        private int isComplete;
        /**
         * price is a primitive double and reads 0.0 when absent, separate from whatever the nested
         * priceInfo holds.
         */
        private double price;

        @SerializedName("priceInfo")
        private PriceInfoBean priceInfo;

        public String getAlbumMark() {
            return albumMark;
        }

        public int getPlayCount() {
            return playCount;
        }

        public String getAlbumName() {
            return albumName;
        }

        public int getType() {
            return type;
        }

        public String getLang() {
            return lang;
        }

        public String getSubTitle() {
            return subTitle;
        }

        public int getAlbumID() {
            return albumID;
        }

        public int getAudioCount() {
            return audioCount;
        }

        public int getImgType() {
            return imgType;
        }

        public String getImg() {
            return img;
        }

        public int getIsComplete() {
            return isComplete;
        }

        public double getPrice() {
            return price;
        }

        public PriceInfoBean getPriceInfo() {
            return priceInfo;
        }

        public void setAlbumMark(String albumMark) {
            this.albumMark = albumMark;
        }

        public void setPlayCount(int playCount) {
            this.playCount = playCount;
        }

        public void setAlbumName(String albumName) {
            this.albumName = albumName;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setLang(String lang) {
            this.lang = lang;
        }

        public void setSubTitle(String subTitle) {
            this.subTitle = subTitle;
        }

        public void setAlbumID(int albumID) {
            this.albumID = albumID;
        }

        public void setAudioCount(int audioCount) {
            this.audioCount = audioCount;
        }

        public void setImgType(int imgType) {
            this.imgType = imgType;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public void setIsComplete(int isComplete) {
            this.isComplete = isComplete;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        public void setPriceInfo(PriceInfoBean priceInfo) {
            this.priceInfo = priceInfo;
        }
    }

    /**
     * One video entry. No field names its key, so all twenty-two field names double as JSON keys,
     * and renaming any field stops it from being filled.
     */
    public static class VideoListBean extends BaseModel{

        private PriceInfoBean priceInfo;
        private int duration;
        private String topicName;
        private String lang;
        /**
         * The four price fields, vipPrice, price, mediaPrice and refPrice, are boxed Double. A
         * missing or null key therefore leaves null rather than 0.0. Assigning such a getter's
         * result to a primitive double then throws NullPointerException.
         */
        private Double vipPrice;
        private String img;
        private int chargeType;
        private String topicSubTitle;
        private Double price;
        private int videoID;
        private String topicClientTag;
        private int topicID;
        private String topicImg;
        private String clientTag;
        private long publishDate;
        private Double mediaPrice;
        /**
         * The underscore in name_En is part of the JSON key as well as the field name. It sits
         * beside name and is decoded independently of it.
         */
        private String name_En;
        private int publishType;
        private Double refPrice;
        private String name;
        /**
         * mediaPriceInfo is a second nested PriceInfoBean, distinct from priceInfo; each is null
         * when its key is absent.
         */
        private PriceInfoBean mediaPriceInfo;
        private int mediaType;

        public int getChargeType() {
            return chargeType;
        }

        public String getClientTag() {
            return clientTag;
        }

        public int getDuration() {
            return duration;
        }

        public String getImg() {
            return img;
        }

        public String getLang() {
            return lang;
        }

        /**
         * May return null when mediaPrice was missing; check before unboxing. The same holds for
         * getPrice, getRefPrice and getVipPrice.
         */
        public Double getMediaPrice() {
            return mediaPrice;
        }

        public PriceInfoBean getMediaPriceInfo() {
            return mediaPriceInfo;
        }

        public int getMediaType() {
            return mediaType;
        }

        public String getName() {
            return name;
        }

        public String getName_En() {
            return name_En;
        }

        public Double getPrice() {
            return price;
        }

        public PriceInfoBean getPriceInfo() {
            return priceInfo;
        }

        public long getPublishDate() {
            return publishDate;
        }

        public int getPublishType() {
            return publishType;
        }

        public Double getRefPrice() {
            return refPrice;
        }

        public String getTopicClientTag() {
            return topicClientTag;
        }

        public int getTopicID() {
            return topicID;
        }

        public String getTopicImg() {
            return topicImg;
        }

        public String getTopicName() {
            return topicName;
        }

        public String getTopicSubTitle() {
            return topicSubTitle;
        }

        public int getVideoID() {
            return videoID;
        }

        public Double getVipPrice() {
            return vipPrice;
        }

        public void setChargeType(int chargeType) {
            this.chargeType = chargeType;
        }

        public void setClientTag(String clientTag) {
            this.clientTag = clientTag;
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public void setLang(String lang) {
            this.lang = lang;
        }

        public void setMediaPrice(Double mediaPrice) {
            this.mediaPrice = mediaPrice;
        }

        public void setMediaPriceInfo(PriceInfoBean mediaPriceInfo) {
            this.mediaPriceInfo = mediaPriceInfo;
        }

        public void setMediaType(int mediaType) {
            this.mediaType = mediaType;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setName_En(String name_En) {
            this.name_En = name_En;
        }

        public void setPrice(Double price) {
            this.price = price;
        }

        public void setPriceInfo(PriceInfoBean priceInfo) {
            this.priceInfo = priceInfo;
        }

        public void setPublishDate(long publishDate) {
            this.publishDate = publishDate;
        }

        public void setPublishType(int publishType) {
            this.publishType = publishType;
        }

        public void setRefPrice(Double refPrice) {
            this.refPrice = refPrice;
        }

        public void setTopicClientTag(String topicClientTag) {
            this.topicClientTag = topicClientTag;
        }

        public void setTopicID(int topicID) {
            this.topicID = topicID;
        }

        public void setTopicImg(String topicImg) {
            this.topicImg = topicImg;
        }

        public void setTopicName(String topicName) {
            this.topicName = topicName;
        }

        public void setTopicSubTitle(String topicSubTitle) {
            this.topicSubTitle = topicSubTitle;
        }

        public void setVideoID(int videoID) {
            this.videoID = videoID;
        }

        public void setVipPrice(Double vipPrice) {
            this.vipPrice = vipPrice;
        }
    }

    /**
     * One video topic entry. Unlike VideoListBean, its price and vipPrice are primitive doubles,
     * so they read 0.0 rather than null when missing. No field names its key.
     */
    public static class VideoTopicListBean extends BaseModel{
        private PriceInfoBean priceInfo;
        private int chargeType;
        private String markTag;
        private String img;
        private String albumName;
        private String lang;
        /**
         * videoCount is stored as decoded and is not checked against any list in this payload.
         */
        private int videoCount;
        private double price;
        private int albumID;
        private double vipPrice;
        private int type;
        private String subTitle;
        /**
         * isComplete is an int here too, giving 0 when the key is absent.
         */
        private int isComplete;

        public int getAlbumID() {
            return albumID;
        }

        public String getAlbumName() {
            return albumName;
        }

        public int getChargeType() {
            return chargeType;
        }

        public String getImg() {
            return img;
        }

        public int getIsComplete() {
            return isComplete;
        }

        public String getLang() {
            return lang;
        }

        public String getMarkTag() {
            return markTag;
        }

        public double getPrice() {
            return price;
        }

        public PriceInfoBean getPriceInfo() {
            return priceInfo;
        }

        public String getSubTitle() {
            return subTitle;
        }

        public int getType() {
            return type;
        }

        public int getVideoCount() {
            return videoCount;
        }

        public double getVipPrice() {
            return vipPrice;
        }

        public void setAlbumID(int albumID) {
            this.albumID = albumID;
        }

        public void setAlbumName(String albumName) {
            this.albumName = albumName;
        }

        public void setChargeType(int chargeType) {
            this.chargeType = chargeType;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public void setIsComplete(int isComplete) {
            this.isComplete = isComplete;
        }

        public void setLang(String lang) {
            this.lang = lang;
        }

        public void setMarkTag(String markTag) {
            this.markTag = markTag;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        public void setPriceInfo(PriceInfoBean priceInfo) {
            this.priceInfo = priceInfo;
        }

        public void setSubTitle(String subTitle) {
            this.subTitle = subTitle;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setVideoCount(int videoCount) {
            this.videoCount = videoCount;
        }

        public void setVipPrice(double vipPrice) {
            this.vipPrice = vipPrice;
        }
    }

}
