/*
 * Shows two buttons, each of which starts one gallery activity with no extras. The key-code fields
 * are public, static and mutable, and they start at these platform key codes.
 */
package com.software.vt.vrvideorecorderfree;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

/**
 * The launcher. It opens the VR gallery or the gallery, and holds the controller's key map that
 * both VR screens read.
 */
public class StartUpActivity extends Activity {

    /**
     * The six defaults are all distinct key codes, which StartUpActivityTest checks, so no key
     * triggers two actions.
     */
    public static int keyCodeStartPause = KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE;
    public static int keyCodePosIn = KeyEvent.KEYCODE_DPAD_UP;
    public static int keyCodePosOut = KeyEvent.KEYCODE_DPAD_DOWN;
    public static int keyCodeBack = KeyEvent.KEYCODE_BUTTON_B;
    public static int keyCodeVolumeUp = KeyEvent.KEYCODE_VOLUME_UP;
    public static int keyCodeVolumeDown = KeyEvent.KEYCODE_VOLUME_DOWN;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_up);

        findViewById(R.id.btnVrGallery).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts the activity without finishing this one, so Back returns here.
                startActivity(new Intent(StartUpActivity.this, VrGalleryActivity.class));
            }
        });
        findViewById(R.id.btnGallery).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(StartUpActivity.this, GalleryActivity.class));
            }
        });
    }
}
