/*
 * Stand-in for the Cardboard VR SDK's CardboardView, a renderer and a device that no registry here
 * serves. It does the GL thread's part on the UI thread: once it has a size it creates the
 * renderer's surface, and each requestRender() draws one frame for the left then the right eye,
 * with the head looking straight ahead. There is no EGL context, lens distortion or settings button.
 */
package com.google.vrtoolkit.cardboard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import javax.microedition.khronos.egl.EGLConfig;

public class CardboardView extends View {

    public interface StereoRenderer {
        void onNewFrame(HeadTransform headTransform);

        void onDrawEye(Eye eye);

        void onFinishFrame(Viewport viewport);

        void onSurfaceChanged(int width, int height);

        void onSurfaceCreated(EGLConfig config);

        void onRendererShutdown();
    }

    private StereoRenderer renderer;
    private boolean surfaceCreated;

    public CardboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRenderer(StereoRenderer renderer) {
        this.renderer = renderer;
    }

    public void setDistortionCorrectionEnabled(boolean enabled) {
    }

    public void setSettingsButtonEnabled(boolean enabled) {
    }

    public void setRestoreGLStateEnabled(boolean enabled) {
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        if (renderer == null || width == 0 || height == 0) {
            return;
        }
        if (!surfaceCreated) {
            surfaceCreated = true;
            renderer.onSurfaceCreated(null);
        }
        renderer.onSurfaceChanged(width, height);
    }

    public void requestRender() {
        if (!surfaceCreated) {
            return;
        }
        renderer.onNewFrame(new HeadTransform());
        renderer.onDrawEye(new Eye(Eye.Type.LEFT));
        renderer.onDrawEye(new Eye(Eye.Type.RIGHT));
        renderer.onFinishFrame(new Viewport());
    }
}
