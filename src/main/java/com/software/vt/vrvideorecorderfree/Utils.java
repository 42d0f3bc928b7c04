/*
 * Static helpers for media playback and listing. A URI is turned into a media source, either as a
 * DASH source or as a plain URI source, and this can run directly or on a background AsyncTask
 * that reports back through a callback. Other helpers hand out view IDs from a shared atomic
 * counter that is safe across threads, and format durations as text. A content cursor can also be
 * turned into a list of MediaObjects stamped with each file's last-modified time.
 */
package com.software.vt.vrvideorecorderfree;

import android.content.Context;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import com.software.vt.vrvideorecorderfree.model.MediaObject;
import com.software.vt.vrvideorecorderfree.model.MediaType;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class Utils {

    private static final String TAG = Utils.class.getSimpleName();
    /**
     * Holds the next ID generateViewId will hand out. It starts at 1 and is shared by every
     * caller.
     */
    private static final AtomicInteger sNextGeneratedId = new AtomicInteger(1);

    public interface MediaSourceAsyncCallbackHandler {
        void onMediaSourceLoaded(MediaSource ms);
        void onException(Exception e);
    }

    /**
     * doInBackground runs uriToMediaSource off the main thread and stores any exception instead of
     * throwing it. onPostExecute then fires exactly one of the two callbacks on the main thread.
     */
    private static class LoadMediaSourceAsyncTask extends AsyncTask<Uri, Void, MediaSource> {

        private MediaSourceAsyncCallbackHandler mCallbackHandler;
        private MediaSource mMediaSource;
        private Exception mException;
        private Context mContext;

        public LoadMediaSourceAsyncTask(Context c, MediaSourceAsyncCallbackHandler h) {
            mContext = c;
            mCallbackHandler = h;
        }

        @Override
        protected MediaSource doInBackground(Uri... uris) {
            try {
                mMediaSource = uriToMediaSource(mContext, uris[0]);
                return mMediaSource;
            } catch (Exception e) {
                mException = e;
                return null;
            }
        }

        @Override
        protected void onPostExecute(MediaSource source) {
            // The stored exception picks the branch, not the source argument, because a failed
            // load also produces null.
            if (mException != null) {
                mCallbackHandler.onException(mException);
            } else {
                mCallbackHandler.onMediaSourceLoaded(mMediaSource);
            }
        }
    }

    public static MediaSource uriToMediaSource(Context c, Uri uri) {
        MediaSource mediaSource;
        if (uri.toString().endsWith(".mpd") || uri.toString().startsWith("dash://")) {
            if (uri.toString().startsWith("dash://"))
                uri = Uri.parse(uri.toString().substring("dash://".length()));
            SimpleRateBasedAdaptationLogic mediaSourceAdaptationLogic = new SimpleRateBasedAdaptationLogic();
            mediaSource = new DashSource(c, uri, mediaSourceAdaptationLogic);
        } else {
            mediaSource = new UriSource(c, uri);
        }
        return mediaSource;
    }

    public static void uriToMediaSourceAsync(
            Context c,
            Uri uri,
            final MediaSourceAsyncCallbackHandler h) {
        LoadMediaSourceAsyncTask task = new LoadMediaSourceAsyncTask(c, h);
        try {
            // Returns at once. The loaded source, or a load failure, reaches h later on the main
            // thread.
            task.execute(uri);
        } catch (Exception e) {
            // Only exceptions thrown while starting the task land here. Exceptions thrown during
            // the load go to h.onException instead.
            Log.e(TAG, e.getMessage(), e);
        }
    }

    public static int generateViewId() {

        // If another thread moves the counter between get and compareAndSet, the loop retries with
        // the fresh value, so no two callers receive the same ID. When 0x00FFFFFF is returned, the
        // counter is reset to 1.
        for (;;) {
            final int result = sNextGeneratedId.get();
            // Keep generated IDs within 0x00FFFFFF.
            int newValue = result + 1;
            if (newValue > 0x00FFFFFF) newValue = 1; // Roll over to 1, not 0.
            if (sNextGeneratedId.compareAndSet(result, newValue)) {
                return result;
            }
        }
    }

    public static String getDurationString(long millis, boolean negative) {
        // Minutes are not capped and there is no hour field. For example, 3,725,000 ms gives 62
        // minutes and 5 seconds, formatted as "62:05". The negative flag only adds a leading "-".
        return String.format(Locale.getDefault(), "%s%02d:%02d",
                negative ? "-" : "",
                TimeUnit.MILLISECONDS.toMinutes(millis),
                TimeUnit.MILLISECONDS.toSeconds(millis) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis)));
    }

    /**
     * Column 0 is read as the ID and column 1 as the file path, so the caller's projection must
     * follow that order. The cursor is closed here, and a null cursor yields an empty list.
     */
    public static List<MediaObject> extractMediaList(Cursor mediaCursor, MediaType mediaType) {
        List<MediaObject> mediaObjectList = new ArrayList<>();
        if (mediaCursor != null) {
            if (mediaCursor.moveToFirst()) {
                MediaObject mediaObject;
                do {
                    String path = mediaCursor.getString(1);
                    long creationDate = getCreationDate(path);
                    mediaObject = new MediaObject(mediaCursor.getInt(0), path,
                            mediaType, creationDate);
                    mediaObjectList.add(mediaObject);
                } while (mediaCursor.moveToNext());
            }
            mediaCursor.close();
        }
        return mediaObjectList;
    }

    public static long getCreationDate(String path) {
        File file = new File(path);
        // File.lastModified returns 0 when the file is missing or cannot be read.
        return file.lastModified();
    }

    public static String getDurationMark(String fileName, MediaMetadataRetriever mediaMetadataRetriever) {
        String duration = null;

        try {
            mediaMetadataRetriever.setDataSource(fileName);
        } catch (Exception ex) {
            Log.e("getDurationMark", ex.toString());
            // A source that cannot be opened yields null rather than a duration string.
            return null;
        }

        try{
            Log.e("file", fileName);
            duration = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        } catch (Exception ex)
        {
            Log.e("getDurationMark", ex.toString());
        }

        // Missing or empty metadata counts as zero and produces "00:00". For example, "3725000"
        // becomes 3725 s, split into 1 h, 2 min and 5 s, giving "1:02:05".
        int durationSecs = Integer.parseInt((duration == null || duration.isEmpty()) ? "0" : duration) / 1000;
        int hrs = durationSecs / 3600;
        int mins = durationSecs % 3600 / 60;
        int remainingsecs = durationSecs % 60;

        StringBuilder sb = new StringBuilder();

        // The hour field, which is not padded, appears only for durations of one hour or more.
        // Minutes and seconds are always two digits.
        if (hrs > 0) {
            sb.append(hrs);
            sb.append(":");
        }
        if (mins < 10) {
            sb.append("0");
            sb.append(mins);
        } else {
            sb.append(mins);
        }
        sb.append(":");
        if (remainingsecs < 10) {
            sb.append("0");
            sb.append(remainingsecs);
        } else {
            sb.append(remainingsecs);
        }
        return sb.toString();
    }
}
