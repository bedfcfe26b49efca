/*
 * Lists entries whose file is chosen on each getFileName call: "KidsSP_ThemeData" when
 * useThemeData() is true, otherwise "KidsSP_ThemeDataRes". The same key can therefore read
 * different stored values if that flag changes while the app runs. ThemeDataVersion defaults to
 * Integer 1000 and is read with the Integer getter. The sticker constants store under
 * "StickerPaint…" strings, so the stored key is not the constant name.
 */
package com.jalnoren.color.utils.sp.key;

import com.jalnoren.color.utils.KidsAppUtil;
import com.jalnoren.color.utils.sp.ISpKey;
import com.jalnoren.color.utils.sp.SpKeyBean;

public enum SpKeyTheme implements ISpKey {
    ThemeDataPath(String.class, "ThemeDataPath"                    , ""),
    ThemeDataMD5(String.class, "ThemeDataMD5"                     , ""),
    ThemeDataVersion(Integer.class, "ThemeDataVersion"                 , 1000),
    LastUpdateThemeId(String.class, "LastUpdateThemeId"                , ""),
    //贴纸
    DiyStickerDataPath(String.class, "StickerPaintDataPath"             , ""),  //贴纸数据保存的路径
    DiyStickerDataMD5(String.class, "StickerPaintDataMD5"              , ""),  //保存贴纸md5
    DiyStickerLastUpdateId(String.class, "DiyStickerLastUpdateId"         , "");  //记录上次更新的贴纸id

    private final SpKeyBean<?> spKeyBean;

    SpKeyTheme(Class type, String key, Object defaultValue) {
        // The file name handed to SpKeyBean is taken once, when the enum is built. The getters
        // here ignore it and call getThemeSpFileName() again each time.
        this.spKeyBean = new SpKeyBean(type, getFileName(), key, defaultValue);
    }

    @Override
    public Object getDefaultValue() {
        return spKeyBean.getDefaultValue();
    }

    @Override
    public String getFileName() {
        return getThemeSpFileName();
    }

    @Override
    public String getKey() {
        return spKeyBean.getKey();
    }

    public static String getThemeSpFileName() {
        if (KidsAppUtil.useThemeData()) {
            return "KidsSP_ThemeData";
        }
        return "KidsSP_ThemeDataRes";
    }
}
