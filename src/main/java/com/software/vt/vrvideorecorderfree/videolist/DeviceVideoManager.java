package com.software.vt.vrvideorecorderfree.videolist;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.util.Log;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Groups the device's videos into albums, one for each media store bucket, in the order the media
 * store gives them.
 */
public class DeviceVideoManager {

    private static final String TAG = "DeviceVideoManager";

    /**
     * Queries the media store and calls back before it returns: onComplete with the albums, or
     * onError when the query fails or gives no cursor.
     */
    public void getPhotoAlbums(Context context, OnPhoneImagesObtained listener) {
        String[] projection = { MediaStore.Video.Media.BUCKET_DISPLAY_NAME, MediaStore.Video.Media.DATA };
        Cursor cursor;
        try {
            cursor = context.getContentResolver().query(
                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, null, null, null);
        } catch (RuntimeException e) {
            Log.e(TAG, "video query failed", e);
            listener.onError();
            return;
        }
        if (cursor == null) {
            listener.onError();
            return;
        }
        LinkedHashMap<String, PhotoAlbum> albums = new LinkedHashMap<>();
        try {
            int bucketColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.BUCKET_DISPLAY_NAME);
            int dataColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
            while (cursor.moveToNext()) {
                String bucket = cursor.getString(bucketColumn);
                PhotoAlbum album = albums.get(bucket);
                if (album == null) {
                    album = new PhotoAlbum(bucket);
                    albums.put(bucket, album);
                }
                album.getAlbumPhotos().add(new PhotoEntry(cursor.getString(dataColumn)));
            }
        } finally {
            cursor.close();
        }
        listener.onComplete(new ArrayList<>(albums.values()));
    }
}
