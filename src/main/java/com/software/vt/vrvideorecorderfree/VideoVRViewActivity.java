/*
 * Plays one video, taken from the launching intent's data URI, inside a Cardboard stereo view.
 * MediaPlayer decodes into a SurfaceTexture that is bound to an external OES texture, and each eye
 * draws that texture on a flat quad. Playback is capped at 30 seconds: a one-second timer pauses
 * the video once it passes that point, and every start path refuses a saved position at or beyond
 * it. A play/pause button, a trigger counter and the remote-control keys start or pause the video
 * and show or hide the seek controls. On pause the player is released and its position kept in
 * mVideoPosition; on resume a new player is prepared and sought back to that position without
 * starting.
 */
package com.software.vt.vrvideorecorderfree;

import android.content.Context;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.opengl.GLES20;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.vrtoolkit.cardboard.CardboardActivity;
import com.google.vrtoolkit.cardboard.CardboardView;
import com.google.vrtoolkit.cardboard.Eye;
import com.google.vrtoolkit.cardboard.HeadTransform;
import com.google.vrtoolkit.cardboard.Viewport;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;
import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.khronos.egl.EGLConfig;

/**
 * Acts as its own Cardboard stereo renderer, frame listener for the video SurfaceTexture and seek
 * bar listener, so GL callbacks, decoder callbacks and UI events all share the fields below.
 */
public class VideoVRViewActivity extends CardboardActivity implements CardboardView.StereoRenderer,
        SurfaceTexture.OnFrameAvailableListener, SeekBar.OnSeekBarChangeListener{

    private static final String TAG = "VideoVRViewActivity";

    /**
     * Byte distance between vertices: 2 floats of 4 bytes each, so 8 bytes. Both attribute arrays
     * use it.
     */
    private final int vertexStride = COORDS_PER_VERTEX * 4;
    /**
     * Corners of a quad that fills clip space, as x,y pairs: bottom-left, bottom-right, top-left,
     * top-right.
     */
    float[] squareVertices= {-1.0f,-1.0f, 1.0f,-1.0f, -1.0f,1.0f, 1.0f,1.0f,};
    /**
     * Texture coordinates for the same four corners. The bottom-left corner samples (0,1), so the
     * video's rows are flipped vertically on the quad.
     */
    static float textureVertices[] = {0.0f, 1.0f, 1.0f, 1.0f, 0.0f, 0.0f, 1.0f, 0.0f};
    /**
     * Two triangles that cover the quad: corners 0,2,1 and 1,2,3, indexing the x,y pairs of
     * squareVertices.
     */
    private short drawOrder[] = { 0,2,1,1,2,3 };
    private FloatBuffer vertexBuffer;
    private ShortBuffer drawListBuffer;
    private FloatBuffer textureVerticesBuffer;
    /**
     * Linked shader program. It is created in onSurfaceCreated and used by every onDrawEye call.
     */
    private int mProgram;
    /**
     * External OES texture name that the SurfaceTexture writes decoded video frames into.
     */
    private int texture;
    private SurfaceTexture surfaceTexture;
    static final int COORDS_PER_VERTEX = 2;
    /**
     * Video height divided by width. The vertex shader multiplies y by it, so the quad keeps the
     * video's shape.
     */
    private float previewRatio;


    /**
     * Static, so the URI is shared by all instances of the activity and is kept across
     * onSaveInstanceState and onRestoreInstanceState.
     */
    private static Uri mVideoUri;
    private CardboardView cardboardView;
    private MediaPlayer mMediaPlayer = null;
    private CardboardOverlayView overlayView;
    /**
     * Identity matrix in column-major order. Index 12 is the x translation, and onDrawEye rewrites
     * it for each eye.
     */
    static float uMVPMatrix[]={1,0,0,0,  0,1,0,0,	 0,0,1,0,  0,0,0,1};

    private ImageButton btnPlayPause;	// Play/Pause button
    private SeekBar mSeeker;			// Video seeker
    private TextView mLabelPosition;	// Text view which shows playing position
    private TextView mLabelDuration;	// Text view which shows video duration
    private LinearLayout mProgressLayout;

    /**
     * Tracks whether the controls are hidden, so hideControls and showControls only change
     * visibility when the state actually flips.
     */
    private boolean mHideControl = false;
    /**
     * Set by the completion listener and cleared by startVideo. setSeekerBarController uses it to
     * choose between recording the live position and rewinding to 0.
     */
    private boolean completed = false;
    /**
     * When true, onPrepared does not auto-start, so a player rebuilt in onResume waits at the
     * saved position.
     */
    private boolean mediaResumedBack = false;

    /**
     * Counts triggers since the last play/pause. triggerToAction acts only once it exceeds 2.
     */
    private int continousTriggerCount;
    private AudioManager audioManager;
    /**
     * Read from the intent extras. 100 sends the back key to GalleryActivity; any other value
     * sends it to VrGalleryActivity.
     */
    private int fromActivity;

    // --- Timer ---
    private Timer updateTimer;

    /**
     * Sets up the Cardboard view, ads, controls, button handlers and the 30-second timer, then
     * reads the video size to compute previewRatio. The player itself is created later, in
     * onSurfaceCreated.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_videovrview);

        cardboardView = findViewById(R.id.vr_video_view);
        // Lens distortion correction is off, so each eye's frame is shown without warping.
        cardboardView.setDistortionCorrectionEnabled(false);
        cardboardView.setSettingsButtonEnabled(false);
        cardboardView.setRenderer(this);
        setCardboardView(cardboardView);
        //--ad---
        MobileAds.initialize(this,"ca-app-pub-0000000000000000~0000000000");
        AdView mAdView = findViewById(R.id.adView);
        AdRequest.Builder adRequest = new AdRequest.Builder();
        mAdView.loadAd(adRequest.build());

        mProgressLayout = findViewById(R.id.progressLayout);
        btnPlayPause = findViewById(R.id.btnPlayPauseVideo);
        mSeeker = findViewById(R.id.seekerVideo);
        mLabelPosition = findViewById(R.id.positionVideo);
        // The labels start at 0. They are refreshed from the player only by setSeekerBarController
        // or by a seek-bar drag.
        mLabelPosition.setText( Utils.getDurationString(0, false));

        mLabelDuration = findViewById(R.id.durationVideo);
        mLabelDuration.setText(Utils.getDurationString(0, true));
        mSeeker.setOnSeekBarChangeListener(this);
        mProgressLayout.setVisibility(RelativeLayout.VISIBLE);

        final RelativeLayout control_layout = findViewById(R.id.controlLayout);
        setConvertTapIntoTrigger(true);

        //----DrawVrToast-----
        overlayView = findViewById(R.id.overlay_gallery);
        overlayView.setDepthOffset(0.003f);



        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        ImageView leftButton = findViewById(R.id.buttonLeft);
        ImageView rightButton = findViewById(R.id.buttonRight);

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) control_layout.getLayoutParams();
        // The right margin is twice SettingData.layoutViewMarginRight.
        layoutParams.rightMargin = SettingData.layoutViewMarginRight + SettingData.layoutViewMarginRight;
        layoutParams.topMargin = SettingData.layoutViewMarginTop;
        control_layout.setLayoutParams(layoutParams);

        // Starts the play-limit timer. onResume calls registerTimer again after onPause cancels
        // it.
        registerTimer();
        btnPlayPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The player is null before onSurfaceCreated and after onPause, so the click does
                // nothing in those states.
                if(mMediaPlayer == null){
                    return;
                }
                if(!mMediaPlayer.isPlaying()) {
                    // Playback may start only from a position below 30000 ms. A position recorded
                    // past the limit shows the limit message instead.
                    if(mVideoPosition < LONGEST_VIDEO_TIME){
                        startVideo();
                        continousTriggerCount = 0;
                        overlayView.show3DToast(R.string.free_version);
                    }else {
                        overlayView.show3DToast(R.string.only30s_free_version);
                    }
                }else {
                    pauseVideo();
                    continousTriggerCount = 0;
                    overlayView.show3DToast(R.string.free_version);
                }
            }
        });
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                overlayView.show3DToast(R.string.not_available_free_version);
            }
        });
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                overlayView.show3DToast(R.string.not_available_free_version);
            }
        });

        control_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                triggerToAction();
            }
        });


        //hide control
        hideControls();
        //---play video---
        mVideoUri = getIntent().getData();
        fromActivity = getIntent().getExtras().getInt("fromActivity"); //100: opened from the gallery
        // Playback starts at 1 ms, because startVideo seeks to mVideoPosition before calling
        // start.
        mVideoPosition = 1;
        mVideoPlaying = false;

        //---set ratio---
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        // Fallback size: 16 by 9 gives a previewRatio of 0.5625, the same as a 1920x1080 video.
        float width = 16;
        float height = 9;
        try {
            retriever.setDataSource(this, mVideoUri);
        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
        }
        String hStr = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
        String wStr = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
        try {
            retriever.release();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        // Missing or unparsable metadata keeps the 16:9 fallback.
        if (hStr != null && wStr != null) {
            try {
                width = Float.parseFloat(wStr);
                height = Float.parseFloat(hStr);
            } catch (NumberFormatException ex) {
                Log.e(TAG, "Could not parse " + ex);
            }
        }
        // The ratio is only set when both sides are positive. For example, 1280x720 gives 720/1280
        // = 0.5625, so the quad spans y from -0.5625 to 0.5625.
        if (height > 0 & width > 0)
            previewRatio = height / width;
    }

    /**
     * Free playback limit in milliseconds, the unit MediaPlayer.getCurrentPosition returns.
     */
    private static final int LONGEST_VIDEO_TIME = 30000;
    /**
     * Nulling the field lets a later registerTimer create a new Timer, since a cancelled Timer
     * cannot be scheduled again.
     */
    private void cancelTimer(){
        if(updateTimer != null){
            updateTimer.cancel();
            updateTimer = null;
        }
    }
    /**
     * Creates the timer only if none exists, so repeated calls from onCreate and onResume do not
     * stack timers.
     */
    private void registerTimer(){
        if(updateTimer == null){
            updateTimer = new Timer("PlayChecking");
            // Fires immediately and then every 1000 ms on the timer's own thread. The check is
            // posted to the UI thread, so a pause can land up to about one second after 30000 ms.
            updateTimer.scheduleAtFixedRate(new TimerTask() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
                                int video_current_time = mMediaPlayer.getCurrentPosition();
                                // pauseVideo records the position, which is now above the limit,
                                // into mVideoPosition. Every start path then refuses until the
                                // seek bar moves below 30000 ms.
                                if (video_current_time > LONGEST_VIDEO_TIME) {
                                    pauseVideo();
                                    overlayView.show3DToast(R.string.only30s_free_version);
                                }
                            }
                        }
                    });
                }
            }, 0L, 1000L);
        }
    }

    @Override
    protected void onResume() {
        // Re-arms the play-limit timer that onPause cancelled.
        registerTimer();
        // A player is rebuilt only if onPause released it and a GL surface already exists. On
        // first launch surfaceTexture is still null, and onSurfaceCreated builds the player
        // instead.
        if (mMediaPlayer == null) {
            if(surfaceTexture != null){
                initMediaPlayer();
                // Set before prepare() so onPrepared does not auto-start. The player waits at the
                // mVideoPosition recorded at pause until the user resumes with a trigger.
                mediaResumedBack = true;
                Surface surface = new Surface(surfaceTexture);
                mMediaPlayer.setSurface(surface);
                mMediaPlayer.setScreenOnWhilePlaying(true);
                surface.release();
                try {
                    mMediaPlayer.prepare();
                    // Restores the position that pauseVideo recorded before onPause released the
                    // player.
                    mMediaPlayer.seekTo(mVideoPosition);
                } catch (IOException | IllegalStateException t) {
                    // IllegalStateException: the video could not be opened, so the player is idle.
                    Log.e(TAG, "media player prepare failed");
                    showPlayError();
                }
            }
        }
        super.onResume();
    }

    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        // Called when the decoder has produced a frame; it asks the Cardboard view to draw again.
        cardboardView.requestRender();
    }

    @Override
    public void onFinishFrame(Viewport viewport) {

    }

    @Override
    public void onNewFrame(HeadTransform headTransform) {
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT| GLES20.GL_DEPTH_BUFFER_BIT);
        if(surfaceTexture!=null&&mMediaPlayer!=null){
            // Latches the newest decoded frame into the OES texture before the eyes are drawn. It
            // is skipped while there is no player.
            surfaceTexture.updateTexImage();
        }
    }

    private static final float LIMIT_POS_UP = 0.2f;
    private static final float LIMIT_POS_DOWN = -0.2f;
    float translateX = 0f;
    /**
     * Draws the current video frame on the quad for one eye with the shared program, texture,
     * ratio and matrix.
     */
    @Override
    public void onDrawEye(Eye eye) {
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        GLES20.glUseProgram(mProgram);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GL_TEXTURE_EXTERNAL_OES, texture);
        GLES20.glUniform1f(GLES20.glGetUniformLocation(mProgram, "previewRatio"), previewRatio);

        /**Set up coordinates translation*/
        if (eye.getType() > 1) {
            // Eye types above 1 get +translateX and the others get -translateX, so the two eyes
            // shift in opposite directions by the same amount.
            uMVPMatrix[12] = translateX;
        } else {
            uMVPMatrix[12] = -translateX;
        }

        int mvpMatrixLoc = GLES20.glGetUniformLocation(mProgram, "uMVPMatrix");
        // Uploads the matrix without transposing, as the column-major layout needs.
        GLES20.glUniformMatrix4fv(mvpMatrixLoc, 1, false, uMVPMatrix, 0);

        int mPositionHandle = GLES20.glGetAttribLocation(mProgram, "position");
        GLES20.glEnableVertexAttribArray(mPositionHandle);
        // Both attributes are 2-float vectors read from direct buffers with the 8-byte stride.
        GLES20.glVertexAttribPointer(mPositionHandle, COORDS_PER_VERTEX, GLES20.GL_FLOAT, false, vertexStride,
                vertexBuffer);
        int mTexCoordLoc = GLES20.glGetAttribLocation(mProgram, "inputTextureCoordinate");
        GLES20.glEnableVertexAttribArray(mTexCoordLoc);
        GLES20.glVertexAttribPointer(mTexCoordLoc, COORDS_PER_VERTEX, GLES20.GL_FLOAT, false, vertexStride, textureVerticesBuffer);
        // Six indices, two triangles, draw the whole quad.
        GLES20.glDrawElements(GLES20.GL_TRIANGLES, drawOrder.length, GLES20.GL_UNSIGNED_SHORT, drawListBuffer);
        GLES20.glDisableVertexAttribArray(mPositionHandle);
        GLES20.glDisableVertexAttribArray(mTexCoordLoc);
    }

    @Override
    public void onSurfaceChanged(int width, int height) {
        Log.d(TAG,"onSurfaceChanged");
    }

    /**
     * Runs on the GL thread. It creates or resets the player, builds the geometry buffers and
     * shader program, binds a fresh SurfaceTexture as the player's output and prepares the player.
     * Preparing here makes onPrepared auto-start playback unless mediaResumedBack is set.
     */
    @Override
    public void onSurfaceCreated(EGLConfig eglConfig) {
        //Init mediaplayer
        initMediaPlayer();
        GLES20.glClearColor(0.1f, 0.1f, 0.1f, 0.5f);
        // GL reads vertex data from native memory, so the buffers are direct, in native byte order
        // and rewound to position 0 before use.
        ByteBuffer bb = ByteBuffer.allocateDirect(squareVertices.length * 4);
        bb.order(ByteOrder.nativeOrder());
        vertexBuffer = bb.asFloatBuffer();
        vertexBuffer.put(squareVertices);
        vertexBuffer.position(0);
        ByteBuffer dlb = ByteBuffer.allocateDirect(drawOrder.length * 2);
        dlb.order(ByteOrder.nativeOrder());
        drawListBuffer = dlb.asShortBuffer();
        drawListBuffer.put(drawOrder);
        drawListBuffer.position(0);
        ByteBuffer bb2 = ByteBuffer.allocateDirect(textureVertices.length * 4);
        bb2.order(ByteOrder.nativeOrder());
        textureVerticesBuffer = bb2.asFloatBuffer();
        textureVerticesBuffer.put(textureVertices);
        textureVerticesBuffer.position(0);
        // Passes texture coordinates through unchanged and scales y by previewRatio before
        // applying uMVPMatrix.
        final String vertexShader =
                "attribute vec2 position;"
                        + "attribute vec2 inputTextureCoordinate;"
                        + "varying vec2 textureCoordinate;"
                        + "uniform float previewRatio;\n"
                        + "uniform mat4 uMVPMatrix;\n"
                        + "void main()" + "{"
                        + "textureCoordinate = inputTextureCoordinate;"
                        + "gl_Position = uMVPMatrix *  vec4 ( position.x, position.y*previewRatio, 0.0, 1.0 );" + "}";
        // Samples the external OES texture, which needs the GL_OES_EGL_image_external extension
        // and samplerExternalOES.
        final String fragmentShader =
                "#extension GL_OES_EGL_image_external : require\n"
                        + "precision mediump float;"
                        + "varying vec2 textureCoordinate;                            \n"
                        + "uniform samplerExternalOES s_texture;               \n"
                        + "void main(void) {"
                        + "  gl_FragColor = texture2D( s_texture, textureCoordinate );\n" + "}";
        int vs = GLGraphicTools.loadGLShader(GLES20.GL_VERTEX_SHADER, vertexShader);
        int fs = GLGraphicTools.loadGLShader(GLES20.GL_FRAGMENT_SHADER, fragmentShader);
        mProgram = GLES20.glCreateProgram();
        GLES20.glAttachShader(mProgram, vs);
        GLES20.glAttachShader(mProgram, fs);
        GLES20.glLinkProgram(mProgram);
        // Makes a new texture each time, because a recreated GL surface has no texture from the
        // earlier context.
        texture = createTexture();
        // A surface created again replaces the SurfaceTexture of the one before.
        if(surfaceTexture != null){
            surfaceTexture.release();
        }
        // Frames written to this SurfaceTexture land in the texture created just above. The
        // listener turns each one into a render request.
        surfaceTexture = new SurfaceTexture(texture);
        surfaceTexture.setOnFrameAvailableListener(this);
        Surface surface = new Surface(surfaceTexture);
        mMediaPlayer.setSurface(surface);
        mMediaPlayer.setScreenOnWhilePlaying(true);
        surface.release();
        try {
            // Synchronous prepare. On success the prepared listener hides the loading layout and,
            // unless mediaResumedBack is set, starts playback.
            mMediaPlayer.prepare();
        } catch (IOException | IllegalStateException t) {
            // IllegalStateException: the video could not be opened, so the player is idle. This
            // runs on the GL thread, so the error is shown on the UI thread.
            Log.e(TAG, "media player prepare failed");
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showPlayError();
                }
            });
        }
    }

    @Override
    public void onRendererShutdown() {}


    private final static int GL_TEXTURE_EXTERNAL_OES = 0x8D65;
    /**
     * Generates one texture on the external OES target, with linear filtering and clamped edges,
     * and returns its name.
     */
    private static int createTexture(){
        int[] texture = new int[1];
        GLES20.glGenTextures(1, texture, 0);
        GLES20.glBindTexture(GL_TEXTURE_EXTERNAL_OES, texture[0]);
        GLES20.glTexParameterf(GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        return texture[0];
    }

    /**
     * Only user drags seek. Programmatic setProgress calls pass fromTouch as false and do nothing
     * here. The drag also becomes mVideoPosition, so dragging below 30000 ms allows playback
     * again.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromTouch) {
        if(fromTouch){
            int duration = mMediaPlayer.getDuration();
            mMediaPlayer.seekTo(progress);
            mVideoPosition = progress;

            mLabelPosition.setText(Utils.getDurationString(progress, false));
            // The duration label shows time remaining: for example, 60000 ms with the thumb at
            // 20000 ms shows 40000 ms.
            mLabelDuration.setText(Utils.getDurationString(duration-progress, true));
        }

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    private int mVideoPosition;
    private boolean mVideoPlaying;

    /**
     * Clears the completed flag and resumes from mVideoPosition, so playback after completion
     * restarts from 0.
     */
    private void startVideo() {
        overlayView.show3DToast(R.string.free_version);
        completed = false;

        mMediaPlayer.seekTo(mVideoPosition);
        mMediaPlayer.start();
        btnPlayPause.setImageResource(R.drawable.evp_action_pause);
        hideControls();
    }

    /**
     * Pauses, switches the icon to play, records the position through setSeekerBarController and
     * shows the controls. It does nothing without a player.
     */
    private void pauseVideo() {
        if(mMediaPlayer != null) {
            mMediaPlayer.pause();
            btnPlayPause.setImageResource(R.drawable.evp_action_play);
            setSeekerBarController();
            showControls();
        }
    }

    /**
     * Hides the seek bar, play button and both labels. The progress layout is not touched.
     */
    public void hideControls() {

        if(!mHideControl) {
            mSeeker.setVisibility(View.INVISIBLE);
            btnPlayPause.setVisibility(View.INVISIBLE);
            mLabelPosition.setVisibility(View.INVISIBLE);
            mLabelDuration.setVisibility(View.INVISIBLE);
            mHideControl = true;
        }
    }

    public void showControls() {
        if(mHideControl) {
            mSeeker.setVisibility(View.VISIBLE);
            btnPlayPause.setVisibility(View.VISIBLE);
            mLabelPosition.setVisibility(View.VISIBLE);
            mLabelDuration.setVisibility(View.VISIBLE);
            mHideControl = false;
        }
    }

    /**
     * Syncs the seek bar and labels with the player and stores the resume point in mVideoPosition.
     * It needs a non-null player whenever mSeeker is set.
     */
    private void setSeekerBarController() {
        if(mSeeker == null) {
            return;
        }

        int duration;
        if(completed == false) {
            int currentPosition = mMediaPlayer.getCurrentPosition();
            mVideoPosition = currentPosition;
            duration = mMediaPlayer.getDuration();

            if(currentPosition > duration) {	// Mostly it doesn't happen but sometimes
                currentPosition = duration;	// position is bigger than duration
            }
            mLabelPosition.setText(Utils.getDurationString(currentPosition, false));
            mLabelDuration.setText(Utils.getDurationString(duration-currentPosition, true));
            mSeeker.setMax(duration);
            mSeeker.setProgress(currentPosition);
        } else {	// If video playback is completed
            // After completion the resume point becomes 0, while the bar stays full at the
            // duration.
            mVideoPosition = 0;
            duration = mMediaPlayer.getDuration();
            mLabelPosition.setText(Utils.getDurationString(mVideoPosition, false));
            mLabelDuration.setText(Utils.getDurationString(duration-mVideoPosition, true));
            mSeeker.setMax(duration);
            mSeeker.setProgress(duration);
        }
    }

    /**
     * Maps remote-control key codes from StartUpActivity to play/pause, unavailable-feature
     * messages, back navigation and volume steps.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if( keyCode == StartUpActivity.keyCodeStartPause) {
            continousTriggerCount = 2; // avoid 1st click
            // With the count forced to 2, the increment in triggerToAction makes it 3, so one key
            // press acts at once.
            triggerToAction();
            return true;
        } else if (keyCode == StartUpActivity.keyCodePosIn) {
            overlayView.show3DToast(R.string.not_available_free_version);
            return true;
        } else if (keyCode == StartUpActivity.keyCodePosOut) {
            overlayView.show3DToast(R.string.not_available_free_version);
            return true;
        } else if(keyCode == StartUpActivity.keyCodeBack || keyCode == KeyEvent.KEYCODE_BACK) {
            // Back finishes this activity and opens the gallery given by fromActivity.
            if(fromActivity == 100){
                startActivity(new Intent(this, GalleryActivity.class));
                finish();
            }else {
                startActivity(new Intent(this,VrGalleryActivity.class));
                finish();
            }
            return true;
        } else if(keyCode == StartUpActivity.keyCodeVolumeUp) {
            int maxVolumeNo = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            int currVolumeNo = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

            // Volume moves one step at a time and is clamped to the range 0 to the stream maximum.
            // Flags 0 means no system volume UI is shown.
            if(currVolumeNo < maxVolumeNo) {
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currVolumeNo + 1, 0);
            }
            return true;
        } else if(keyCode == StartUpActivity.keyCodeVolumeDown) {
            int maxVolumeNo = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            int currVolumeNo = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

            if(currVolumeNo > 0) {
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currVolumeNo - 1, 0);
            }
            return true;
        }
        // Every key, listed or not, is consumed here and never reaches the default handling.
        return true;
    }


    /**
     * Taps on the control layout and the start/pause key arrive here. The first two taps only show
     * the count; the third shows the controls and toggles playback. For example, counts 1 and 2
     * just show a toast, and count 3 pauses a playing video and resets the count to 0.
     */
    private void triggerToAction(){
        continousTriggerCount++;

        overlayView.show3DToast(continousTriggerCount + "");
        if(continousTriggerCount > 2) {
            // Refreshing the bar first stores the current position, or 0 after completion, in
            // mVideoPosition, and the start below uses that value.
            setSeekerBarController();
            showControls();
        }
        if(continousTriggerCount > 2){
            // When the video is stopped at or past 30000 ms, nothing starts and the count is not
            // reset, so each later trigger shows the controls again.
            if(!mMediaPlayer.isPlaying()) {
                if(mVideoPosition < LONGEST_VIDEO_TIME){
                    startVideo();
                    continousTriggerCount = 0;
                    overlayView.show3DToast(R.string.free_version);
                }
            }else {
                pauseVideo();
                continousTriggerCount = 0;
                overlayView.show3DToast(R.string.free_version);
            }
        }
    }

    /**
     * Reuses the existing player through reset, or creates one, then sets the URI and listeners.
     * The caller must attach a surface and call prepare.
     */
    private void initMediaPlayer(){
        if(mMediaPlayer != null){
            mMediaPlayer.reset();
        }else {
            mMediaPlayer = new MediaPlayer();
        }
        try {
            mMediaPlayer.setDataSource(this, mVideoUri);
        }catch (IOException e){
            e.printStackTrace();
        }
        mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                // Hide loading UI
                mProgressLayout.setVisibility(RelativeLayout.GONE);
                overlayView.show3DToast(R.string.free_version);

                // Auto-start happens only for a player that onResume did not rebuild. No method
                // here sets mediaResumedBack back to false, so once set, every later prepare waits
                // for the user.
                if(!mediaResumedBack){
                    startVideo();
                }

            }
        });
        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                btnPlayPause.setImageResource(R.drawable.evp_action_play);
                // Marks completion before refreshing the bar, so setSeekerBarController takes its
                // rewind branch.
                completed = true;
                setSeekerBarController();
                showControls();
            }
        });
        mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                showPlayError();
                // Returning true tells MediaPlayer the error is handled, so the completion
                // listener is not called for it.
                return true;
            }
        });

    }
    /**
     * Shows the message and hides the loading layout. Callers on the GL thread must post it to the
     * UI thread.
     */
    private void showPlayError(){
        Toast.makeText(this, "Cannot play the video", Toast.LENGTH_LONG).show();
        mProgressLayout.setVisibility(LinearLayout.GONE);
    }
    /**
     * Nulling the field is what lets onResume detect that a new player is needed.
     */
    private void releaseMediaPlayer(){
        if(mMediaPlayer != null){
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    /**
     * Pausing first records the live position in mVideoPosition before the player is released, so
     * onResume can seek back to it.
     */
    @Override
    protected void onPause() {
        if(mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            pauseVideo();
        }
        releaseMediaPlayer();
        cancelTimer();
        super.onPause();
    }

    /**
     * onPause has normally released both already. The null checks make these calls no-ops in that
     * case.
     */
    @Override
    protected void onStop() {
        Log.d(TAG,"onStop");
        releaseMediaPlayer();
        cancelTimer();
        super.onStop();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        // onSaveInstanceState writes these keys whether or not a player existed at the time.
        mVideoUri = savedInstanceState.getParcelable("uri");
        mVideoPosition = savedInstanceState.getInt("position");
        mVideoPlaying = savedInstanceState.getBoolean("playing");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // With no player (released in onPause), the values recorded at pause are written.
        if(mMediaPlayer != null) {
            // A live player gives fresher values than the ones recorded at pause.
            mVideoPosition = mMediaPlayer.getCurrentPosition();
            mVideoPlaying = mMediaPlayer.isPlaying();
        }
        outState.putParcelable("uri", mVideoUri);
        outState.putInt("position", mVideoPosition);
        outState.putBoolean("playing", mVideoPlaying);
    }
}
