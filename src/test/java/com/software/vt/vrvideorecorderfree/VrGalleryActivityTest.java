/*
 * Tests VrGalleryActivity's gaze-driven album and video grid under Robolectric, with videos
 * supplied by MediaStoreFake as pairs of album name and path. A gaze is simulated by building a
 * head view with Matrix.setLookAtM and calling the activity's onNewFrame and onDrawEye directly.
 * Holding the gaze selects an item after the gallery's own delay. Loading runs off the main
 * thread, so await() polls in real time while idling the main looper. ShadowTextureUpload records
 * the bitmaps handed to GLUtils.texImage2D instead of reaching GL, so tests can count icon
 * uploads. Private state is read by field name: iconLoadReady, displayName, displayCubeSize,
 * mLookAtCube and inFolderMode.
 */
package com.software.vt.vrvideorecorderfree;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.opengl.GLUtils;
import android.opengl.Matrix;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.vrtoolkit.cardboard.CardboardView;
import com.google.vrtoolkit.cardboard.Eye;
import com.google.vrtoolkit.cardboard.HeadTransform;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = VrGalleryActivityTest.ShadowTextureUpload.class)
public class VrGalleryActivityTest {

    /** Counts the bitmaps that the gallery uploads into textures. */
    @Implements(GLUtils.class)
    public static class ShadowTextureUpload {
        /**
         * Static and shared, so the tests clear it just before the frame they count. Uploads from
         * setup or earlier frames then do not count.
         */
        static final List<Bitmap> uploads = new ArrayList<>();

        /**
         * Replaces only this texImage2D overload (target, level, bitmap, border). Other overloads
         * keep Robolectric's default behaviour.
         */
        @Implementation
        protected static void texImage2D(int target, int level, Bitmap bitmap, int border) {
            // Each call records the bitmap itself, so the list size equals the number of textures
            // uploaded.
            uploads.add(bitmap);
        }
    }

    // Where the gallery puts its items, 8 units ahead: slots 0 to 5 in a 3 by 2 grid, then the
    // Next, Previous and To Folders controls.
    private static final float[][] ITEMS = {
            { -2, 2 }, { 0, 2 }, { 2, 2 }, { -2, 0 }, { 0, 0 }, { 2, 0 }, { 4, 1 }, { -4, 1 }, { 4, 2.6f } };
    /**
     * These index ITEMS and also the gallery's displayName and mLookAtCube arrays. For example,
     * name(PREVIOUS) reads the Previous control's label at index 7.
     */
    private static final int NEXT = 6, PREVIOUS = 7, TO_FOLDERS = 8;

    private VrGalleryActivity gallery;

    private VrGalleryActivity start(boolean granted) {
        if (granted) {
            // Granted before the activity is built, so its first permission check already passes
            // and it starts loading.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        gallery = Robolectric.buildActivity(VrGalleryActivity.class).setup().get();
        if (granted) {
            // Without the grant nothing loads, so the wait is skipped in that case.
            await(() -> (boolean) field("iconLoadReady"));
        }
        return gallery;
    }

    private <T> T field(String name) {
        return ReflectionHelpers.getField(gallery, name);
    }

    private String name(int slot) {
        // Index 0 to 5 are grid slots, and 6 to 8 are the controls' labels.
        return this.<String[]>field("displayName")[slot];
    }

    private void await(BooleanSupplier condition) {
        // A 15-second real-time limit. On timeout the assertion fails with "timed out" rather than
        // hanging the build.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                // The sleep gives background loading threads time to run. The idle after it
                // delivers whatever they posted to the main thread.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Turns the head toward a point 8 units ahead and draws a frame for one eye. */
    private void lookAt(float x, float y) {
        float[] headView = new float[16];
        // Eye at the origin looking at (x, y, -8) with y up. Items sit at z = -8, so the x and y
        // from ITEMS aim the gaze straight at an item.
        Matrix.setLookAtM(headView, 0, 0, 0, 0, x, y, -8, 0, 1, 0);
        gallery.onNewFrame(new HeadTransform(headView));
        gallery.onDrawEye(new Eye(Eye.Type.LEFT));
    }

    /**
     * Looks at an item until the gallery acts on it, has loaded what that brings and has reset its
     * progress bar.
     */
    private void select(int item) {
        CardboardOverlayView overlay = gallery.findViewById(R.id.overlay);
        lookAt(ITEMS[item][0], ITEMS[item][1]);
        // All three must hold: the item's gaze flag has cleared, loading has finished, and the
        // progress bar is hidden again. Only then is the next selection independent of this one.
        await(() -> !this.<boolean[]>field("mLookAtCube")[item] && (boolean) field("iconLoadReady")
                && !overlay.isProgressBarShow());
    }

    private String overlayText() {
        CardboardOverlayView overlay = gallery.findViewById(R.id.overlay);
        // Relies on the overlay layout's first child being a group whose first child is the
        // message TextView.
        return ((TextView) ((ViewGroup) overlay.getChildAt(0)).getChildAt(0)).getText().toString();
    }

    @Test
    public void asksForStorageAndShowsTheDialogOnDenial() {
        start(false);
        ShadowActivity shadow = shadowOf(gallery);
        ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
        // Only external storage write permission is asked for.
        assertArrayEquals(new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, request.requestedPermissions);

        gallery.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] { PackageManager.PERMISSION_DENIED });
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Denial shows a dialog titled with the app name and carrying the storage message.
        assertEquals(gallery.getString(R.string.app_name), shadowOf(dialog).getTitle().toString());
        assertEquals(gallery.getString(R.string.storge_permission_need), shadowOf(dialog).getMessage().toString());
        // After a denial a phone answers "show rationale"; the dialog's OK asks all the same.
        shadowOf(gallery.getPackageManager()).setShouldShowRequestPermissionRationale(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        // With rationale now true, OK still requests again. assertNotSame shows that a new request
        // object was recorded.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotSame(request, shadow.getLastRequestedPermission());
    }

    @Test
    public void grantLoadsTheGallery() {
        MediaStoreFake.install("Camera", "/sdcard/DCIM/a.mp4");
        start(false);
        ShadowActivity.PermissionsRequest request = shadowOf(gallery).getLastRequestedPermission();
        // Answering the request with a grant starts loading, just as an earlier grant does in
        // start(true).
        gallery.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] { PackageManager.PERMISSION_GRANTED });
        await(() -> (boolean) field("iconLoadReady"));
        assertEquals("Camera", name(0));
    }

    @Test
    public void albumGridNamesAlbumsAndLabelsUnusedSlotsEmpty() {
        MediaStoreFake.install("Movies", "/sdcard/Movies/a.mp4", "Camera", "/sdcard/DCIM/b.mp4",
                "Movies", "/sdcard/Movies/c.mp4");
        start(true);
        // Three videos in two albums give two filled slots. Movies comes first because its first
        // video comes first.
        assertEquals(2, (int) field("displayCubeSize"));
        assertEquals("Movies", name(0));
        assertEquals("Camera", name(1));
        for (int slot = 2; slot < 6; slot++) {
            // Slots 2 to 5 have no album and are labelled "Empty".
            assertEquals("Empty", name(slot));
        }
        // The new icons reach their textures on the next frame.
        ShadowTextureUpload.uploads.clear();
        ((CardboardView) gallery.findViewById(R.id.cardboard_view_gallery)).requestRender();
        assertEquals(2, ShadowTextureUpload.uploads.size());
    }

    @Test
    public void gazeShowsNameAndProgressThenActsAfterAboutFourSeconds() {
        MediaStoreFake.install("Camera", "/sdcard/DCIM/a.mp4");
        start(true);
        CardboardOverlayView overlay = gallery.findViewById(R.id.overlay);
        // (-2, 2) is slot 0, so the overlay shows its album name with a progress bar.
        lookAt(-2, 2);
        await(overlay::isProgressBarShow);
        assertEquals("Camera", overlayText());

        // (0, 20) is far above the grid. Looking away hides the progress bar before anything is
        // selected.
        lookAt(0, 20);
        await(() -> !overlay.isProgressBarShow());
        assertFalse(field("inFolderMode"));

        long start = System.currentTimeMillis();
        select(0);
        // The measured wall time of the whole gaze must exceed 3500 ms, which bounds the selection
        // delay from below.
        assertTrue(System.currentTimeMillis() - start > 3500);
        assertTrue(field("inFolderMode"));
    }

    @Test
    public void openingAnAlbumShowsItsVideosAndToFolders() {
        MediaStoreFake.install("Camera", "/sdcard/DCIM/1.mp4", "Camera", "/sdcard/DCIM/2.mp4",
                "Camera", "/sdcard/DCIM/3.mp4", "Camera", "/sdcard/DCIM/4.mp4", "Camera", "/sdcard/DCIM/5.mp4",
                "Camera", "/sdcard/DCIM/6.mp4", "Camera", "/sdcard/DCIM/7.mp4");
        start(true);
        select(0);
        // Seven videos fill the first page's six slots with Video 1 to Video 6.
        for (int slot = 0; slot < 6; slot++) {
            assertEquals("Video " + (slot + 1), name(slot));
        }
        // All six shown slots get their icons, though the gallery has a single album.
        ShadowTextureUpload.uploads.clear();
        // An onNewFrame with the default head is enough to upload all six slots' icons.
        gallery.onNewFrame(new HeadTransform());
        assertEquals(6, ShadowTextureUpload.uploads.size());

        CardboardOverlayView overlay = gallery.findViewById(R.id.overlay);
        // (4, 2.6) is the To Folders control, shown once an album is open.
        lookAt(4, 2.6f);
        await(overlay::isProgressBarShow);
        assertEquals("To Folders", overlayText());
    }

    @Test
    public void pagingOverAlbums() {
        List<String> videos = new ArrayList<>();
        // Seven albums of one video each, so paging splits them 6 + 1.
        for (int album = 1; album <= 7; album++) {
            videos.add("Album " + album);
            videos.add("/sdcard/" + album + "/a.mp4");
        }
        MediaStoreFake.install(videos.toArray(new String[0]));
        start(true);

        select(PREVIOUS);
        // On the first page, Previous only relabels itself "First Page".
        assertEquals("First Page", name(PREVIOUS));
        select(NEXT);
        assertEquals("Album 7", name(0));
        // The second page holds 7 − 6 = 1 album.
        assertEquals(1, (int) field("displayCubeSize"));
        select(NEXT);
        // On the last page, Next relabels itself "Last Page".
        assertEquals("Last Page", name(NEXT));
        select(PREVIOUS);
        assertEquals("Album 1", name(0));
        assertEquals(6, (int) field("displayCubeSize"));
    }

    @Test
    public void pagingOverAnAlbumsVideosKeepsAnsweringAtTheEnds() {
        List<String> videos = new ArrayList<>();
        // Eight videos in one album: 6 on the first page and 8 − 6 = 2 on the second.
        for (int video = 1; video <= 8; video++) {
            videos.add("Camera");
            videos.add("/sdcard/DCIM/" + video + ".mp4");
        }
        MediaStoreFake.install(videos.toArray(new String[0]));
        start(true);
        select(0);

        select(PREVIOUS);
        assertEquals("First Page", name(PREVIOUS));
        select(NEXT);
        assertEquals("Video 7", name(0));
        assertEquals("Video 8", name(1));
        assertEquals(2, (int) field("displayCubeSize"));
        select(NEXT);
        assertEquals("Last Page", name(NEXT));
        select(PREVIOUS);
        assertEquals("Video 1", name(0));
        // Moving back a page restores the "Next Page" label that the end had replaced.
        assertEquals("Next Page", name(NEXT));

        // To Folders leaves the album and shows the album grid again.
        select(TO_FOLDERS);
        assertFalse(field("inFolderMode"));
        assertEquals("Camera", name(0));
    }

    @Test
    public void openingAVideoPlaysItAndClosesTheGallery() {
        MediaStoreFake.install("Camera", "/sdcard/DCIM/a.mp4");
        start(true);
        select(0);
        // Gazing at slot 0 inside the open album selects its only video.
        lookAt(-2, 2);
        await(gallery::isFinishing);
        Intent intent = shadowOf(gallery).getNextStartedActivity();
        assertEquals(VideoVRViewActivity.class.getName(), intent.getComponent().getClassName());
        // The intent's data is the video's path as given to MediaStoreFake.
        assertEquals("/sdcard/DCIM/a.mp4", intent.getData().toString());
        // 101 is the value that makes the player's Back return to this gallery.
        assertEquals(101, intent.getIntExtra("fromActivity", 0));
    }

    @Test
    public void backReturnsToTheStartScreen() {
        // Without permission no loading is started, so Back is tested on its own.
        start(false);
        // Calls onKeyDown directly rather than dispatching through the window.
        gallery.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(StartUpActivity.class.getName(),
                shadowOf(gallery).getNextStartedActivity().getComponent().getClassName());
        assertTrue(gallery.isFinishing());
    }
}
