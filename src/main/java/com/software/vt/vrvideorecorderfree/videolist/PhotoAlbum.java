package com.software.vt.vrvideorecorderfree.videolist;

import java.util.ArrayList;

/**
 * The videos of one media store bucket. The cover is the album's first video.
 */
public class PhotoAlbum {

    private final String name;
    private final ArrayList<PhotoEntry> albumPhotos = new ArrayList<>();

    public PhotoAlbum(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public String getCoverUri() {
        return albumPhotos.get(0).getPhotoUri();
    }

    public int size() {
        return albumPhotos.size();
    }

    public ArrayList<PhotoEntry> getAlbumPhotos() {
        return albumPhotos;
    }
}
