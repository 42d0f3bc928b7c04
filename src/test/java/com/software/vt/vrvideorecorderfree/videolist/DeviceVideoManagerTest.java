/*
 * Checks how DeviceVideoManager.getPhotoAlbums turns MediaStore rows, supplied by MediaStoreFake,
 * into albums reported through OnPhoneImagesObtained, and how a failing query is reported. load()
 * writes each album as "name size cover", or writes "error", into calls, so a test can compare
 * everything reported at once. The assertions follow load() with no wait, so they pass only if the
 * callback runs before getPhotoAlbums returns.
 */
package com.software.vt.vrvideorecorderfree.videolist;

import static org.junit.Assert.assertEquals;

import android.provider.MediaStore;

import com.software.vt.vrvideorecorderfree.MediaStoreFake;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DeviceVideoManagerTest {

    private final List<String> calls = new ArrayList<>();

    private void load() {
        new DeviceVideoManager().getPhotoAlbums(RuntimeEnvironment.getApplication(), new OnPhoneImagesObtained() {
            @Override
            public void onComplete(ArrayList<PhotoAlbum> albums) {
                for (PhotoAlbum album : albums) {
                    // Album size and cover Uri are recorded too, so grouping and cover choice are
                    // both checked.
                    calls.add(album.getName() + " " + album.size() + " " + album.getCoverUri());
                }
            }

            @Override
            public void onError() {
                calls.add("error");
            }
        });
    }

    @Test
    public void groupsVideosByBucketInTheOrderTheyComeWithTheFirstAsCover() {
        MediaStoreFake.install("Camera", "/c/1.mp4", "Movies", "/m/1.mp4", "Camera", "/c/2.mp4");
        load();
        // Traced: Camera /c/1, Movies /m/1, Camera /c/2 give Camera with 2 videos and /c/1.mp4 as
        // cover, then Movies with 1.
        assertEquals(List.of("Camera 2 /c/1.mp4", "Movies 1 /m/1.mp4"), calls);
    }

    @Test
    public void aFailingQueryIsAnError() {
        // Replaces the provider registered for MediaStore's authority with one whose query throws.
        // The manager must catch this and call onError.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new MediaStoreFake() {
            @Override
            public android.database.Cursor query(android.net.Uri uri, String[] projection, String selection,
                    String[] args, String order) {
                throw new SecurityException("no storage permission");
            }
        });
        load();
        assertEquals(List.of("error"), calls);
    }
}
