/*
 * Stand-in for the Cardboard VR SDK's Eye: which eye a frame is drawn for, with an eye view that
 * stays at the head and a plain symmetric perspective, as no lens or headset is known here.
 */
package com.google.vrtoolkit.cardboard;

import android.opengl.Matrix;

public class Eye {

    public static class Type {
        public static final int LEFT = 1;
        public static final int RIGHT = 2;
    }

    private static final float FIELD_OF_VIEW_DEGREES = 90f;

    private final int type;

    public Eye(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public float[] getEyeView() {
        float[] eyeView = new float[16];
        Matrix.setIdentityM(eyeView, 0);
        return eyeView;
    }

    public float[] getPerspective(float zNear, float zFar) {
        float[] perspective = new float[16];
        Matrix.perspectiveM(perspective, 0, FIELD_OF_VIEW_DEGREES, 1f, zNear, zFar);
        return perspective;
    }
}
