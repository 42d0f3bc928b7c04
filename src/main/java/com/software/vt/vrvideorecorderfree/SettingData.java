package com.software.vt.vrvideorecorderfree;

/**
 * Margins of the VR screens' overlays, in pixels.
 */
public class SettingData {

    public static int layoutViewMarginRight;
    public static int layoutViewMarginTop;
}
