/*
 * Fixed table of brush tools, each with an id string, three drawables, a size and popup offsets.
 * BrushAdapter uses the normal and selected drawables for a row's two states. It auto-scales width
 * and height into the row size and uses them for the pulse pivot. Every entry has height 200, so
 * only the width varies between rows. The offsets are either given explicitly or default to 0.
 * soundId defaults to -1 when no sound is supplied.
 */
package com.ralbetec.jalnoren.color.ui.view.palette

import androidx.annotation.DrawableRes
import com.jalnoren.color.utils.sound.SoundType
import com.jalnoren.plugin.color.R

enum class PaintToolResEnum(
    val id: String,
    @DrawableRes val normalResId: Int,
    @DrawableRes val selectedResId: Int,
    @DrawableRes val resId: Int,
    val width: Int,
    val height: Int,
    val popupOffsetX: Int = 0,
    val popupOffsetY: Int = 0,
    val soundId: Int = -1
) {
    /**
     * Bucket passes no sound argument, so its soundId keeps the default of -1. It is the only
     * entry without one.
     */
    Bucket(
        "paintbrush_0",
        R.drawable.color_img_brush_bucket_normal,
        R.drawable.color_img_brush_bucket_selected,
        R.drawable.color_img_brush_bucket,
        137,
        200,
        126,
        240
    ),
    /**
     * The popup X offset may be negative, as here with -5.
     */
    Pencil(
        "paintbrush_1",
        R.drawable.color_img_brush_pencil_normal,
        R.drawable.color_img_brush_pencil_selected,
        R.drawable.color_img_brush_pencil,
        100,
        200,
        -5,
        150,
        SoundType.PencilPaint.rawId
    ),
    Crayon(
        "paintbrush_2",
        R.drawable.color_img_brush_crayon_normal,
        R.drawable.color_img_brush_crayon_selected,
        R.drawable.color_img_brush_crayon,
        86,
        200,
        99,
        150,
        SoundType.CrayonPaint.rawId
    ),
    Marker(
        "paintbrush_3",
        R.drawable.color_img_brush_marker_normal,
        R.drawable.color_img_brush_marker_selected,
        R.drawable.color_img_brush_marker,
        105,
        200,
        187,
        150,
        SoundType.MarkerPaint.rawId
    ),
    RowBrush(
        "paintbrush_4",
        R.drawable.color_img_brush_row_normal,
        R.drawable.color_img_brush_row_selected,
        R.drawable.color_img_brush_row,
        102,
        200,
        189,
        150,
        SoundType.RowBrushPaint.rawId
    ),
    Spray(
        "paintbrush_5",
        R.drawable.color_img_brush_spray_normal,
        R.drawable.color_img_brush_spray_selected,
        R.drawable.color_img_brush_spray,
        99,
        200,
        190,
        150,
        SoundType.SprayPaint.rawId
    ),
    Roller(
        "paintbrush_6",
        R.drawable.color_img_brush_roller_normal,
        R.drawable.color_img_brush_roller_selected,
        R.drawable.color_img_brush_roller,
        143,
        200,
        78,
        240,
        SoundType.RollerPaint.rawId
    ),
    Seal(
        "paintbrush_7",
        R.drawable.color_img_brush_seal_normal,
        R.drawable.color_img_brush_seal_selected,
        R.drawable.color_img_brush_seal,
        105,
        200,
        97,
        240,
        SoundType.SealPaint.rawId
    ),
    /**
     * Eraser has the largest popup X offset in the table, 372.
     */
    Eraser(
        "paintbrush_8",
        R.drawable.color_img_brush_eraser_normal,
        R.drawable.color_img_brush_eraser_selected,
        R.drawable.color_img_brush_eraser,
        118,
        200,
        372,
        150,
        SoundType.EraserPaint.rawId
    );

}
