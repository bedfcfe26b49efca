/*
 * Static lookup tables, filled in static initializers when the class loads, map string keys from
 * palette data to drawable resource ids or asset paths. The getters return 0 or an empty string
 * for an empty or unknown key instead of null. mapMaterialPath returns its input when there is no
 * remap entry. selectedPaths is the only table filled at run time, through putSelectedPath, and
 * getSelectedPath must be given the same gradient flag for the suffixed key to match.
 */
package com.ralbetec.jalnoren.color.ui.view.palette;

import android.text.TextUtils;
import android.util.ArrayMap;

import com.jalnoren.plugin.color.R;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class PaletteResourceConst {
    /**
     * Tab type keys to drawable ids, read through getTabIcon.
     */
    private static final Map<String, Integer> tabIcons = new HashMap<>();
    /**
     * Effect keys to drawable ids; the number in a key does not follow the icon order, so lookups
     * must use the exact key.
     */
    private static final Map<String, Integer> effectIcons = new HashMap<>();

    static {
        tabIcons.put("color_skin", R.drawable.color_tab_skin);
        tabIcons.put("color_base", R.drawable.color_tab_basic);
        tabIcons.put("color_yellow", R.drawable.color_tab_yellow);
        tabIcons.put("color_red", R.drawable.color_tab_red);
        tabIcons.put("color_green", R.drawable.color_tab_green);
        tabIcons.put("color_blue", R.drawable.color_tab_blue);
        tabIcons.put("material", R.drawable.color_tab_material);
        tabIcons.put("gradient", R.drawable.color_tab_gradient);
        tabIcons.put("gradient_base", R.drawable.color_tab_gradient_basic);
        tabIcons.put("gradient_red", R.drawable.color_tab_gradient_red);
        tabIcons.put("gradient_green", R.drawable.color_tab_gradient_green);
        tabIcons.put("gradient_blue", R.drawable.color_tab_gradient_blue);
    }

    static {
        effectIcons.put("none", R.drawable.color_sub_tab_effect_none);
        effectIcons.put("paint_1", R.drawable.color_sub_tab_effect_star);
        effectIcons.put("paint_2", R.drawable.color_sub_tab_effect_butterfly);
        effectIcons.put("paint_3", R.drawable.color_sub_tab_effect_snow);
        effectIcons.put("paint_7", R.drawable.color_sub_tab_effect_star2);
        effectIcons.put("paint_5", R.drawable.color_sub_tab_effect_lace);
        effectIcons.put("paint_6", R.drawable.color_sub_tab_effect_bubble);
        effectIcons.put("paint_4", R.drawable.color_sub_tab_effect_star3);
    }

    /**
     * Insertion order is kept, so iteration yields effect_0, effect_7, effect_1 and so on;
     * effect_0 maps to an empty path.
     */
    public static final Map<String, String> effectPaths = new LinkedHashMap<>();

    static {
        effectPaths.put("effect_0", "");
        effectPaths.put("effect_7", "effect/7.png");
        effectPaths.put("effect_1", "effect/1.png");
        effectPaths.put("effect_2", "effect/2.png");
        effectPaths.put("effect_3", "effect/3.png");
        effectPaths.put("effect_4", "effect/4.png");
        effectPaths.put("effect_5", "effect/5.png");
        effectPaths.put("effect_6", "effect/6.png");
    }

    /**
     * Read by mapMaterialPath; paths not listed pass through unchanged.
     */
    public static final Map<String, String> materialRemap = new HashMap<>();

    static {
        materialRemap.put("material/1.png", "material/material_1.png");
        materialRemap.put("material/2.png", "material/material_2.png");
        materialRemap.put("material/3.png", "material/material_3.png");
        materialRemap.put("material/4.png", "material/material_4.png");
        materialRemap.put("material/5.png", "material/material_5.png");
        materialRemap.put("material/6.png", "material/material_15.png");
        materialRemap.put("material/7.png", "material/material_16.png");
        materialRemap.put("material/8.png", "material/material_19.png");
        materialRemap.put("material/9.png", "material/material_20.png");
        materialRemap.put("material/10.png", "material/material_17.png");
        materialRemap.put("material/11.png", "material/material_18.png");
        materialRemap.put("material/12.png", "material/material_23.png");
        materialRemap.put("material/13.png", "material/material_22.png");
        materialRemap.put("material/14.png", "material/material_26.png");
    }

    /**
     * Insertion-ordered and filled only at run time by putSelectedPath.
     */
    public static final Map<String, String> selectedPaths = new LinkedHashMap<>();

    public static void putSelectedPath(String key, String imagePath, boolean gradient) {
        // Example: key gradient_red with gradient true is stored as gradient_red_selected, while
        // with false it is stored as given; a later put with the same key replaces the path.
        String k = key + (gradient ? "_selected" : "");
        selectedPaths.put(k, imagePath);
    }

    /**
     * An ArrayMap, grouped by tool prefix, read through getBrushIcon.
     */
    public static final Map<String, Integer> brushIcons = new ArrayMap<>();

    static {
        brushIcons.put("none", R.drawable.color_ic_brush_bucket_1);
        brushIcons.put("paint_3", R.drawable.color_ic_brush_bucket_2);
        brushIcons.put("paint_4", R.drawable.color_ic_brush_bucket_3);
        brushIcons.put("paint_7", R.drawable.color_ic_brush_bucket_4);
        brushIcons.put("paint_1", R.drawable.color_ic_brush_bucket_5);
        brushIcons.put("paint_5", R.drawable.color_ic_brush_bucket_6);
        brushIcons.put("paint_2", R.drawable.color_ic_brush_bucket_7);
        brushIcons.put("paint_6", R.drawable.color_ic_brush_bucket_8);

        brushIcons.put("brush_1", R.drawable.color_ic_brush_pen_1);
        brushIcons.put("brush_2", R.drawable.color_ic_brush_pen_2);
        brushIcons.put("brush_3", R.drawable.color_ic_brush_pen_3);
        brushIcons.put("brush_4", R.drawable.color_ic_brush_pen_4);
        brushIcons.put("brush_5", R.drawable.color_ic_brush_pen_5);

        brushIcons.put("spray_1", R.drawable.color_ic_brush_spray_1);
        brushIcons.put("spray_2", R.drawable.color_ic_brush_spray_2);
        brushIcons.put("spray_3", R.drawable.color_ic_brush_spray_3);
        brushIcons.put("spray_4", R.drawable.color_ic_brush_spray_4);
        brushIcons.put("spray_5", R.drawable.color_ic_brush_spray_5);

        brushIcons.put("eraser_1", R.drawable.color_ic_brush_eraser_1);
        brushIcons.put("eraser_2", R.drawable.color_ic_brush_eraser_2);
        brushIcons.put("eraser_3", R.drawable.color_ic_brush_eraser_3);
        brushIcons.put("eraser_4", R.drawable.color_ic_brush_eraser_4);
        brushIcons.put("eraser_5", R.drawable.color_ic_brush_eraser_5);

        brushIcons.put("roller_1", R.drawable.color_ic_brush_roller_1);
        brushIcons.put("roller_3", R.drawable.color_ic_brush_roller_2);
        brushIcons.put("roller_4", R.drawable.color_ic_brush_roller_3);
        brushIcons.put("roller_2", R.drawable.color_ic_brush_roller_4);
        brushIcons.put("roller_6", R.drawable.color_ic_brush_roller_5);
        brushIcons.put("roller_5", R.drawable.color_ic_brush_roller_6);

        brushIcons.put("stamp_6", R.drawable.color_ic_brush_seal_1);
        brushIcons.put("stamp_5", R.drawable.color_ic_brush_seal_2);
        brushIcons.put("stamp_3", R.drawable.color_ic_brush_seal_3);
        brushIcons.put("stamp_2", R.drawable.color_ic_brush_seal_4);
        brushIcons.put("stamp_4", R.drawable.color_ic_brush_seal_5);
        brushIcons.put("stamp_1", R.drawable.color_ic_brush_seal_6);
    }

    public static String mapMaterialPath(String imagePath) {
        // Example: material/6.png becomes material/material_15.png; a path without an entry is
        // returned as passed in.
        String s = materialRemap.get(imagePath);
        return TextUtils.isEmpty(s) ? imagePath : s;
    }

    public static String getSelectedPath(String key, boolean gradient) {
        // The emptiness check runs on the suffixed key, so it returns early only for an empty key
        // with gradient false; a missing or empty stored path also yields an empty string.
        key = key + (gradient ? "_selected" : "");
        if (TextUtils.isEmpty(key))
            return "";
        String res = selectedPaths.get(key);
        return TextUtils.isEmpty(res) ? "" : res;
    }

    public static Integer getBrushIcon(String key) {
        // Unknown keys give 0 rather than null, so callers can unbox the result.
        if (!brushIcons.containsKey(key))
            return 0;
        return brushIcons.get(key);
    }

    public static int getTabIcon(String type) {
        // Null, empty and unknown types all give 0.
        if (TextUtils.isEmpty(type))
            return 0;
        Integer v = tabIcons.get(type);
        if (v == null)
            return 0;
        return v;
    }

    public static int getEffectIcon(String type) {
        // Null, empty and unknown types all give 0.
        if (TextUtils.isEmpty(type))
            return 0;
        Integer v = effectIcons.get(type);
        if (v == null)
            return 0;
        return v;
    }
}
