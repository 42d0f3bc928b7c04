/*
 * Runs the overlay under Robolectric as the content of a StartUpActivity. It drives the main
 * looper so that layout and the fade animation actually run. Each helper reaches into the
 * overlay's child views, so the tests depend on the order in which the constructor adds them.
 */
package com.software.vt.vrvideorecorderfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class CardboardOverlayViewTest {

    private final CardboardOverlayView overlay;

    /**
     * JUnit makes a new instance for each test method, so every test starts with a fresh overlay.
     */
    public CardboardOverlayViewTest() {
        StartUpActivity activity = Robolectric.buildActivity(StartUpActivity.class).setup().get();
        overlay = new CardboardOverlayView(activity, null);
        activity.setContentView(overlay);
        // Idling runs layout, which gives the overlay the nonzero width that the depth test relies
        // on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Half 0 is the left child; inside each half the text is child 0 and the progress bar is child
     * 1.
     */
    private TextView text(int half) {
        return (TextView) ((ViewGroup) overlay.getChildAt(half)).getChildAt(0);
    }

    private ProgressBar bar(int half) {
        return (ProgressBar) ((ViewGroup) overlay.getChildAt(half)).getChildAt(1);
    }

    @Test
    public void toastShowsInBothHalvesThenFadesOrHidesAtOnce() {
        overlay.show3DToast("Camera");
        for (int half = 0; half < 2; half++) {
            assertEquals("Camera", text(half).getText().toString());
            assertEquals(1f, text(half).getAlpha(), 0f);
        }
        // Five seconds is more than the 3 s hold plus the 1 s fade, so the text must have reached
        // alpha 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(0f, text(1).getAlpha(), 0f);

        overlay.show3DToast(R.string.free_version);
        // No clock time passes here: hiding cancels the fade and sets alpha to 0 at once.
        overlay.hide3DToast();
        assertEquals(0f, text(0).getAlpha(), 0f);
    }

    @Test
    public void progressBarsShowHideAndMoveTogether() {
        overlay.showProgressBar();
        overlay.updateProgress(40);
        assertTrue(overlay.isProgressBarShow());
        assertEquals(40, bar(0).getProgress());
        assertEquals(40, bar(1).getProgress());
        overlay.hideProgressBar();
        assertFalse(overlay.isProgressBarShow());
    }

    @Test
    public void depthOffsetMovesTheHalvesApart() {
        overlay.setDepthOffset(0.01f);
        // The shift is checked to be positive, so the test cannot pass just because the width is
        // still 0.
        float shift = 0.01f * overlay.getWidth();
        assertTrue(shift > 0);
        assertEquals(-shift, overlay.getChildAt(0).getTranslationX(), 1e-3f);
        assertEquals(shift, overlay.getChildAt(1).getTranslationX(), 1e-3f);
    }
}
