/*
 * Describes one fill applied to a mask color: the static factories build type 1 for a flat color,
 * 2 for a gradient and 3 for a texture picture. equals, hashCode and isTheSame look only at type,
 * draw, mask and gradient colors, fillId and path. Radius, center point and timing are mutable
 * extras outside that identity. For type 3, getDecorateTextureId decodes the picture when first
 * needed and caches the GL texture id in a transient field, and getTimeProgress reports progress
 * from the start time to the end time.
 */
package com.ralbetec.jalnoren.color.core.bean;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import com.jalnoren.color.utils.AssetsUtil;
import com.ralbetec.jalnoren.color.core.base.IRecord;
import com.ralbetec.jalnoren.color.core.helper.OpenGLHelper;
import com.ralbetec.jalnoren.color.ui.view.palette.PaletteResourceConst;
import com.ralbetec.jalnoren.color.util.BitmapUtil;

import java.util.Objects;

/**
 * 掩膜贴图记录
 */
@Keep
@Deprecated
public class PaintRecord implements IRecord {

    public final int type;
    public final int drawColor;
    public final int maskColor;
    public final int gradientColor;
    public final String path;
    public final int fillId;

    private float radius;
    private float[] centerPoint;
    /**
     * These runtime-only fields are skipped by serializers that honour transient. -1 marks a
     * texture not yet created, and the times are epoch milliseconds compared with
     * System.currentTimeMillis.
     */
    private transient int textureId = -1;
    private transient long startTime;
    private transient long endTime;

    public PaintRecord(int type, int drawColor, int maskColor, int gradientColor, String path,
            int fillId) {
        this.type = type;
        this.drawColor = drawColor;
        this.maskColor = maskColor;
        this.gradientColor = gradientColor;
        this.path = path;
        this.fillId = fillId;
    }

    public static PaintRecord createColorRecord(int bitmapColor, int maskColor) {
        // A flat color repeats the draw color as gradientColor and uses fillId 0.
        return new PaintRecord(1, bitmapColor, maskColor, bitmapColor, null, 0);
    }

    public static PaintRecord createGradientRecord(int bitmapColor, int shaderColor, int maskColor) {
        return new PaintRecord(2, bitmapColor, maskColor, shaderColor, null, 0);
    }

    public static PaintRecord createTextureRecordPic(int maskColor, String path,
            int decorateInsideColor, int decorateOutsideColor) {
        // Integer.MAX_VALUE means unset. An unset inside color becomes 0xFFFFFF00, then an unset
        // outside color copies the inside value, so two unset arguments give 0xFFFFFF00 for both.
        if (decorateInsideColor == Integer.MAX_VALUE) {
            decorateInsideColor = 0xFFFFFF00;
        }
        if (decorateOutsideColor == Integer.MAX_VALUE) {
            decorateOutsideColor = decorateInsideColor;
        }
        return new PaintRecord(3, decorateInsideColor, maskColor, decorateOutsideColor, path, 0);
    }


    private static double odDistance(float x, float y, float x1, float y1) {
        // Euclidean distance, e.g. (0,0) to (3,4) gives 5.
        return Math.sqrt(Math.pow(x - x1, 2) + Math.pow(y - y1, 2));
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof PaintRecord)) return false;
        PaintRecord that = (PaintRecord) o;
        // Radius, center point and times are left out, so records that differ only there are equal
        // and hash alike.
        return this.type == that.type
                && this.drawColor == that.drawColor
                && this.maskColor == that.maskColor
                && this.gradientColor == that.gradientColor
                && this.fillId == that.fillId
                && Objects.equals(path, that.path);
    }

    @Override
    public long fillId() {
        return fillId;
    }

    public float[] getCenterPoint() {
        // An unset center yields a fresh {0,0} on each call that is not stored, so writing into it
        // leaves the record unchanged. setCenterPoint stores the array as given.
        if (centerPoint == null) {
            return new float[2];
        }
        return centerPoint;
    }

    public int getDecorateTextureId(Context mContext) {
        if (type != 3) {
            return -1;
        }
        // Both 0 and -1 count as no texture. If decoding fails, the id stays as it was and the
        // decode is tried again on the next call.
        if ((textureId == -1 || textureId == 0)) {
            Bitmap bitmap;
            // Paths containing OnlineMaterial are read as files after the asset URI prefix is
            // removed. Other paths are mapped through PaletteResourceConst and read from assets.
            if (path.contains("OnlineMaterial")) {
                // 在线素材
                bitmap = BitmapUtil.decodeFileSafe(path.replace("file:///android_asset/", ""));
            } else {
                //涂色素材
                bitmap = AssetsUtil.decodeBitmap(mContext, PaletteResourceConst.mapMaterialPath(path));
            }
            if (bitmap != null) {
                textureId = OpenGLHelper.createLinearTexture(bitmap);
                // The bitmap is recycled right after the texture is created, and only the texture
                // id is kept.
                bitmap.recycle();
            }
        }
        return textureId;
    }

    public long getEndTime() {
        return endTime;
    }

    public float getRadius() {
        // A radius of 0 means unset and reads as 2; every other value is returned as stored.
        if (radius == 0) {
            return 2;
        }
        return radius;
    }

    public long getStartTime() {
        return startTime;
    }

    public double getTimeProgress() {
        long curTime = System.currentTimeMillis();
        // Past endTime the result is 1. Otherwise it is elapsed time over duration, e.g. start
        // 1000, end 3000 and now 2000 give 0.5.
        if (curTime > endTime) {
            return 1d;
        } else {
            return (double) (curTime - startTime) / (double) (endTime - startTime);
        }
    }

    @Override
    public int hashCode() {
        return Objects.hash(type, drawColor, maskColor, gradientColor, path, fillId);
    }

    @Override
    public boolean isTheSame(@Nullable IRecord record) {
        // Delegates to equals, so null or any non-PaintRecord gives false.
        return equals(record);
    }

    @Override
    public int maskColor() {
        return maskColor;
    }

    public void setCenterPoint(float[] centerPoint) {
        this.centerPoint = centerPoint;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public static PaintRecord createColorRecord(int bitmapColor, int maskColor, int uniquelyIdentifies) {
        // Same as the two-argument factory, but sets fillId, so otherwise identical records stay
        // unequal.
        return new PaintRecord(1, bitmapColor, maskColor, bitmapColor, null, uniquelyIdentifies);
    }

    public static PaintRecord createGradientRecord(int bitmapColor, int shaderColor, int maskColor, int uniquelyIdentifies) {
        return new PaintRecord(2, bitmapColor, maskColor, shaderColor, null, uniquelyIdentifies);
    }

    public static PaintRecord createTextureRecordPic(int maskColor, String path, int decorateInsideColor, int decorateOutsideColor, int uniquelyIdentifies) {
        // Unlike the four-argument factory, an unset decorateOutsideColor (Integer.MAX_VALUE) is
        // passed on unchanged instead of copying the inside color.
        if (decorateInsideColor == Integer.MAX_VALUE) {
            decorateInsideColor = 0xFFFFFF00;
        }
        return new PaintRecord(3, decorateInsideColor, maskColor, decorateOutsideColor, path, uniquelyIdentifies);
    }

}
