package com.software.vt.vrvideorecorderfree.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.opengl.GLUtils;

public class TextureHelper {

    /**
     * Loads a drawable or mipmap resource into a new texture and returns its handle.
     */
    public static int loadTexture(Context context, int resourceId) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inScaled = false;
        final Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resourceId, options);
        final int textureHandle = loadTexture(context, bitmap);
        bitmap.recycle();
        return textureHandle;
    }

    /**
     * Uploads a bitmap into a new texture and returns its handle. The bitmap is not recycled.
     */
    public static int loadTexture(Context context, Bitmap bitmap) {
        final int[] textureHandle = new int[1];
        GLES20.glGenTextures(1, textureHandle, 0);
        updateTexture(context, bitmap, textureHandle[0]);
        return textureHandle[0];
    }

    /**
     * Uploads a bitmap into an existing texture. The bitmap is not recycled.
     */
    public static void updateTexture(Context context, Bitmap bitmap, int textureHandle) {
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureHandle);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
    }
}
