package com.jalnoren.color.utils.sp.key;

import com.jalnoren.color.utils.sp.ISpKey;
import com.jalnoren.color.utils.sp.SpKeyBean;

/**
 * Account settings, in the "KidsSP_Account" file.
 */
public enum SpKeyAccount implements ISpKey {
    RandomUserInfo(Boolean.class, "RandomUserInfo", false);

    private final SpKeyBean<?> spKeyBean;

    SpKeyAccount(Class type, String key, Object defaultValue) {
        this.spKeyBean = new SpKeyBean(type, getFileName(), key, defaultValue);
    }

    @Override
    public Object getDefaultValue() {
        return spKeyBean.getDefaultValue();
    }

    @Override
    public String getFileName() {
        return "KidsSP_Account";
    }

    @Override
    public String getKey() {
        return spKeyBean.getKey();
    }
}
