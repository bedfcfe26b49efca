/*
 * Computes each frame's angle by linear interpolation and applies it with a Camera turning about
 * the Y axis, shifted so the turn pivots on the given centre.
 */
package com.ralbetec.android.ad.ui.library.banner;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Turns a view about its vertical axis through the given centre, from one angle to another
 * (AnimationUtil's 3D flip, -90° to 0°).
 */
public class Rotate3dAnimation extends Animation {
    private final float mFromDegrees;
    private final float mToDegrees;
    private final float mCenterX;
    private final float mCenterY;
    private Camera mCamera;

    public Rotate3dAnimation(float fromDegrees, float toDegrees, float centerX, float centerY) {
        mFromDegrees = fromDegrees;
        mToDegrees = toDegrees;
        mCenterX = centerX;
        mCenterY = centerY;
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        // The Camera is made here rather than in the constructor, so applyTransformation relies on
        // initialize having run first.
        mCamera = new Camera();
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // Example: from -90 to 0 at interpolatedTime 0.5 gives -90 + 90 * 0.5 = -45 degrees.
        float degrees = mFromDegrees + (mToDegrees - mFromDegrees) * interpolatedTime;
        Matrix matrix = t.getMatrix();
        // save and restore keep the camera unrotated between frames, so each frame's angle is
        // absolute rather than added to the previous one.
        mCamera.save();
        mCamera.rotateY(degrees);
        mCamera.getMatrix(matrix);
        mCamera.restore();
        // Moving the centre to the origin before the rotation and back after it makes the turn
        // pivot on (mCenterX, mCenterY) rather than the top-left corner.
        matrix.preTranslate(-mCenterX, -mCenterY);
        matrix.postTranslate(mCenterX, mCenterY);
    }
}
