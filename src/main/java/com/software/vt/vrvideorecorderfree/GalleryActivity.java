/*
 * Queries the media store for the id and path of every external video and turns the cursor into
 * MediaObjects with Utils.extractMediaList. It then shows their paths in a ListView. A tap uses
 * the row's position to find the video, puts its path in an intent to VideoVRViewActivity and
 * closes this screen.
 */
package com.software.vt.vrvideorecorderfree;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.software.vt.vrvideorecorderfree.model.MediaObject;
import com.software.vt.vrvideorecorderfree.model.MediaType;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the device's videos. A picked one plays in VideoVRViewActivity and this screen closes; the
 * player's Back opens a new one (fromActivity 100).
 */
public class GalleryActivity extends Activity {

    /**
     * Kept in the same order as the adapter's paths, so a clicked position indexes both lists.
     */
    private List<MediaObject> mVideos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);

        // extractMediaList reads the id from column 0 and the path from column 1.
        Cursor cursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[] { MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA }, null, null, null);
        mVideos = Utils.extractMediaList(cursor, MediaType.VIDEO);

        // The paths are built in mVideos order; that order is what lets the click handler map a
        // row back to its video.
        List<String> paths = new ArrayList<>();
        for (MediaObject video : mVideos) {
            paths.add(video.getPath());
        }
        ListView list = findViewById(R.id.videoList);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, paths));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(GalleryActivity.this, VideoVRViewActivity.class);
                // The path is parsed as it stands, so a plain file path gives a URI with no
                // scheme.
                intent.setData(Uri.parse(mVideos.get(position).getPath()));
                intent.putExtra("fromActivity", 100);
                startActivity(intent);
                // Finishing takes this screen off the back stack once the player has started.
                finish();
            }
        });
    }
}
