/*
 * Describes one adjustable numeric setting with description and detail texts, a unit label, a long
 * value and an opened flag. The constructor sets only the three strings, so value starts at 0 and
 * isOpened starts false until their setters are called.
 */
package com.ralbetec.android.develop.bean;

import android.text.TextUtils;

import androidx.annotation.Keep;

@Keep
public class DeveloperValueBean {

    private boolean isOpened;

    private String description;

    private String detail;

    private String unit;

    private long value;

    public DeveloperValueBean(String description, String detail, String unit) {
        this.description = description;
        this.detail = detail;
        this.unit = unit;
    }

    @Override
    public boolean equals(Object obj) {
        // Same rule as DeveloperExtraBean: false if this bean's description or detail is empty,
        // otherwise equal when both strings match. Unit, value and isOpened are ignored, so
        // ("a","b","ms") with value 5 equals ("a","b","s") with value 0.
        if (obj instanceof DeveloperValueBean
                && !TextUtils.isEmpty(this.description) && !TextUtils.isEmpty(this.detail)) {
            DeveloperValueBean temp = (DeveloperValueBean) obj;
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

    public String getUnit() {
        return unit;
    }

    public long getValue() {
        return value;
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

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setValue(long value) {
        this.value = value;
    }
}
