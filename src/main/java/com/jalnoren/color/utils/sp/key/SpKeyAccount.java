/*
 * Declares each account setting as a constant holding an SpKeyBean built with the fixed account
 * file name; the ISpKey getters read back the bean's key and default.
 */
package com.jalnoren.color.utils.sp.key;

import com.jalnoren.color.utils.sp.ISpKey;
import com.jalnoren.color.utils.sp.SpKeyBean;

/**
 * Account settings, in the "KidsSP_Account" file.
 */
public enum SpKeyAccount implements ISpKey {
    RandomUserInfo(Boolean.class, "RandomUserInfo", false),
    UserId(Integer.class, "UserId", 0),
    UserNickname(String.class, "UserNickname", ""),
    UserAvatar(Integer.class, "UserAvatar", 0),
    UserAvatarWidget(String.class, "UserAvatarWidget", ""),
    DeviceId(String.class, "DeviceId", ""),
    GameBindPlayId(String.class, "GameBindPlayId", ""),
    GamePlayDisplayName(String.class, "GamePlayDisplayName", ""),
    GameBindGuide(Integer.class, "GameBindGuide", 0),
    AppRight(Integer.class, "AppRight", 0),
    /**
     * Declared as Object rather than a list class; its default ArrayList is created once, when the
     * enum is initialised.
     */
    AppRightList(Object.class, "AppRightList", new java.util.ArrayList<String>()),
    SoundEnabled(Boolean.class, "SoundEnabled", true),
    BgmEnabled(Boolean.class, "BgmEnabled", true),
    VibrateEnabled(Boolean.class, "VibrateEnabled", true);

    private final SpKeyBean<?> spKeyBean;

    SpKeyAccount(Class type, String key, Object defaultValue) {
        // getFileName only returns a constant, so calling it from the constructor works before any
        // field is set.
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
