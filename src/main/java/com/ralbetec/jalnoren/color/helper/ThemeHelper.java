/*
 * Launches the creation, coloring, sticker and model editor activities. Static fields record which
 * kind of editor was opened last, with its mode and theme source, and other code reads them
 * through the getters. Each open method except openCreation sets that state before starting its
 * activity.
 */
package com.ralbetec.jalnoren.color.helper;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.ralbetec.jalnoren.color.ui.activity.creation.ColorCreationActivity;
import com.ralbetec.jalnoren.color.ui.activity.creation.CreationOpenParam;
import com.ralbetec.jalnoren.color.ui.activity.edit.ColorEditActivity;
import com.ralbetec.jalnoren.color.ui.activity.edit.EditPageOpenParam;
import com.ralbetec.jalnoren.color.ui.activity.edit.ModelDressUpActivity;
import com.ralbetec.jalnoren.color.ui.activity.edit.ModelDressUpParam;
import com.ralbetec.jalnoren.color.ui.activity.edit.ModelPaintActivity;
import com.ralbetec.jalnoren.color.ui.activity.edit.ModelPaintParam;
import com.ralbetec.jalnoren.color.ui.activity.edit.StickerPaintEditActivity;

import java.util.UUID;

public class ThemeHelper {
    /**
     * 0 after a color edit, 1 after a model screen and 2 after a sticker paint edit, as set by the
     * open methods.
     */
    private static int editKind;
    /**
     * Category id of the last color or sticker edit, or 8 after a model screen; openEditPage
     * reuses it.
     */
    private static int editorMode;
    /**
     * Theme id of the last color or sticker edit, or "0" after a model screen.
     */
    private static String themeSource;

    public static int getEditorMode() {
        return editorMode;
    }

    public static String getThemeSource() {
        return themeSource;
    }

    public static int getEditKind() {
        return editKind;
    }

    public static void openCreation(Activity activity, CreationOpenParam creationOpenParam) {
        Intent intent = new Intent(activity, ColorCreationActivity.class);
        creationOpenParam.putToIntent(intent);
        activity.startActivity(intent);
    }

    public static void openModelDressUp(Activity activity, ModelDressUpParam modelDressUpParam) {
        themeSource = "0";
        editorMode = 8;
        editKind = 1;
        Intent intent = new Intent(activity, ModelDressUpActivity.class);
        modelDressUpParam.putInto(intent);
        activity.startActivity(intent);
    }

    public static void openModelPaint(Activity activity, ModelPaintParam modelPaintParam) {
        editKind = 1;
        themeSource = "0";
        editorMode = 8;
        Intent intent = new Intent(activity, ModelPaintActivity.class);
        intent.putExtra(ModelPaintParam.class.getName(), modelPaintParam);
        activity.startActivity(intent);
        // Passing 0 for both animations starts the paint screen without a transition.
        activity.overridePendingTransition(0, 0);
    }

    public static void openStickerPaintEdit(Activity activity, EditPageOpenParam editPageOpenParam) {
        editKind = 2;
        editorMode = editPageOpenParam.getCategoryId();
        themeSource = editPageOpenParam.getThemeId();
        String drawId = editPageOpenParam.getDrawId();
        if (TextUtils.isEmpty(drawId)) {
            // A missing draw id is replaced by a random UUID with its four hyphens removed (32 hex
            // characters), so the edit page always receives a draw id.
            drawId = UUID.randomUUID().toString().replace("-", "");
        }
        // The param is rebuilt through its builder with the chosen draw id instead of being
        // changed in place.
        EditPageOpenParam build = editPageOpenParam.toBuilder().setDrawId(drawId).build();
        Intent intent = new Intent(activity, StickerPaintEditActivity.class);
        build.saveToIntent(intent);
        activity.startActivity(intent);
    }

    public static void openColorEdit(Activity activity, EditPageOpenParam editPageOpenParam) {
        editKind = 0;
        editorMode = editPageOpenParam.getCategoryId();
        themeSource = editPageOpenParam.getThemeId();
        String drawId = editPageOpenParam.getDrawId();
        if (TextUtils.isEmpty(drawId)) {
            drawId = UUID.randomUUID().toString().replace("-", "");
        }
        // Same draw id handling as the sticker editor, but this path sets editKind to 0.
        EditPageOpenParam build = editPageOpenParam.toBuilder().setDrawId(drawId).build();
        Intent intent = new Intent(activity, ColorEditActivity.class);
        build.saveToIntent(intent);
        activity.startActivity(intent);
    }

    /**
     * Opens the color editor with an empty sort and cover, a non-asset theme and the category id
     * left by the last open call. A null or empty drawId is replaced inside openColorEdit.
     */
    public static void openEditPage(Activity activity, String themeId, String drawId, boolean isStickerChanged) {
        openColorEdit(activity, new EditPageOpenParam.Builder().setThemeId(themeId).setDrawId(drawId).setSort("").setCover("").setCategoryId(editorMode).setThemeAssets(false).setStickerChanged(isStickerChanged).build());
    }
}
