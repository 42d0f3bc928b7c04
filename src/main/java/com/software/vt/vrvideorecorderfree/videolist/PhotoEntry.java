package com.software.vt.vrvideorecorderfree.videolist;

/**
 * One video of an album.
 */
public class PhotoEntry {

    private final String photoUri;

    public PhotoEntry(String photoUri) {
        this.photoUri = photoUri;
    }

    /**
     * The video's file path.
     */
    public String getPhotoUri() {
        return photoUri;
    }
}
