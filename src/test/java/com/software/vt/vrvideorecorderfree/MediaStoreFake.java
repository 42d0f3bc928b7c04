/*
 * A ContentProvider registered under the MediaStore authority in Robolectric. Each call to install
 * builds a new store from bucket-and-path pairs. Every query, whatever its URI, selection or sort
 * order, gets back a MatrixCursor with exactly the requested columns. The rows come in install
 * order.
 */
package com.software.vt.vrvideorecorderfree;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.shadows.ShadowContentResolver;

import java.util.ArrayList;
import java.util.List;

/** The device's media store, as the host supplies it: videos of given buckets and paths. */
public class MediaStoreFake extends ContentProvider {

    /**
     * Each entry holds a bucket name at index 0 and a file path at index 1.
     */
    private final List<String[]> videos = new ArrayList<>();

    /** Registers a media store holding these videos, each a bucket name and a file path. */
    public static void install(String... bucketsAndPaths) {
        MediaStoreFake store = new MediaStoreFake();
        // Arguments are read two at a time. For example, install("Camera", "/a", "Movies", "/b")
        // gives two entries, while an odd count throws ArrayIndexOutOfBoundsException on the last
        // argument.
        for (int i = 0; i < bucketsAndPaths.length; i += 2) {
            store.videos.add(new String[] { bucketsAndPaths[i], bucketsAndPaths[i + 1] });
        }
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, store);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        // Only the projection is used; the uri, selection, args and order are ignored.
        MatrixCursor cursor = new MatrixCursor(projection);
        for (int id = 0; id < videos.size(); id++) {
            Object[] row = new Object[projection.length];
            for (int c = 0; c < projection.length; c++) {
                switch (projection[c]) {
                    // The id is the row's 1-based position, so the second video gets 2.
                    case MediaStore.Video.Media._ID: row[c] = id + 1; break;
                    case MediaStore.Video.Media.BUCKET_DISPLAY_NAME: row[c] = videos.get(id)[0]; break;
                    case MediaStore.Video.Media.DATA: row[c] = videos.get(id)[1]; break;
                    // Any column other than these three throws, so a query that asks for an
                    // unsupported column fails at once.
                    default: throw new IllegalArgumentException(projection[c]);
                }
            }
            cursor.addRow(row);
        }
        return cursor;
    }

    /**
     * The other provider operations do nothing and return null or 0.
     */
    @Override public boolean onCreate() { return true; }
    @Override public String getType(Uri uri) { return null; }
    @Override public Uri insert(Uri uri, ContentValues values) { return null; }
    @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
    @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
}
