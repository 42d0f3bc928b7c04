/*
 * Tests VideoVRViewActivity under Robolectric against a fake 1920 by 1080 video of a chosen
 * length. Each test calls video() first and open() second, because ShadowMediaPlayer needs media
 * info registered for a data source before the activity sets it. The tests cover playback, the
 * error toast, the trigger counter, the free-version cutoff, seeking, keys, lifecycle and the ad
 * banner. The helpers read the private fields mMediaPlayer, previewRatio and updateTimer by name,
 * so renaming those fields breaks these tests. idle() runs the main looper's queued work, and
 * idleFor() also moves its clock forward.
 */
package com.software.vt.vrvideorecorderfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.google.vrtoolkit.cardboard.CardboardView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class VideoVRViewActivityTest {

    /**
     * A bare path Uri that serves as both the intent's data and the key for the shadow media. Both
     * come from this one constant, so the DataSource that video() registers matches the one the
     * activity opens.
     */
    private static final Uri VIDEO = Uri.parse("/sdcard/DCIM/a.mp4");

    /**
     * Kept so a test can pause, resume or re-create the same activity. open() replaces it on each
     * call.
     */
    private ActivityController<VideoVRViewActivity> controller;
    /**
     * Must be re-read from the controller after recreate(), which builds a new activity instance.
     */
    private VideoVRViewActivity player;

    /** Opens the video as a gallery does, the host knowing it as a 1920 by 1080 video. */
    private ShadowMediaPlayer.MediaInfo video(int durationMs) {
        // Uses the application context so the DataSource built here equals the one the activity
        // builds from the same Uri.
        Context app = RuntimeEnvironment.getApplication();
        DataSource source = DataSource.toDataSource(app, VIDEO);
        // The second argument is a zero preparation delay, so prepare completes without advancing
        // the clock. The duration sets when completion fires and what the labels show.
        ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(durationMs, 0);
        ShadowMediaPlayer.addMediaInfo(source, info);
        // The ratio test expects height over width from these two values: 1080 / 1920 = 0.5625.
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "1920");
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "1080");
        // Returned so a test can schedule an error on this same media before the activity opens
        // it.
        return info;
    }

    /**
     * The fromActivity extra chooses where Back leads. The keys test shows 100 returning to
     * GalleryActivity and 101 to VrGalleryActivity. setup() runs the lifecycle through resume and
     * makes the activity visible.
     */
    private VideoVRViewActivity open(int fromActivity) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoVRViewActivity.class)
                .setData(VIDEO).putExtra("fromActivity", fromActivity);
        controller = Robolectric.buildActivity(VideoVRViewActivity.class, intent).setup();
        player = controller.get();
        // Lets work the activity posted during setup, such as starting playback, run before the
        // test asserts.
        idle();
        return player;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private MediaPlayer mediaPlayer() {
        // Null after the activity pauses, as the lifecycle test asserts.
        return ReflectionHelpers.getField(player, "mMediaPlayer");
    }

    private String overlayText() {
        CardboardOverlayView overlay = player.findViewById(R.id.overlay_gallery);
        // Relies on the overlay's first child being a group whose first child is the message
        // TextView. A change to CardboardOverlayView's layout breaks every overlay check.
        return ((TextView) ((ViewGroup) overlay.getChildAt(0)).getChildAt(0)).getText().toString();
    }

    private String text(int id) {
        return ((TextView) player.findViewById(id)).getText().toString();
    }

    private int shownButtonImage() {
        // getCreatedFromResId gives the resource id the button's current drawable was loaded from.
        // This is how the play and pause images are told apart.
        return shadowOf(((ImageButton) player.findViewById(R.id.btnPlayPauseVideo)).getDrawable()).getCreatedFromResId();
    }

    /** Sends a key through the window, as a controller's key arrives. */
    private void key(int keyCode) {
        // Goes through dispatchKeyEvent, not onKeyDown, so the activity's whole key path runs.
        // Only the down event is sent.
        player.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        idle();
    }

    @Test
    public void playsAtTheVideosRatio() {
        video(60000);
        open(101);
        // 0.5625 is 1080 / 1920, the height over width registered in video().
        assertEquals(0.5625f, (float) ReflectionHelpers.getField(player, "previewRatio"), 1e-6f);
        // The progress layout hides once the video is prepared and playing.
        assertEquals(View.GONE, player.findViewById(R.id.progressLayout).getVisibility());
        assertTrue(mediaPlayer().isPlaying());
        ((CardboardView) player.findViewById(R.id.vr_video_view)).requestRender();
    }

    @Test
    public void aVideoThatCannotPlayShowsTheError() {
        // The error fires 1000 ms into playback, so the idleFor of two seconds below passes it.
        video(60000).scheduleErrorAtOffset(1000, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        open(101);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("Cannot play the video", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, player.findViewById(R.id.progressLayout).getVisibility());

        // A video that cannot even be opened is told the same way. As on a device, prepare()
        // then throws on the idle player.
        ShadowMediaPlayer.setCreateListener((mp, shadow) ->
                shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE));
        // Makes setting this data source throw the IOException. With the EMULATE behaviour set
        // just above, calls made in a wrong player state throw as on a device.
        ShadowMediaPlayer.addException(DataSource.toDataSource(RuntimeEnvironment.getApplication(), VIDEO),
                new IOException());
        // Clears the first toast, so the next assertion can only pass on a toast from the second
        // open.
        ShadowToast.reset();
        open(101);
        assertEquals("Cannot play the video", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, player.findViewById(R.id.progressLayout).getVisibility());
    }

    @Test
    public void thirdTriggerShowsControlsAndTogglesAndTheButtonTogglesAtOnce() {
        video(60000);
        open(101);
        View controls = player.findViewById(R.id.controlLayout);
        controls.performClick();
        // The first two triggers only count up on the overlay. Playback keeps going and the seek
        // bar stays hidden.
        assertEquals("1", overlayText());
        controls.performClick();
        assertEquals("2", overlayText());
        assertTrue(mediaPlayer().isPlaying());
        assertEquals(View.INVISIBLE, player.findViewById(R.id.seekerVideo).getVisibility());

        // The third trigger pauses, shows the seek bar and switches the button to its play image.
        controls.performClick();
        assertFalse(mediaPlayer().isPlaying());
        assertEquals(View.VISIBLE, player.findViewById(R.id.seekerVideo).getVisibility());
        assertEquals(R.drawable.evp_action_play, shownButtonImage());

        player.findViewById(R.id.btnPlayPauseVideo).performClick();
        assertTrue(mediaPlayer().isPlaying());
        assertEquals(R.drawable.evp_action_pause, shownButtonImage());
        // The start/pause key acts on its first press.
        key(StartUpActivity.keyCodeStartPause);
        assertFalse(mediaPlayer().isPlaying());
    }

    @Test
    public void freeVersionPausesPastThirtySecondsAndStartsNoMore() throws InterruptedException {
        video(60000);
        open(101);
        // Moves the main looper's clock past thirty seconds. The cutoff itself is checked on its
        // own once-a-second timer, so the loop below polls in real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        // The check runs on a timer of its own, once a second.
        for (int i = 0; i < 250 && mediaPlayer().isPlaying(); i++) {
            Thread.sleep(20);
            idle();
        }
        assertFalse(mediaPlayer().isPlaying());
        assertEquals(player.getString(R.string.only30s_free_version), overlayText());

        // Once the cutoff has hit, neither the button nor the start/pause key restarts playback.
        player.findViewById(R.id.btnPlayPauseVideo).performClick();
        assertFalse(mediaPlayer().isPlaying());
        assertEquals(player.getString(R.string.only30s_free_version), overlayText());
        key(StartUpActivity.keyCodeStartPause);
        assertFalse(mediaPlayer().isPlaying());
    }

    @Test
    public void seekingUpdatesTheLabelsAndTheEndRewinds() {
        video(20000);
        open(101);
        SeekBar seeker = player.findViewById(R.id.seekerVideo);
        // Passing fromUser true makes the change count as a user drag, which seeks the player.
        shadowOf(seeker).getOnSeekBarChangeListener().onProgressChanged(seeker, 5000, true);
        idle();
        assertEquals(5000, mediaPlayer().getCurrentPosition());
        assertEquals("00:05", text(R.id.positionVideo));
        // The duration label counts down what remains: 20000 − 5000 = 15000 ms, shown as -00:15.
        assertEquals("-00:15", text(R.id.durationVideo));

        // Sixteen seconds outlasts the 15 remaining, so completion fires. The position label
        // resets to 00:00 while the bar stays at the full 20000.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        assertFalse(mediaPlayer().isPlaying());
        assertEquals(View.VISIBLE, seeker.getVisibility());
        assertEquals("00:00", text(R.id.positionVideo));
        assertEquals(20000, seeker.getProgress());
        assertEquals(R.drawable.evp_action_play, shownButtonImage());
    }

    @Test
    public void keysSideButtonsVolumeAndBack() {
        video(60000);
        // Opened as if from the phone gallery (100), so Back below must lead to GalleryActivity.
        open(100);
        String notAvailable = player.getString(R.string.not_available_free_version);
        key(StartUpActivity.keyCodePosIn);
        assertEquals(notAvailable, overlayText());
        // One trigger first, so that only the side button's own effect on the overlay is checked.
        player.findViewById(R.id.controlLayout).performClick();
        player.findViewById(R.id.buttonRight).performClick();
        assertEquals(notAvailable, overlayText());

        AudioManager audio = (AudioManager) player.getSystemService(Context.AUDIO_SERVICE);
        int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Starts one step below the maximum, so the second up press shows that volume is clamped
        // at the maximum rather than going past it.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, max - 1, 0);
        key(StartUpActivity.keyCodeVolumeUp);
        key(StartUpActivity.keyCodeVolumeUp);
        assertEquals(max, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        // Likewise starts at 1, so two down presses show the volume stops at 0.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 1, 0);
        key(StartUpActivity.keyCodeVolumeDown);
        key(StartUpActivity.keyCodeVolumeDown);
        assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        key(KeyEvent.KEYCODE_BACK);
        assertEquals(GalleryActivity.class.getName(),
                shadowOf(player).getNextStartedActivity().getComponent().getClassName());
        assertTrue(player.isFinishing());

        // A fresh activity opened as if from the VR gallery (101), so the back key code leads to
        // VrGalleryActivity instead.
        open(101);
        key(StartUpActivity.keyCodeBack);
        assertEquals(VrGalleryActivity.class.getName(),
                shadowOf(player).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void leavingReleasesAndComingBackRebuildsWithoutStarting() {
        video(60000);
        open(101);
        // Plays for five seconds so the saved position is not zero.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        MediaPlayer first = mediaPlayer();
        int position = first.getCurrentPosition();
        controller.pause();
        // Pausing releases the player and drops the update timer, both read back as null.
        assertNull(mediaPlayer());
        assertNull(ReflectionHelpers.getField(player, "updateTimer"));

        controller.resume();
        idle();
        // Resuming builds a new player, paused at the old position, with a new timer.
        assertNotSame(first, mediaPlayer());
        assertFalse(mediaPlayer().isPlaying());
        assertEquals(position, mediaPlayer().getCurrentPosition());
        assertTrue(ReflectionHelpers.getField(player, "updateTimer") != null);
        // A trigger plays on from there.
        player.findViewById(R.id.controlLayout).performClick();
        player.findViewById(R.id.controlLayout).performClick();
        player.findViewById(R.id.controlLayout).performClick();
        assertTrue(mediaPlayer().isPlaying());
        assertEquals(position, mediaPlayer().getCurrentPosition());

        // Re-created, it plays the same video on from there.
        controller.recreate();
        player = controller.get();
        idle();
        assertTrue(mediaPlayer().isPlaying());
        // After re-creation the new activity starts playing by itself from at least the saved
        // position. The position may have moved on by then.
        assertTrue(mediaPlayer().getCurrentPosition() >= position);
    }

    @Test
    public void requestsTheAdBanner() {
        video(60000);
        open(101);
        // The AdView used in these tests turns isLoading true once loadAd is called, so this
        // checks that the activity requested a banner.
        assertTrue(((AdView) player.findViewById(R.id.adView)).isLoading());
    }
}
