package com.software.vt.vrvideorecorderfree;

/**
 * Geometry of the VR gallery: a floor and the quads that show the icons and controls. Triangles
 * wind counter-clockwise as seen by the viewer, since GL_CULL_FACE is on.
 */
public final class WorldLayoutData {

    // A square floor of two triangles in the y = 0 plane, facing up.
    public static final float[] FLOOR_COORDS = new float[] {
            200f, 0, -200f,
            -200f, 0, -200f,
            -200f, 0, 200f,
            200f, 0, -200f,
            -200f, 0, 200f,
            200f, 0, 200f,
    };

    public static final float[] FLOOR_NORMALS = new float[] {
            0.0f, 1.0f, 0.0f,
            0.0f, 1.0f, 0.0f,
            0.0f, 1.0f, 0.0f,
            0.0f, 1.0f, 0.0f,
            0.0f, 1.0f, 0.0f,
            0.0f, 1.0f, 0.0f,
    };

    public static final float[] FLOOR_COLORS = new float[] {
            0.0f, 0.34f, 0.90f, 1.0f,
            0.0f, 0.34f, 0.90f, 1.0f,
            0.0f, 0.34f, 0.90f, 1.0f,
            0.0f, 0.34f, 0.90f, 1.0f,
            0.0f, 0.34f, 0.90f, 1.0f,
            0.0f, 0.34f, 0.90f, 1.0f,
    };

    // An icon: a quad of 1.8 a side in the z = 0 plane, facing the viewer. Icon centres are 2
    // apart, so neighbours keep a gap.
    public static final float[] screenPositionData = {
            -0.9f, 0.9f, 0.0f,
            -0.9f, -0.9f, 0.0f,
            0.9f, 0.9f, 0.0f,
            -0.9f, -0.9f, 0.0f,
            0.9f, -0.9f, 0.0f,
            0.9f, 0.9f, 0.0f,
    };

    // The Next, Previous and To Folders controls: the same quad at 1.0 a side.
    public static final float[] screenPositionDataSmall = {
            -0.5f, 0.5f, 0.0f,
            -0.5f, -0.5f, 0.0f,
            0.5f, 0.5f, 0.0f,
            -0.5f, -0.5f, 0.0f,
            0.5f, -0.5f, 0.0f,
            0.5f, 0.5f, 0.0f,
    };

    // White leaves the texture's own colours.
    public static final float[] SCREEN_COLORS = {
            1.0f, 1.0f, 1.0f, 1.0f,
            1.0f, 1.0f, 1.0f, 1.0f,
            1.0f, 1.0f, 1.0f, 1.0f,
            1.0f, 1.0f, 1.0f, 1.0f,
            1.0f, 1.0f, 1.0f, 1.0f,
            1.0f, 1.0f, 1.0f, 1.0f,
    };

    // A looked-at item is tinted yellow.
    public static final float[] SCREEN_FOUND_COLORS = {
            1.0f, 1.0f, 0.4f, 1.0f,
            1.0f, 1.0f, 0.4f, 1.0f,
            1.0f, 1.0f, 0.4f, 1.0f,
            1.0f, 1.0f, 0.4f, 1.0f,
            1.0f, 1.0f, 0.4f, 1.0f,
            1.0f, 1.0f, 0.4f, 1.0f,
    };

    public static final float[] screenNormalData = {
            0.0f, 0.0f, 1.0f,
            0.0f, 0.0f, 1.0f,
            0.0f, 0.0f, 1.0f,
            0.0f, 0.0f, 1.0f,
            0.0f, 0.0f, 1.0f,
            0.0f, 0.0f, 1.0f,
    };

    // The bitmap's first row is t = 0, at the top of the quad.
    public static final float[] screenTextureCoordinateData = {
            0.0f, 0.0f,
            0.0f, 1.0f,
            1.0f, 0.0f,
            0.0f, 1.0f,
            1.0f, 1.0f,
            1.0f, 0.0f,
    };
}
