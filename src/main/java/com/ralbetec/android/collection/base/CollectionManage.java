/*
 * Singleton entry point that keeps one setting of its own, the base URL, and passes every other
 * call unchanged to CollectionDateHelper. Most calls go to its static methods, and one goes to its
 * INSTANCE. Callers reach the object only through getInstance, because the constructor is private.
 * Implementing ICollection lets the id parameter use the nested CollectionType annotation without
 * qualification.
 */
package com.ralbetec.android.collection.base;

import android.text.TextUtils;
import android.util.SparseArray;

import com.ralbetec.android.collection.base.bean.CollectBean;
import com.ralbetec.android.collection.base.bean.PackageCollectionBean;
import com.ralbetec.android.collection.base.util.CollectionDateHelper;

import java.util.List;

/**
 * 收藏总入口
 */
public class CollectionManage implements ICollection {

    /**
     * Null until setBaseUrl runs, and read only through getBaseUrl, which substitutes the default.
     */
    private String baseUrl;

    /**
     * Holder idiom: the JVM builds INSTANCE when Holder is first initialised, which is on the
     * first getInstance call, and class initialisation makes this thread-safe without locking.
     */
    private static class Holder {
        private static final CollectionManage INSTANCE = new CollectionManage();
    }

    public static CollectionManage getInstance() {
        return Holder.INSTANCE;
    }

    private CollectionManage() {

    }

    /**
     * Returns this so calls can chain; there is no validation, so passing null or "" makes
     * getBaseUrl fall back to the default.
     */
    public CollectionManage setBaseUrl(String url) {
        this.baseUrl = url;
        return this;
    }

    // 未设置时使用默认地址
    public String getBaseUrl() {
        // TextUtils.isEmpty is true for both null and "", so either one yields the fixed address.
        return TextUtils.isEmpty(baseUrl) ? "http://api-media.example/" : baseUrl;
    }

    public boolean isVideoCollected(@CollectionType int id, String lang) {
        return CollectionDateHelper.isVideoCollected(id, lang);
    }

    public void setCollectionOrCancel(CollectBean collectionBean, CollectionCallback callback) {
        CollectionDateHelper.setCollectionOrCancel(collectionBean, callback);
    }

    public void setPackageCollectionOrCancel(PackageCollectionBean collectionPackageBean, CollectionCallback callback) {
        CollectionDateHelper.setPackageCollectionOrCancel(collectionPackageBean, callback);
    }

    public void showGuideIfNeeded(CollectBean collectionBean) {
        CollectionDateHelper.showGuideIfNeeded(collectionBean);
    }

    public SparseArray getLocalCollectMap() {
        return CollectionDateHelper.getLocalCollectMap();
    }

    public SparseArray getLocalPackageMap() {
        return CollectionDateHelper.getLocalPackageMap();
    }

    public boolean isPackageCollected(String gameId) {
        return CollectionDateHelper.isPackageCollected(gameId);
    }

    public boolean shouldShowGuide() {
        return CollectionDateHelper.shouldShowGuide();
    }

    public void deleteCollectList(List list, CollectionCallback callback) {
        CollectionDateHelper.deleteCollectList(list, callback);
    }

    public void refreshMyCollectIDList() {
        CollectionDateHelper.refreshMyCollectIDList();
    }

    public void setSyncEnabled(boolean enabled) {
        // Inverts the flag: setSyncEnabled(true) turns local-only mode off, and
        // setSyncEnabled(false) turns it on.
        CollectionDateHelper.INSTANCE.setLocalOnlyMode(!enabled);
    }

    public void setGuideCallback(CollectionGuideCallback callback) {
        CollectionDateHelper.setGuideCallback(callback);
    }

    public void markGuideShown() {
        CollectionDateHelper.markGuideShown();
    }

}
