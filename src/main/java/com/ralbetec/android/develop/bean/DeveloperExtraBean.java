/*
 * Describes one named on/off extra switch with a description, a detail text and an opened flag.
 * Equality looks only at description and detail, so two beans that differ only in isOpened count
 * as equal.
 */
package com.ralbetec.android.develop.bean;

import android.text.TextUtils;

import androidx.annotation.Keep;

@Keep
public class DeveloperExtraBean {

    private boolean isOpened;

    private String description;

    private String detail;

    /**
     * The two-argument form leaves isOpened false.
     */
    public DeveloperExtraBean(String description, String detail) {
        this.description = description;
        this.detail = detail;
    }

    public DeveloperExtraBean(String description, String detail, boolean isOpened) {
        this.description = description;
        this.detail = detail;
        this.isOpened = isOpened;
    }

    @Override
    public boolean equals(Object obj) {
        // Returns false whenever this bean's description or detail is null or empty, before the
        // other object is examined. Otherwise both strings must match exactly: ("a","b",true)
        // equals ("a","b",false) but not ("a","c",true).
        if (obj instanceof DeveloperExtraBean
                && !TextUtils.isEmpty(this.description) && !TextUtils.isEmpty(this.detail)) {
            DeveloperExtraBean temp = (DeveloperExtraBean) obj;
            if (this.description.equals(temp.description)
                    && this.detail.equals(temp.detail)) {
                return true;
            }
        }
        return false;
    }

    public String getDescription() {
        return description;
    }

    public String getDetail() {
        return detail;
    }

    public boolean isOpened() {
        return isOpened;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setOpened(boolean opened) {
        isOpened = opened;
    }
}
