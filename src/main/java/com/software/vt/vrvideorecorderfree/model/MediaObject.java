package com.software.vt.vrvideorecorderfree.model;

/**
 * One media file of the device, as Utils.extractMediaList reads it from the media store.
 */
public class MediaObject {

    private final int id;
    private final String path;
    private final MediaType type;
    private final long creationDate;

    public MediaObject(int id, String path, MediaType type, long creationDate) {
        this.id = id;
        this.path = path;
        this.type = type;
        this.creationDate = creationDate;
    }

    public String getPath() {
        return path;
    }
}
