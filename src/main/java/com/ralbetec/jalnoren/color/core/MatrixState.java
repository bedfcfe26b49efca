/*
 * Keeps the projection, view and model matrices for OpenGL drawing and multiplies them on request.
 * The model matrix starts as identity and is changed in place by translate and scale, while
 * pushMatrix saves a copy of it and popMatrix restores that copy. setOrtho and setLookAt must run
 * before getMVPMatrix, because projection and view start as all zeros and would make the product
 * all zeros.
 */
package com.ralbetec.jalnoren.color.core;

import android.opengl.Matrix;

import java.util.Arrays;
import java.util.Stack;

public class MatrixState {

    private float[] projectionMatrix = new float[16];
    private float[] viewMatrix = new float[16];
    private float[] spareMatrix = new float[16];


    float[] modelMatrix = new float[]{
            1.0f, 0f, 0f, 0f,
            0f, 1.0f, 0f, 0f,
            0f, 0f, 1.0f, 0f,
            0f, 0f, 0f, 1.0f
    };

    Stack matrixStack = new Stack();

    public float[] getMVPMatrix() {
        float[] mvMatrix = new float[16];
        // spareMatrix holds view × model and is reused on every call. The array that is returned
        // is new each time and holds projection × view × model.
        Matrix.multiplyMM(spareMatrix, 0, viewMatrix, 0, modelMatrix, 0);

        Matrix.multiplyMM(mvMatrix, 0, projectionMatrix, 0, spareMatrix, 0);
        return mvMatrix;
    }

    public void setOrtho(float left, float right, float bottom, float top, float near, float far) {
        Matrix.orthoM(projectionMatrix, 0, left, right, bottom, top, near, far);
    }

    public void popMatrix() {
        // Throws EmptyStackException if there is no matching pushMatrix. The copy taken in
        // pushMatrix keeps later translate and scale calls from changing the saved state.
        modelMatrix = (float[]) matrixStack.pop();
    }

    public void pushMatrix() {
        float[] tempMatrix = Arrays.copyOf(modelMatrix, 16);
        matrixStack.push(tempMatrix);
    }

    public void scale(float x, float y, float z) {
        Matrix.scaleM(modelMatrix, 0, x, y, z);
    }

    public void setLookAt(
            float eyeX, float eyeY, float eyeZ,
            float lookX, float lookY, float lookZ,
            float upX, float upY, float upZ) {
        Matrix.setLookAtM(viewMatrix, 0, eyeX, eyeY, eyeZ, lookX, lookY, lookZ, upX, upY, upZ);
    }

    public void translate(float x, float y, float z) {
        Matrix.translateM(modelMatrix, 0, x, y, z);
    }

}
