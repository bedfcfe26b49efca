package com.ralbetec.android.collection.base;

import com.ralbetec.android.collection.base.bean.CollectBean;

public interface CollectionGuideCallback {

    /**
     * Called with the bean the guide refers to; the callback is registered through
     * CollectionManage.setGuideCallback.
     */
    void onGuide(CollectBean collectionBean);
}
