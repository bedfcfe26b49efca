/*
 * Serializable record for one content item that also serves as a MultiItemEntity, reporting its
 * stored itemType as the entity type. Its only logic is plain get and set pairs; the typed payload
 * sits in fieldData, bounded by FieldDataBean, and aggregationList nests more records that share
 * the same payload type. Primitive fields read as 0 or false and object fields as null until set.
 */
package com.ralbetec.android.engine.bean;

import com.ralbetec.android.adapter.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.List;

/**
 * T fixes the payload class for this record and for every record in its aggregation list, so
 * getFieldData returns T without a cast.
 */
public class DataBean<T extends FieldDataBean> implements MultiItemEntity, Serializable {

    //base数据对象
    private String id;
    private String dataCode;
    private String refDataCode;
    private String refID;
    private String albumName;
    //专辑ID
    private int albumId;
    private String moduleCode;
    private String pageId;
    private String markTag;//打点标记
    private String dotTag;//当卡片内有多个打点标识时使用
    private String headerMoreTag;//标题的打点标识
    private String oppoAppKey;
    /**
     * Null until setFieldData; since FieldDataBean is Serializable, the payload is written out
     * with this record, provided the concrete T adds only serializable fields.
     */
    private T fieldData;

    /**
     * Read back through getItemType; nothing here checks the value, so any int passed to
     * setItemType is returned as is.
     */
    private int itemType;//itemType 默认为0
    private int columnDataID;
    private int itemId;
    private String columnId;
    private String areaId;
    private int areaDataID;
    private String title;
    private String urlInfo;//图片对应的跳转链接
    private String picUrl;
    private String headerMoreID;
    private int headStyle;
    private String routerInfo;//图片与内容跳转
    /**
     * List itself is not Serializable, so serializing this record needs a serializable list
     * implementation here, and each nested record then serializes its own fields.
     */
    private List<DataBean<T>> aggregationList;//聚合卡数据
    private String currentAreaName;
    private int sortIndex;
    private int figureId;
    private String figureAlbumName;
    /**
     * Flag, SerialInfo and No use capitalised names; their setters assign them without this
     * because the parameters start in lowercase, so a parameter renamed to match would need this.
     */
    private int Flag;
    /**
     * Read through isMore() and written through setMore(), not getIsMore or setIsMore.
     */
    private boolean isMore;
    private String SerialInfo;
    private int verticalVideoId;//竖拍视频的ID
    private int verticalVideoAlbumId;//竖拍视频专辑ID
    private String verticalVideoAlbumName;//竖拍视频专辑名称
    private int No;//展示序号
    private long publicDate;//数据发布日期
    private int position;//位于推荐位

    /**
     * Returns the stored list itself, not a copy, so changes made through it change this record;
     * null if never set.
     */
    public List<DataBean<T>> getAggregationList() {
        return aggregationList;
    }

    public int getAlbumId() {
        return albumId;
    }

    public String getAlbumName() {
        return albumName;
    }

    public int getAreaDataID() {
        return areaDataID;
    }

    public String getAreaId() {
        return areaId;
    }

    public int getColumnDataID() {
        return columnDataID;
    }

    public String getColumnId() {
        return columnId;
    }

    public String getCurrentAreaName() {
        return currentAreaName;
    }

    public String getDataCode() {
        return dataCode;
    }

    public String getDotTag() {
        return dotTag;
    }

    /**
     * Returns the payload typed as T, or null when none was set.
     */
    public T getFieldData() {
        return fieldData;
    }

    public String getFigureAlbumName() {
        return figureAlbumName;
    }

    public int getFigureId() {
        return figureId;
    }

    public int getFlag() {
        return Flag;
    }

    public int getHeadStyle() {
        return headStyle;
    }

    public String getHeaderMoreID() {
        return headerMoreID;
    }

    public String getHeaderMoreTag() {
        return headerMoreTag;
    }

    public String getId() {
        return id;
    }


    public int getItemId() {
        return itemId;
    }

    /**
     * Overrides MultiItemEntity and returns the stored itemType, 0 unless setItemType was called.
     */
    @Override
    public int getItemType() {
        return itemType;
    }

    public String getMarkTag() {
        return markTag;
    }

    public String getModuleCode() {
        return moduleCode;
    }

    public int getNo() {
        return No;
    }

    public String getOppoAppKey() {
        return oppoAppKey;
    }

    public String getPageId() {
        return pageId;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public int getPosition() {
        return position;
    }

    /**
     * Returns the stored long unchanged; no unit conversion is applied here.
     */
    public long getPublicDate() {
        return publicDate;
    }

    public String getRefDataCode() {
        return refDataCode;
    }

    public String getRefID() {
        return refID;
    }

    public String getRouterInfo() {
        return routerInfo;
    }

    public String getSerialInfo() {
        return SerialInfo;
    }

    public int getSortIndex() {
        return sortIndex;
    }

    public String getTitle() {
        return title;
    }

    public String getUrlInfo() {
        return urlInfo;
    }

    public int getVerticalVideoAlbumId() {
        return verticalVideoAlbumId;
    }

    public String getVerticalVideoAlbumName() {
        return verticalVideoAlbumName;
    }

    public int getVerticalVideoId() {
        return verticalVideoId;
    }

    public boolean isMore() {
        return isMore;
    }

    /**
     * Keeps the caller's list instance, so later changes to that list show through
     * getAggregationList.
     */
    public void setAggregationList(List<DataBean<T>> aggregationList) {
        this.aggregationList = aggregationList;
    }

    public void setAlbumId(int albumId) {
        this.albumId = albumId;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public void setAreaDataID(int areaDataID) {
        this.areaDataID = areaDataID;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public void setColumnDataID(int columnDataID) {
        this.columnDataID = columnDataID;
    }

    public void setColumnId(String columnId) {
        this.columnId = columnId;
    }

    public void setCurrentAreaName(String currentAreaName) {
        this.currentAreaName = currentAreaName;
    }

    public void setDataCode(String dataCode) {
        this.dataCode = dataCode;
    }

    public void setDotTag(String dotTag) {
        this.dotTag = dotTag;
    }

    /**
     * Stores the payload reference as given; passing null clears it.
     */
    public void setFieldData(T fieldData) {
        this.fieldData = fieldData;
    }

    public void setFigureAlbumName(String figureAlbumName) {
        this.figureAlbumName = figureAlbumName;
    }

    public void setFigureId(int figureId) {
        this.figureId = figureId;
    }

    public void setFlag(int flag) {
        Flag = flag;
    }

    public void setHeadStyle(int headStyle) {
        this.headStyle = headStyle;
    }

    public void setHeaderMoreID(String headerMoreID) {
        this.headerMoreID = headerMoreID;
    }

    public void setHeaderMoreTag(String headerMoreTag) {
        this.headerMoreTag = headerMoreTag;
    }

    public void setId(String id) {
        this.id = id;
    }


    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    /**
     * Sets the value getItemType reports.
     */
    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public void setMarkTag(String markTag) {
        this.markTag = markTag;
    }

    public void setModuleCode(String moduleCode) {
        this.moduleCode = moduleCode;
    }

    public void setMore(boolean more) {
        isMore = more;
    }

    public void setNo(int no) {
        No = no;
    }

    public void setOppoAppKey(String oppoAppKey) {
        this.oppoAppKey = oppoAppKey;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setPublicDate(long publicDate) {
        this.publicDate = publicDate;
    }

    public void setRefDataCode(String refDataCode) {
        this.refDataCode = refDataCode;
    }

    public void setRefID(String refID) {
        this.refID = refID;
    }

    public void setRouterInfo(String routerInfo) {
        this.routerInfo = routerInfo;
    }

    public void setSerialInfo(String serialInfo) {
        SerialInfo = serialInfo;
    }

    public void setSortIndex(int sortIndex) {
        this.sortIndex = sortIndex;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrlInfo(String urlInfo) {
        this.urlInfo = urlInfo;
    }

    public void setVerticalVideoAlbumId(int verticalVideoAlbumId) {
        this.verticalVideoAlbumId = verticalVideoAlbumId;
    }

    public void setVerticalVideoAlbumName(String verticalVideoAlbumName) {
        this.verticalVideoAlbumName = verticalVideoAlbumName;
    }

    public void setVerticalVideoId(int verticalVideoId) {
        this.verticalVideoId = verticalVideoId;
    }
}
