/*
 * Loads the bundled pack list from a JSON asset and turns each entry into a LocalPackInfo with an
 * asset icon URL, a name in the current language, its key and its md5. initDefaultData must run
 * first: until then, or when the asset is empty, fails to parse or has no entry list,
 * getDefaultPackList returns null.
 */
package com.ralbetec.jalnoren.packmanager.data;

import android.text.TextUtils;

import com.ralbetec.jalnoren.base.proxy.JsonUtil;
import com.ralbetec.jalnoren.packmanager.template.IDefaultPackLoader;
import com.ralbetec.jalnoren.utils.AssetsUtil;
import com.ralbetec.jalnoren.utils.LanguageUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DefaultPackLoader extends IDefaultPackLoader {
    private static final String DEFAULT_GAME_PATH = "res/subModules/default_game.json";
    /**
     * Set to a fresh list on each parse that finds an entry list. If an exception is thrown
     * midway, it keeps the entries added before the failure.
     */
    List<LocalPackInfo> localPackInfoList;

    @Override
    public List<LocalPackInfo> getDefaultPackList() {
        return localPackInfoList;
    }

    @Override
    public void initDefaultData() {
        try {
            // The bytes are decoded with the platform default charset.
            String jsonString = new String(AssetsUtil.readBytes(DEFAULT_GAME_PATH));
            if (!TextUtils.isEmpty(jsonString)) {
                DefaultPackInfo defaultPackInfo = JsonUtil.fromJson(jsonString, DefaultPackInfo.class);
                if (defaultPackInfo != null && defaultPackInfo.defaultGameInfoItems != null) {
                    localPackInfoList = new ArrayList<>();
                    for (DefaultPackInfo.DefaultPackInfoItem item : defaultPackInfo.defaultGameInfoItems) {
                        // Null entries in the JSON array are skipped, so the list can hold fewer
                        // items than the array.
                        if (item == null) {
                            continue;
                        }
                        LocalPackInfo localPackInfo = new LocalPackInfo();

                        String gameName = null;
                        Map<String, String> appNameMap = item.appName;
                        if (appNameMap != null) {
                            // The name is looked up by the current language code. An entry with no
                            // name for that language gets a null name, with no fallback to another
                            // language.
                            gameName = appNameMap.get(LanguageUtil.getLanguage());
                        }
                        localPackInfo.update("file:///android_asset/res/subModules/" + item.appKey + "/default_game_icon.png", "", gameName, null);
                        localPackInfo.key = item.appKey;
                        localPackInfo.setLocalType(1);
                        localPackInfo.setPackType(1);
                        localPackInfo.setMd5(item.md5);
                        localPackInfoList.add(localPackInfo);
                    }
                }
            }
        } catch (Exception e) {

        }
    }
}
