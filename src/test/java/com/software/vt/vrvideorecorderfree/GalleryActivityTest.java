/*
 * Installs a media-store provider before building the activity, because onCreate queries the store
 * right away. It then checks the listed paths and the intent that a row click starts.
 */
package com.software.vt.vrvideorecorderfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GalleryActivityTest {

    @Test
    public void listsTheVideosAndPlaysThePickedOne() {
        // Two videos are given, and the provider returns them in this order.
        MediaStoreFake.install("Camera", "/sdcard/DCIM/a.mp4", "Movies", "/sdcard/Movies/b.mp4");
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class).setup().get();
        ListView list = gallery.findViewById(R.id.videoList);
        assertEquals(2, list.getAdapter().getCount());
        // Item 1 is the second video's path, which shows that the list keeps the store's order.
        assertEquals("/sdcard/Movies/b.mp4", list.getAdapter().getItem(1));

        // Clicking row 1 must pick the same video, send its path as the intent data and finish the
        // gallery.
        shadowOf(list).performItemClick(1);
        Intent intent = shadowOf(gallery).getNextStartedActivity();
        assertEquals(VideoVRViewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("/sdcard/Movies/b.mp4", intent.getData().toString());
        // The default of 0 makes a missing extra fail the check.
        assertEquals(100, intent.getIntExtra("fromActivity", 0));
        assertTrue(gallery.isFinishing());
    }

    @Test
    public void noVideosGiveAnEmptyList() {
        // Calling install with no arguments gives a store whose query returns a cursor with no
        // rows.
        MediaStoreFake.install();
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class).setup().get();
        assertEquals(0, ((ListView) gallery.findViewById(R.id.videoList)).getAdapter().getCount());
    }
}
