/*
 * Tests the Utils helpers under Robolectric: how a media source is chosen from a URI and loaded
 * asynchronously, rollover of generated view ids, duration formatting, media-list extraction, and
 * duration marks read from shadowed metadata.
 */
package com.software.vt.vrvideorecorderfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.MatrixCursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Looper;

import com.software.vt.vrvideorecorderfree.model.MediaObject;
import com.software.vt.vrvideorecorderfree.model.MediaType;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    /**
     * Provides real files whose modification time the test can set.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void mediaSourceIsDashForManifestsAndDashUrisElseAUriSource() {
        DashSource dash = (DashSource) Utils.uriToMediaSource(context, Uri.parse("dash://http://host/v.mpd"));
        assertEquals("http://host/v.mpd", dash.getUri().toString());
        dash = (DashSource) Utils.uriToMediaSource(context, Uri.parse("http://host/live.mpd"));
        assertEquals("http://host/live.mpd", dash.getUri().toString());
        UriSource plain = (UriSource) Utils.uriToMediaSource(context, Uri.parse("/sdcard/a.mp4"));
        assertEquals("/sdcard/a.mp4", plain.getUri().toString());
    }

    @Test
    public void asyncLoadReturnsAtOnceAndHandsTheSourceOrTheExceptionToTheCallback() throws Exception {
        AtomicReference<Object> result = new AtomicReference<>();
        Utils.MediaSourceAsyncCallbackHandler handler = new Utils.MediaSourceAsyncCallbackHandler() {
            @Override
            public void onMediaSourceLoaded(MediaSource ms) {
                result.set(ms);
            }

            @Override
            public void onException(Exception e) {
                result.set(e);
            }
        };
        // Each load runs on a thread of its own that waits for the call to return first.
        CountDownLatch returned = new CountDownLatch(1);
        AtomicBoolean callBlocked = new AtomicBoolean();
        Thread[] load = new Thread[1];
        // Replaces the AsyncTask executor. If uriToMediaSourceAsync waited for the task to finish,
        // the latch would not be counted down in time, the wait would time out after 2 s and
        // callBlocked would be true.
        ShadowPausedAsyncTask.overrideExecutor(task -> {
            load[0] = new Thread(() -> {
                try {
                    callBlocked.set(!returned.await(2, TimeUnit.SECONDS));
                } catch (InterruptedException e) {
                    throw new RuntimeException(e);
                }
                task.run();
            });
            load[0].start();
        });
        Utils.uriToMediaSourceAsync(context, Uri.parse("/sdcard/a.mp4"), handler);
        returned.countDown();
        // Waits for the load thread, so the task has run before the result is checked.
        load[0].join();
        assertFalse(callBlocked.get());
        // The loaded source reaches the handler only once the main looper runs, which is why the
        // looper is idled before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(result.get() instanceof UriSource);

        // The latch is already at zero, so this load runs at once. A null URI must send a
        // NullPointerException to onException instead of throwing it here.
        Utils.uriToMediaSourceAsync(context, null, handler);
        // load[0] now holds the thread of the second load.
        load[0].join();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(result.get() instanceof NullPointerException);
    }

    @Test
    public void generatedIdsRollOverToOneAndNeverZero() {
        // Reflection reaches the private counter so the test can set it just below the rollover
        // point.
        AtomicInteger next = org.robolectric.util.ReflectionHelpers.getStaticField(Utils.class, "sNextGeneratedId");
        next.set(0x00FFFFFF);
        // 0x00FFFFFF is still returned as an id; the next call wraps to 1, not to 0.
        assertEquals(0x00FFFFFF, Utils.generateViewId());
        assertEquals(1, Utils.generateViewId());
        assertEquals(2, Utils.generateViewId());
    }

    @Test
    public void durationStringKeepsMinutesUnwrappedAndTakesTheSignFromNegative() {
        // 3725000 ms is 3725 s, which is 62 min 5 s; the minutes are not carried over into hours.
        assertEquals("62:05", Utils.getDurationString(3725000, false));
        // The negative flag only adds a leading minus: 15000 ms is 00:15, shown as -00:15.
        assertEquals("-00:15", Utils.getDurationString(15000, true));
    }

    @Test
    public void mediaListReadsIdAndPathAndCreationDateFromTheFile() throws Exception {
        File video = folder.newFile("a.mp4");
        // The modification time is set in milliseconds since the epoch, and getCreationDate is
        // expected to read it back unchanged.
        video.setLastModified(1500000000000L);
        MatrixCursor cursor = new MatrixCursor(new String[] { "_id", "_data" });
        cursor.addRow(new Object[] { 7, video.getPath() });
        // A row whose file does not exist is still listed; its creation date is 0, as checked
        // below.
        cursor.addRow(new Object[] { 8, "/missing.mp4" });
        List<MediaObject> list = Utils.extractMediaList(cursor, MediaType.VIDEO);
        assertEquals(2, list.size());
        assertEquals(video.getPath(), list.get(0).getPath());
        // extractMediaList closes the cursor it is given.
        assertTrue(cursor.isClosed());

        assertEquals(1500000000000L, Utils.getCreationDate(video.getPath()));
        assertEquals(0, Utils.getCreationDate("/missing.mp4"));
        // A null cursor gives an empty list instead of throwing.
        assertTrue(Utils.extractMediaList(null, MediaType.VIDEO).isEmpty());
    }

    @Test
    public void durationMarkShowsHoursOnlyWhenThereAreAny() {
        // 3725000 ms needs hours, so it becomes 1:02:05. For 65999 ms the spare 999 ms are
        // dropped, giving 01:05.
        ShadowMediaMetadataRetriever.addMetadata("/long.mp4", MediaMetadataRetriever.METADATA_KEY_DURATION, "3725000");
        ShadowMediaMetadataRetriever.addMetadata("/short.mp4", MediaMetadataRetriever.METADATA_KEY_DURATION, "65999");
        ShadowMediaMetadataRetriever.addException(DataSource.toDataSource("/bad.mp4"), new IllegalArgumentException());
        assertEquals("1:02:05", Utils.getDurationMark("/long.mp4", new MediaMetadataRetriever()));
        assertEquals("01:05", Utils.getDurationMark("/short.mp4", new MediaMetadataRetriever()));
        // A file with no duration metadata gives 00:00.
        assertEquals("00:00", Utils.getDurationMark("/none.mp4", new MediaMetadataRetriever()));
        // A retriever that throws for the file gives null.
        assertNull(Utils.getDurationMark("/bad.mp4", new MediaMetadataRetriever()));
    }
}
