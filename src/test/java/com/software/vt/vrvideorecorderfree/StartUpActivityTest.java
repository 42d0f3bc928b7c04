/*
 * Builds the launcher activity and clicks each button in turn, checking the class of the activity
 * each click starts. It also checks that the key map has no repeated codes.
 */
package com.software.vt.vrvideorecorderfree;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
public class StartUpActivityTest {

    @Test
    public void opensBothGalleriesAndHoldsADistinctKeyMap() {
        StartUpActivity start = Robolectric.buildActivity(StartUpActivity.class).setup().get();
        // getNextStartedActivity removes the intent it returns, so the second check sees only the
        // second click's intent.
        start.findViewById(R.id.btnVrGallery).performClick();
        assertEquals(VrGalleryActivity.class.getName(),
                shadowOf(start).getNextStartedActivity().getComponent().getClassName());
        start.findViewById(R.id.btnGallery).performClick();
        assertEquals(GalleryActivity.class.getName(),
                shadowOf(start).getNextStartedActivity().getComponent().getClassName());

        // A set of the six codes has size 6 only if no two fields share a key code.
        assertEquals(6, new HashSet<>(Arrays.asList(StartUpActivity.keyCodeStartPause, StartUpActivity.keyCodePosIn,
                StartUpActivity.keyCodePosOut, StartUpActivity.keyCodeBack, StartUpActivity.keyCodeVolumeUp,
                StartUpActivity.keyCodeVolumeDown)).size());
    }
}
