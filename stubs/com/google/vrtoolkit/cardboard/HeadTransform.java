/*
 * Stand-in for the Cardboard VR SDK's HeadTransform. With no headset, the head looks straight
 * ahead unless the transform was made with another head view.
 */
package com.google.vrtoolkit.cardboard;

import android.opengl.Matrix;

public class HeadTransform {

    private final float[] headView = new float[16];

    public HeadTransform() {
        Matrix.setIdentityM(headView, 0);
    }

    public HeadTransform(float[] headView) {
        System.arraycopy(headView, 0, this.headView, 0, 16);
    }

    public void getHeadView(float[] headView, int offset) {
        System.arraycopy(this.headView, 0, headView, offset, 16);
    }
}
