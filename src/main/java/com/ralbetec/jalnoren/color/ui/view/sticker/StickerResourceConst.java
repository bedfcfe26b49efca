/*
 * Maps sticker tab keys to drawable resource ids through a static table filled once at class load.
 * getTabIconRes returns 0 for a null or empty key, or for a key not in the table.
 */
package com.ralbetec.jalnoren.color.ui.view.sticker;

import android.text.TextUtils;

import com.jalnoren.plugin.color.R;

import java.util.HashMap;
import java.util.Map;

public class StickerResourceConst {
    /**
     * Raw map from key to boxed Integer resource id; the (int) cast on lookup holds because every
     * value put here is an Integer.
     */
    private static final Map tabDrawables = new HashMap();

    static {
        tabDrawables.put("custom", R.drawable.color_tab_crown);
        tabDrawables.put("frame", R.drawable.color_tab_frame);
        tabDrawables.put("decorate", R.drawable.color_tab_decorate);
        tabDrawables.put("nature", R.drawable.color_tab_nature);
        tabDrawables.put("magic", R.drawable.color_tab_magic);
        tabDrawables.put("food", R.drawable.color_tab_food);
        tabDrawables.put("word", R.drawable.color_tab_word);
        tabDrawables.put("letter", R.drawable.color_tab_letter);
    }
    public static int getTabIconRes(String key){
        if(TextUtils.isEmpty(key)){
            return 0;
        }
        Object ret=tabDrawables.get(key);
        if(ret==null){
            return 0;
        }
        return (int)ret;
    }
}
