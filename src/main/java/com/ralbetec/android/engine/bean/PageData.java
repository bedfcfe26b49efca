/*
 * Plain holder for page data: a page name, an exit recommendation bean and a user course summary,
 * each with get and set. The nested UserCourseInfo has setters that return the instance so calls
 * can be chained, while ExitRecommBean keeps its products in a CopyOnWriteArrayList of
 * ProductListBean records. No method here does more than store or return a field.
 */
package com.ralbetec.android.engine.bean;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class PageData {
    private String pageName;
    private ExitRecommBean exitRecomm;//退出App推荐课程
    /**
     * Null until setUserCourseInfo; the qualified name PageData.UserCourseInfo refers to the
     * nested class below.
     */
    private PageData.UserCourseInfo userCourseInfo;

    public ExitRecommBean getExitRecomm() {
        return exitRecomm;
    }

    public String getPageName() {
        return pageName;
    }

    public PageData.UserCourseInfo getUserCourseInfo() {
        return userCourseInfo;
    }

    public void setExitRecomm(ExitRecommBean exitRecomm) {
        this.exitRecomm = exitRecomm;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public void setUserCourseInfo(PageData.UserCourseInfo userCourseInfo) {
        this.userCourseInfo = userCourseInfo;
    }

    /**
     * Static nested, so it can be created without a PageData instance, e.g. new
     * PageData.UserCourseInfo().
     */
    public static class UserCourseInfo {

        private int lastStudyDay;//最近一天学习时间
        private int studyDayCount;//学习天数
        private int knowledgaeCount;//课程数

        public int getKnowledgaeCount() {
            return knowledgaeCount;
        }

        public int getLastStudyDay() {
            return lastStudyDay;
        }

        public int getStudyDayCount() {
            return studyDayCount;
        }

        /**
         * Returns this so setters chain: new
         * UserCourseInfo().setLastStudyDay(3).setStudyDayCount(5).setKnowledgaeCount(2) sets all
         * three on one object.
         */
        public UserCourseInfo setKnowledgaeCount(int knowledgaeCount) {
            this.knowledgaeCount = knowledgaeCount;
            return this;
        }

        public UserCourseInfo setLastStudyDay(int lastStudyDay) {
            this.lastStudyDay = lastStudyDay;
            return this;
        }

        public UserCourseInfo setStudyDayCount(int studyDayCount) {
            this.studyDayCount = studyDayCount;
            return this;
        }
    }


    /**
     * Static nested bean for the exit recommendation; its flag-like fields are ints here, whereas
     * FieldDataBean holds fields of the same names as Strings.
     */
    public static class ExitRecommBean {
        private int hasComfirmDialog;
        private int id;
        private int isGotoDetail;
        private int isShowClose;
        private String title;
        /**
         * CopyOnWriteArrayList copies its array on each write and its iterators read a snapshot,
         * so iterating never throws ConcurrentModificationException even if the list changes
         * meanwhile.
         */
        private CopyOnWriteArrayList<ProductListBean> productList;

        public int getHasComfirmDialog() {
            return hasComfirmDialog;
        }

        public void setHasComfirmDialog(int hasComfirmDialog) {
            this.hasComfirmDialog = hasComfirmDialog;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getIsGotoDetail() {
            return isGotoDetail;
        }

        public void setIsGotoDetail(int isGotoDetail) {
            this.isGotoDetail = isGotoDetail;
        }

        public int getIsShowClose() {
            return isShowClose;
        }

        public void setIsShowClose(int isShowClose) {
            this.isShowClose = isShowClose;
        }

        /**
         * Returns the list itself, not a copy; null until setProductList runs.
         */
        public CopyOnWriteArrayList<ProductListBean> getProductList() {
            return productList;
        }

        /**
         * Keeps the given list instance; getter and setter both use the concrete
         * CopyOnWriteArrayList type, so a plain List cannot be passed.
         */
        public void setProductList(CopyOnWriteArrayList<ProductListBean> productList) {
            this.productList = productList;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        /**
         * Static nested record for one recommended product; its getters and setters come before
         * the field declarations, which Java allows.
         */
        public static class ProductListBean {
            public String getAdvertisingPic() {
                return advertisingPic;
            }

            public void setAdvertisingPic(String advertisingPic) {
                this.advertisingPic = advertisingPic;
            }

            public int getAgePlus() {
                return agePlus;
            }

            public void setAgePlus(int agePlus) {
                this.agePlus = agePlus;
            }

            public String getAppID() {
                return appID;
            }

            public void setAppID(String appID) {
                this.appID = appID;
            }

            public String getAppInfo() {
                return appInfo;
            }

            public void setAppInfo(String appInfo) {
                this.appInfo = appInfo;
            }

            public String getAppKey() {
                return appKey;
            }

            public void setAppKey(String appKey) {
                this.appKey = appKey;
            }

            public String getAppName() {
                return appName;
            }

            public void setAppName(String appName) {
                this.appName = appName;
            }

            public int getHasFingerTip() {
                return hasFingerTip;
            }

            public void setHasFingerTip(int hasFingerTip) {
                this.hasFingerTip = hasFingerTip;
            }

            public String getImg() {
                return img;
            }

            public void setImg(String img) {
                this.img = img;
            }

            public int getImgType() {
                return imgType;
            }

            public void setImgType(int imgType) {
                this.imgType = imgType;
            }

            public int getIsNew() {
                return isNew;
            }

            public void setIsNew(int isNew) {
                this.isNew = isNew;
            }

            public int getIsShowTextFlag() {
                return isShowTextFlag;
            }

            public void setIsShowTextFlag(int isShowTextFlag) {
                this.isShowTextFlag = isShowTextFlag;
            }

            public String getKnowledgePoint() {
                return knowledgePoint;
            }

            public void setKnowledgePoint(String knowledgePoint) {
                this.knowledgePoint = knowledgePoint;
            }

            public String getLogo() {
                return logo;
            }

            public void setLogo(String logo) {
                this.logo = logo;
            }

            public String getOppoAppKey() {
                return oppoAppKey;
            }

            public void setOppoAppKey(String oppoAppKey) {
                this.oppoAppKey = oppoAppKey;
            }

            /**
             * Typed List<?>, so elements read out as Object and only null can be added through
             * this reference.
             */
            public List<?> getPicList() {
                return picList;
            }

            public void setPicList(List<?> picList) {
                this.picList = picList;
            }

            public String getSize() {
                return size;
            }

            public void setSize(String size) {
                this.size = size;
            }

            public String getTags() {
                return tags;
            }

            public void setTags(String tags) {
                this.tags = tags;
            }

            public String getTargetUrl() {
                return targetUrl;
            }

            public void setTargetUrl(String targetUrl) {
                this.targetUrl = targetUrl;
            }

            /**
             * Declared Object, so any value may be stored and callers must check and cast it
             * before use.
             */
            public Object getTextFlag() {
                return textFlag;
            }

            public void setTextFlag(Object textFlag) {
                this.textFlag = textFlag;
            }

            public String getVersionCode() {
                return versionCode;
            }

            public void setVersionCode(String versionCode) {
                this.versionCode = versionCode;
            }

            /**
             * The int fields below read 0 and the String and object fields null until set.
             */
            private String advertisingPic;
            private int agePlus;
            private String appID;
            private String appInfo;
            private String appKey;
            private String appName;
            private int hasFingerTip;
            private String img;
            private int imgType;
            private int isNew;
            private int isShowTextFlag;
            private String knowledgePoint;
            private String logo;
            private String oppoAppKey;
            private String size;
            private String tags;
            private String targetUrl;
            private Object textFlag;
            private String versionCode;
            private List<?> picList;
        }
    }
}
