package com.software.vt.vrvideorecorderfree.videolist;

import java.util.ArrayList;

/**
 * Receives the device's video albums from DeviceVideoManager.
 */
public interface OnPhoneImagesObtained {

    void onComplete(ArrayList<PhotoAlbum> albums);

    void onError();
}
