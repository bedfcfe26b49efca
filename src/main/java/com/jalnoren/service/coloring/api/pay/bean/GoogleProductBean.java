/*
 * Mutable bean for one store product: id, texts and type, a non-null list of subscription offers,
 * and an optional in-app offer. getFirstOfferBean picks the offer with the lowest index tag
 * without reordering the stored list.
 */
package com.jalnoren.service.coloring.api.pay.bean;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@Keep
public class GoogleProductBean {
    private String id;
    private String description;
    private String name;
    private String title;
    private String type;

    /**
     * Starts as an empty list; setOfferList stores the caller's list object itself.
     */
    @NonNull
    private List<GoogleSubscribeOfferBean> offerList = new ArrayList<>();
    @Nullable
    private GoogleInAppOfferBean inAppOfferBean;

    public String getDescription() {
        return description;
    }

    @Nullable
    public GoogleSubscribeOfferBean getFirstOfferBean() {
        if (offerList != null && !offerList.isEmpty()) {
            // Sorts a copy, so the order of the stored list is left as it was.
            List<GoogleSubscribeOfferBean> tmpList = new ArrayList<>(offerList);
            // Sorts by getTagIndex ascending, and untagged offers (Integer.MAX_VALUE) go last; for
            // example, indexes 2, MAX and 1 yield the offer tagged 1. Collections.sort is stable,
            // so ties keep list order.
            Collections.sort(tmpList, (o1, o2) -> {
                return Integer.compare(o1.getTagIndex(), o2.getTagIndex());
            });
            return tmpList.get(0);
        }
        // Null only when the offer list is empty or was set to null.
        return null;
    }


    public String getId() {
        return id;
    }

    @Nullable
    public GoogleInAppOfferBean getInAppOfferBean() {
        return inAppOfferBean;
    }

    public String getName() {
        return name;
    }

    public @NonNull
    List<GoogleSubscribeOfferBean> getOfferList() {
        return offerList;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setInAppOfferBean(@Nullable GoogleInAppOfferBean inAppOfferBean) {
        this.inAppOfferBean = inAppOfferBean;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOfferList(@NonNull List<GoogleSubscribeOfferBean> offerList) {
        this.offerList = offerList;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }
}
