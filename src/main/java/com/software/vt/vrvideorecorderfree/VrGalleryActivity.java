/*
 * Shows a gaze-driven VR browser for the device's albums and videos: a floor plus up to six
 * textured screens in a 3 by 2 grid, with next-page and previous-page buttons and, inside an
 * album, a button back to the album list. onCreate starts loadGalleryTask once storage permission
 * is held, and background tasks fill mIconBitmap, displayName and the page counters. Their
 * onPostExecute raises updateTexture, so onNewFrame uploads the bitmaps on the GL thread. Each
 * onDrawEye call draws the screens and records in mLookAtCube which one the head points at. A 150
 * ms timer reads those flags on the UI thread, fills a progress bar, and at full progress starts a
 * loadImageTask that pages, opens an album or plays a video. These fields are shared across the
 * GL, UI, timer and task threads, and iconLoadReady holds off the timer while icons are rebuilt.
 */
package com.software.vt.vrvideorecorderfree;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.RelativeLayout;

import com.glidebitmappool.GlideBitmapFactory;
import com.glidebitmappool.GlideBitmapPool;
import com.google.vrtoolkit.cardboard.CardboardActivity;
import com.google.vrtoolkit.cardboard.CardboardView;
import com.google.vrtoolkit.cardboard.Eye;
import com.google.vrtoolkit.cardboard.HeadTransform;
import com.google.vrtoolkit.cardboard.Viewport;
import com.software.vt.vrvideorecorderfree.common.RawResourceReader;
import com.software.vt.vrvideorecorderfree.common.ShaderHelper;
import com.software.vt.vrvideorecorderfree.common.TextureHelper;
import com.software.vt.vrvideorecorderfree.videolist.DeviceVideoManager;
import com.software.vt.vrvideorecorderfree.videolist.OnPhoneImagesObtained;
import com.software.vt.vrvideorecorderfree.videolist.PhotoAlbum;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.khronos.egl.EGLConfig;

/**
 * As a StereoRenderer its surface and frame callbacks run on the Cardboard view's GL thread, and
 * every GL call and texture upload happens inside those callbacks; the rest of the activity
 * reaches the renderer only through fields.
 */
public class VrGalleryActivity extends CardboardActivity implements CardboardView.StereoRenderer
{
	private static final String TAG = "VrGalleryActivity";
	private final int CONTROL_OBJECT = 3;
	private int mImageThumbSize;
	/**
	 * Icon bitmaps for grid slots 0 to 5. The background tasks write them, and the GL thread reads
	 * them when updateTexture is set; onSurfaceCreated gives a null slot the folder icon instead.
	 */
	static Bitmap mIconBitmap[];
	private static final int REQUEST_STORAGE_PERMISSION = 1001;
	/**
	* Called when the Cardboard trigger is pulled.
	*/
	@Override
	public void onCardboardTrigger()
	{
	}

	@Override
	public void onFinishFrame(Viewport viewport)
	{
	}

	/**
	 * Head rotation from the latest HeadTransform. drawScreen and isLookingAtObject multiply it by
	 * modelCube, so the screens follow head pose rather than the per-eye view.
	 */
	private float[] headView;
	private float[] modelFloor;

	/**
	 * onDrawEye rebuilds modelCube before each drawScreen call. It must hold that screen's
	 * translation when isLookingAtObject runs, because the gaze test reads it.
	 */
	protected float[] modelCube;
	protected float[] modelPosition;

	private float[] modelView;
	private float[] camera;
	private float[] view;
	private float[] modelViewProjection;

	private static final int COORDS_PER_VERTEX = 3;

	// Convenience vector for extracting the position from a matrix via multiplication.
	private static final float[] POS_MATRIX_MULTIPLY_VEC = { 0, 0, 0, 1.0f };

	/**
	 * The light sits 2 units above the origin; onDrawEye moves it into eye space each frame for
	 * the floor shader.
	 */
	private static final float[] LIGHT_POS_IN_WORLD_SPACE = new float[] { 0.0f, 2.0f, 0.0f, 1.0f };
	private final float[] lightPosInEyeSpace = new float[4];
	/**
	 * Grid capacity of six slots, indices 0 to 5; every page-size calculation below is based on
	 * it.
	 */
	private static final int MAX_OBJEXT_ICON = 6;
	private int floorProgram;
	private float eyeShift;
	private FloatBuffer floorVertices;
	private FloatBuffer floorColors;
	private FloatBuffer floorNormals;
	private int floorPositionParam;
	private int floorNormalParam;
	private int floorColorParam;
	private int floorModelParam;
	private int floorModelViewParam;
	private int floorModelViewProjectionParam;
	private int floorLightPosParam;
	private int cubeProgram;
	private int cubePositionParam;
	private int cubeNormalParam;
	private int cubeColorParam;
	private int cubeModelViewParam;
	private int cubeModelViewProjectionParam;
	private int cubeLightPosParam;

	/**
	 * Grid screens sit objectDistance in front and objectGap apart, e.g. slot 0 at (-2, 2, -8) and
	 * slot 4 at (0, 0, -8). The depth must stay inside the 1 to 10 range of mProjectionMatrix or
	 * the screens are clipped.
	 */
	private float objectDistance = 8.0f;
	private float objectGap = 2.0f;
	/**
	 * The floor model is translated this far down, to y = -20.
	 */
	private float floorDepth = 20f;

	private static final float Z_NEAR = 0.1f;

	private static final float Z_FAR = 100.0f;

	private static final float CAMERA_Z = 0.01f;

	/**
	 * Half-width, in radians, of the gaze window used by isLookingAtObject; 0.12 rad is about 6.9
	 * degrees. With screens 2 apart at depth 8, a neighbour sits about atan(2/8) ≈ 0.245 rad
	 * off-centre, just outside the window.
	 */
	private static final float YAW_LIMIT = 0.12f;

	private static final float PITCH_LIMIT = 0.12f;
	private final int mBytesPerFloat = 4;
	private final int mPositionDataSize = 3;
	private final int mColorDataSize = 4;
	private final int mNormalDataSize = 3;
	private FloatBuffer mScreenPositions;
	private FloatBuffer mScreenPositionsSmall;
	private FloatBuffer mScreenColors;
	private FloatBuffer mScreenNormals;
	private FloatBuffer screenFoundColors;
	private FloatBuffer mScreenTextureCoordinates;
	private int[] mTextureDataHandle = new int[9];

	private final int mTextureCoordinateDataSize = 2;
	private int mTextureUniformHandle;
	private int mTextureCoordinateParam;
	private float[] tempPosition;

	boolean lookAtObject;

	boolean updateTexture = false;

	private CardboardOverlayView overlayView;
	private int counter = 0;
	private Timer updateTimer;

	private boolean[] mLookAtCube = new boolean[9];

	/**
	 * Built by onSurfaceChanged and used only for the screens; the floor uses the Cardboard
	 * per-eye perspective instead.
	 */
	private float[] mProjectionMatrix = new float[16];

	/**
	 * Label shown in the 3D toast for each index. Grid entries hold album names or "Video n", and
	 * unused slots on the album list read "Empty".
	 */
	private String[] displayName = new String[9];

	/**
	 * Fixed indices after the six grid slots, shared by mTextureDataHandle, mLookAtCube and
	 * displayName: 6 is next page, 7 is previous page and 8 is back to folders.
	 */
	private final int PAGE_NEXT = 6;
	private final int PAGE_PREVIOUS = 7;
	private final int FOLDER = 8;

	/**
	 * displayFolderStartPos and displayFolderSize describe the visible window into albumsCopy;
	 * displayPicStartPos and displayPicSize do the same inside the album at openFolderPosition.
	 * displayCubeSize copies whichever window is current and decides how many grid screens are
	 * drawn.
	 */
	private int totalAlbums;
	private int displayFolderStartPos;
	private int displayFolderSize;
	private int displayCubeSize;
	/**
	 * Snapshot of the scanned album list, taken in the first onComplete only; later scans do not
	 * replace it.
	 */
	private ArrayList<PhotoAlbum> albumsCopy;
	/**
	 * Folder badge, decoded on first use and then reused for every album icon.
	 */
	private Bitmap bitmapOverlay;
	private int openFolderPosition;
	private int displayPicStartPos;
	private int displayPicSize;
	private boolean inFolderMode = false;
	/**
	 * Index whose gaze progress is being counted; -1 means none, so the next looked-at index
	 * restarts the count.
	 */
	private int mLastLookedObjectNum = -1;
	/**
	 * Gates the timer: false while a task rebuilds icons, true after loadGalleryTask succeeds or
	 * after any loadImageTask finishes.
	 */
	private boolean iconLoadReady = false;

	/**
	* Converts a raw text file, saved as a resource, into an OpenGL ES shader.
	*
	* @param type       The type of shader we will be creating.
	* @param resId      The resource ID of the raw text file about to be turned into a shader.
	* @return The shader object handler.
	*/
	private int loadGLShader(int type, int resId)
	{
		// Reads the raw resource text and hands it to ShaderHelper.compileShader, returning its
		// shader handle.
		return ShaderHelper.compileShader(type, RawResourceReader.readTextFileFromRawResource(this, resId));
	}

	/**
	 * Throws a RuntimeException on the first pending GL error, after logging it with the label, so
	 * the message names the setup or draw step that failed.
	 */
	private static void checkGLError(String label)
	{
		int error;
		while((error = GLES20.glGetError()) != GLES20.GL_NO_ERROR)
		{
			Log.e(TAG, label + ": glError " + error);
			throw new RuntimeException(label + ": glError " + error);
		}
	}

	/**
	* Sets the view to our Cardboard from his Activity
	* @param savedInstanceState saved instances for activity
	*/
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_vr_gallery);
		CardboardView view = findViewById(R.id.cardboard_view_gallery);
		// With GL state restore off, onDrawEye re-enables depth testing and drawScreen re-binds
		// program, texture and attributes for every screen, rather than relying on state left from
		// earlier.
		view.setRestoreGLStateEnabled(false);
		view.setRenderer(this);
		view.setSettingsButtonEnabled(false);
		setCardboardView(view);
		mImageThumbSize = getResources().getDimensionPixelSize(R.dimen.image_thumbnail_size);
		// A 10 MB pool for the fallback bitmaps the tasks borrow when a thumbnail cannot be made,
		// and return afterwards.
		GlideBitmapPool.initialize(10 * 1024 * 1024); // initialize method
		// Six slots matching MAX_OBJEXT_ICON; page and folder buttons use fixed textures instead.
		mIconBitmap = new Bitmap[MAX_OBJEXT_ICON];
		// Starts the 150 ms gaze timer. The call in onResume then does nothing, because
		// registerTimer only creates a timer when none exists.
		registerTimer();

		// Button labels. The tasks swap them for "Last Page" or "First Page" at the ends of a list
		// and restore them after a successful load.
		displayName[PAGE_NEXT] = "Next Page";
		displayName[PAGE_PREVIOUS] = "Previous Page";
		displayName[FOLDER] = "To Folders";
		modelCube = new float[16];
		camera = new float[16];
		this.view = new float[16];
		modelViewProjection = new float[16];
		mProjectionMatrix = new float[16];
		modelView = new float[16];
		modelFloor = new float[16];
		tempPosition = new float[4];
		// Model first appears directly in front of user.
		modelPosition = new float[]{0.0f, 0.0f, -objectDistance};
		headView = new float[16];

		// Scanning needs storage access. Without it the grid stays empty until
		// onRequestPermissionsResult starts the scan.
		if(ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
		{
			loadGalleryTask task = new loadGalleryTask();
			task.execute();
		}
		else
		{
			requestWriteStoragePermission();
		}

		overlayView = findViewById(R.id.overlay);
		// Overlay margins come from SettingData and are applied again in onResume.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)overlayView.getLayoutParams();
		params.rightMargin = SettingData.layoutViewMarginRight;
		params.topMargin = SettingData.layoutViewMarginTop;
		overlayView.setLayoutParams(params);
	}

	/**
	* Called when the Cardboard shutdown.
	*/
	@Override
	public void onRendererShutdown() {
		Log.i(TAG, "onRendererShutdown");
	}

	/**
	* Called when user pause activities.
	*/
	@Override
	public void onPause()
	{
		// Cancelling the timer stops gaze processing while paused; onResume builds a new one.
		cancelTimer();
		super.onPause();
	}

	/**
	* Called when user resume activities.
	*/
	@Override
	public void onResume()
	{
		registerTimer();
		lookAtObject = false;
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)overlayView.getLayoutParams();
		params.rightMargin = SettingData.layoutViewMarginRight;
		params.topMargin = SettingData.layoutViewMarginTop;
		overlayView.setLayoutParams(params);
		super.onResume();
	}

	/**
	*onStop
	*/
	@Override
	protected void onStop()
	{
		super.onStop();
		// Drops pooled bitmaps once the activity is no longer visible.
		GlideBitmapPool.clearMemory();
	}

	/**
	* Customized the Back button.
	* @param keyCode key code
	* @param event key event
	* @return boolean
	*/
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Both the standard back key and StartUpActivity.keyCodeBack return to StartUpActivity and
		// close this activity; other keys are reported as handled without any action.
		if((keyCode == StartUpActivity.keyCodeBack) || (keyCode == KeyEvent.KEYCODE_BACK))
		{
			Intent intent = new Intent(this, StartUpActivity.class);
			startActivity(intent);
			finish();
			return true;
		}
		return true;
	}

	@Override
	public void onSurfaceChanged(int width, int height)
	{
		GLES20.glViewport(0, 0, width, height);
		// Projection for the screens: the aspect ratio sets the horizontal extent. For example,
		// 1920x1080 gives a ratio of 1.78, so left and right are -1.78 and 1.78, with near 1 and
		// far 10.
		float ratio = (float)width / height;
		float left = -ratio;
		float right = ratio;
		float bottom = -1.0f;
		float top = 1.0f;
		Matrix.frustumM(mProjectionMatrix, 0, left, right, bottom, top, 1.0f, 10.0f);
	}

	/**
	* Creates the OpenGL ES surface.
	*
	* @param eglConfig The EGL configuration used when creating the surface.
	*/
	@Override
	public void onSurfaceCreated(EGLConfig eglConfig)
	{
		GLES20.glClearColor(0.1f, 0.1f, 0.1f, 0.5f); // Dark background so text shows up well.

		// The camera sits at z = 0.01 looking toward the origin with y up; onDrawEye combines it
		// with each eye's view to place the floor.
		Matrix.setLookAtM(camera, 0, 0.0f, 0.0f, CAMERA_Z, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f);

		// make a floor
		ByteBuffer bbFloorVertices = ByteBuffer.allocateDirect(WorldLayoutData.FLOOR_COORDS.length * mBytesPerFloat);
		// GL reads vertex arrays straight from native memory, so each buffer is direct and in
		// native byte order. position(0) rewinds after put so that the pointer starts at the first
		// float.
		bbFloorVertices.order(ByteOrder.nativeOrder());
		floorVertices = bbFloorVertices.asFloatBuffer();
		floorVertices.put(WorldLayoutData.FLOOR_COORDS);
		floorVertices.position(0);

		ByteBuffer bbFloorNormals = ByteBuffer.allocateDirect(WorldLayoutData.FLOOR_NORMALS.length * mBytesPerFloat);
		bbFloorNormals.order(ByteOrder.nativeOrder());
		floorNormals = bbFloorNormals.asFloatBuffer();
		floorNormals.put(WorldLayoutData.FLOOR_NORMALS);
		floorNormals.position(0);

		ByteBuffer bbFloorColors = ByteBuffer.allocateDirect(WorldLayoutData.FLOOR_COLORS.length * mBytesPerFloat);
		bbFloorColors.order(ByteOrder.nativeOrder());
		floorColors = bbFloorColors.asFloatBuffer();
		floorColors.put(WorldLayoutData.FLOOR_COLORS);
		floorColors.position(0);

		// The floor program pairs light_vertex with grid_fragment, and its attribute arrays are
		// enabled once here.
		int vertexShader = loadGLShader(GLES20.GL_VERTEX_SHADER, R.raw.light_vertex);
		int gridShader = loadGLShader(GLES20.GL_FRAGMENT_SHADER, R.raw.grid_fragment);

		floorProgram = GLES20.glCreateProgram();
		GLES20.glAttachShader(floorProgram, vertexShader);
		GLES20.glAttachShader(floorProgram, gridShader);
		GLES20.glLinkProgram(floorProgram);
		GLES20.glUseProgram(floorProgram);
		checkGLError("Floor program");

		floorModelParam = GLES20.glGetUniformLocation(floorProgram, "u_Model");
		floorModelViewParam = GLES20.glGetUniformLocation(floorProgram, "u_MVMatrix");
		floorModelViewProjectionParam = GLES20.glGetUniformLocation(floorProgram, "u_MVP");
		floorLightPosParam = GLES20.glGetUniformLocation(floorProgram, "u_LightPos");

		floorPositionParam = GLES20.glGetAttribLocation(floorProgram, "a_Position");
		floorNormalParam = GLES20.glGetAttribLocation(floorProgram, "a_Normal");
		floorColorParam = GLES20.glGetAttribLocation(floorProgram, "a_Color");

		GLES20.glEnableVertexAttribArray(floorPositionParam);
		GLES20.glEnableVertexAttribArray(floorNormalParam);
		GLES20.glEnableVertexAttribArray(floorColorParam);

		checkGLError("Floor program params");

		Matrix.setIdentityM(modelFloor, 0);
		Matrix.translateM(modelFloor, 0, 0, -floorDepth, 0); // Floor appears below user.

		ByteBuffer bbScreenFoundColors = ByteBuffer.allocateDirect(WorldLayoutData.SCREEN_FOUND_COLORS.length * mBytesPerFloat);
		bbScreenFoundColors.order(ByteOrder.nativeOrder());
		screenFoundColors = bbScreenFoundColors.asFloatBuffer();
		screenFoundColors.put(WorldLayoutData.SCREEN_FOUND_COLORS);
		screenFoundColors.position(0);

		mScreenPositions = ByteBuffer.allocateDirect(WorldLayoutData.screenPositionData.length * mBytesPerFloat)
				.order(ByteOrder.nativeOrder()).asFloatBuffer();
		mScreenPositions.put(WorldLayoutData.screenPositionData).position(0);

		mScreenPositionsSmall = ByteBuffer.allocateDirect(WorldLayoutData.screenPositionData.length * mBytesPerFloat)
				.order(ByteOrder.nativeOrder()).asFloatBuffer();
		// drawScreen uses this smaller quad for the page and folder buttons and the full quad for
		// grid slots.
		mScreenPositionsSmall.put(WorldLayoutData.screenPositionDataSmall).position(0);

		mScreenColors = ByteBuffer.allocateDirect(WorldLayoutData.SCREEN_FOUND_COLORS.length * mBytesPerFloat)
				.order(ByteOrder.nativeOrder()).asFloatBuffer();
		mScreenColors.put(WorldLayoutData.SCREEN_COLORS).position(0);

		mScreenNormals = ByteBuffer.allocateDirect(WorldLayoutData.screenNormalData.length * mBytesPerFloat)
				.order(ByteOrder.nativeOrder()).asFloatBuffer();
		mScreenNormals.put(WorldLayoutData.screenNormalData).position(0);

		mScreenTextureCoordinates = ByteBuffer.allocateDirect(WorldLayoutData.screenTextureCoordinateData.length * mBytesPerFloat)
				.order(ByteOrder.nativeOrder()).asFloatBuffer();
		mScreenTextureCoordinates.put(WorldLayoutData.screenTextureCoordinateData).position(0);

		GLES20.glEnable(GLES20.GL_CULL_FACE);
		GLES20.glEnable(GLES20.GL_DEPTH_TEST);
		// Initial head view looking down -z; the first onNewFrame overwrites it with tracked head
		// pose.
		Matrix.setLookAtM(headView, 0, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, -5.0f, 0.0f, 0.1f, 0.0f);

		final String vertexShaderSource = getVertexShader();
		final String fragmentShaderSource = getFragmentShader();

		final int vertexShaderHandle = ShaderHelper.compileShader(GLES20.GL_VERTEX_SHADER, vertexShaderSource);
		final int fragmentShaderHandle = ShaderHelper.compileShader(GLES20.GL_FRAGMENT_SHADER, fragmentShaderSource);

		cubeProgram = GLES20.glCreateProgram();
		GLES20.glAttachShader(cubeProgram, vertexShaderHandle);
		GLES20.glAttachShader(cubeProgram, fragmentShaderHandle);
		GLES20.glLinkProgram(cubeProgram);
		GLES20.glUseProgram(cubeProgram);

		checkGLError("Cube program");

		// Slots without a bitmap yet get the folder icon as a placeholder, so every grid texture
		// handle exists before onNewFrame replaces the image through updateTexture.
		for(int i = 0; i < MAX_OBJEXT_ICON; i++)
		{
			if(mIconBitmap[i] != null)
			{
				mTextureDataHandle[i] = TextureHelper.loadTexture(this, mIconBitmap[i]);
			}
			else
			{
				mTextureDataHandle[i] = TextureHelper.loadTexture(this, R.mipmap.folder);
			}
		}

		// Button textures are created once and never replaced.
		mTextureDataHandle[PAGE_NEXT] = TextureHelper.loadTexture(this, R.mipmap.btn_next);
		mTextureDataHandle[PAGE_PREVIOUS] = TextureHelper.loadTexture(this, R.mipmap.btn_prev);
		mTextureDataHandle[FOLDER] = TextureHelper.loadTexture(this, R.mipmap.folder);

		// Set program handles for cube drawing.
		cubeModelViewProjectionParam = GLES20.glGetUniformLocation(cubeProgram, "u_MVPMatrix");
		cubeModelViewParam = GLES20.glGetUniformLocation(cubeProgram, "u_MVMatrix");
		mTextureUniformHandle = GLES20.glGetUniformLocation(cubeProgram, "u_Texture");
		cubeLightPosParam = GLES20.glGetUniformLocation(cubeProgram, "u_LightPos");

		cubePositionParam = GLES20.glGetAttribLocation(cubeProgram, "a_Position");
		cubeColorParam = GLES20.glGetAttribLocation(cubeProgram, "a_Color");
		cubeNormalParam = GLES20.glGetAttribLocation(cubeProgram, "a_Normal");
		mTextureCoordinateParam = GLES20.glGetAttribLocation(cubeProgram, "a_TexCoordinate");

		checkGLError("Cube program params");
		// Sets modelCube from modelPosition; onDrawEye still rebuilds modelCube for each screen it
		// draws.
		updateModelPosition();

		checkGLError("onSurfaceCreated");
	}

	/**
	 * Resets modelCube to a translation to modelPosition, which is (0, 0, -8) with the default
	 * objectDistance.
	 */
	protected void updateModelPosition()
	{
		Matrix.setIdentityM(modelCube, 0);
		Matrix.translateM(modelCube, 0, modelPosition[0], modelPosition[1], modelPosition[2]);
		checkGLError("updateCubePosition");
	}

	/**
	 * Called once during each frame, when the {@link HeadTransform} is ready. Stores the head view
	 * and refreshes the icon textures when new bitmaps have been loaded.
	 *
	 * @param headTransform The head transformation in the new frame.
	 */
	@Override
	public void onNewFrame(HeadTransform headTransform) {
		headTransform.getHeadView(headView, 0);

		// onPostExecute raises updateTexture on the UI thread, and it is cleared here before the
		// upload.
		if(updateTexture)
		{
			updateTexture = false;
			// Runs on the GL thread, so uploads of bitmaps prepared by the background tasks happen
			// here, for the slots shown on this page. Slots with no bitmap keep their old texture.
			for(int i = 0; i < displayCubeSize; i++)
			{
				if(mIconBitmap[i] != null)
				{
					TextureHelper.updateTexture(this, mIconBitmap[i], mTextureDataHandle[i]);
				}
			}
		}
		checkGLError("onReadyToDraw");
	}

	/**
	 * Draws a frame for an eye.
	 *
	 * @param eye The eye to render. Includes all required transformations.
	 */
	@Override
	public void onDrawEye(Eye eye)
	{
		GLES20.glEnable(GLES20.GL_DEPTH_TEST);
		GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
		// Apply the eye transformation to the camera.
		Matrix.multiplyMM(view, 0, eye.getEyeView(), 0, camera, 0);

		// Set the position of the light
		Matrix.multiplyMV(lightPosInEyeSpace, 0, view, 0, LIGHT_POS_IN_WORLD_SPACE, 0);

		// Cardboard's per-eye perspective is used for the floor only.
		float[] perspective = eye.getPerspective(Z_NEAR, Z_FAR);
		// perspective[8] is the third-column, first-row entry of the column-major matrix, the
		// horizontal offset of an off-centre frustum. A positive value is stored in eyeShift. When
		// an eye gives zero or a negative value, the stored one is written in, so that eye's floor
		// uses the same positive offset.
		if(perspective[8] > 0)
		{
			eyeShift = perspective[8];
		}
		else
		{
			perspective[8] = eyeShift;
		}

		// Set modelView for the floor, so we draw floor in the correct location
		Matrix.multiplyMM(modelView, 0, view, 0, modelFloor, 0);
		Matrix.multiplyMM(modelViewProjection, 0, perspective, 0,  modelView, 0);
		drawFloor();

		// Only the first displayCubeSize slots are drawn, filling the row at y = +2 left to right
		// and then the row at y = 0. For example, a size of 4 draws slots 0 to 2 on top and slot 3
		// at bottom left.
		if(displayCubeSize > 0)
		{
			// Viewbox 1
			Matrix.setIdentityM(modelCube, 0);
			Matrix.translateM(modelCube, 0, -objectGap, objectGap, -objectDistance);
			drawScreen(0, false);
		}
		if(displayCubeSize > 1)
		{
			// Viewbox 2
			Matrix.setIdentityM(modelCube, 0);
			Matrix.translateM(modelCube, 0, 0.0f, objectGap, -objectDistance);
			drawScreen(1, false);
		}
		if(displayCubeSize > 2)
		{
			// Viewbox 3
			Matrix.setIdentityM(modelCube, 0);
			Matrix.translateM(modelCube, 0, objectGap, objectGap, -objectDistance);
			drawScreen(2, false);
		}
		if(displayCubeSize > 3)
		{
			// Viewbox 4
			Matrix.setIdentityM(modelCube, 0);
			Matrix.translateM(modelCube, 0, -objectGap, 0.0f, -objectDistance);
			drawScreen(3, false);
		}
		if(displayCubeSize > 4)
		{
			// Viewbox 5
			Matrix.setIdentityM(modelCube, 0);
			Matrix.translateM(modelCube, 0, 0.0f, 0.0f, -objectDistance);
			drawScreen(4, false);
		}
		if(displayCubeSize > 5)
		{
			// Viewbox 6
			Matrix.setIdentityM(modelCube, 0);
			Matrix.translateM(modelCube, 0, objectGap, 0.0f, -objectDistance);
			drawScreen(5, false);
		}

		// Page next
		Matrix.setIdentityM(modelCube, 0);
		// Next page sits at (4, 1, -8) and previous page at (-4, 1, -8); both are drawn on every
		// page, including the first and last.
		Matrix.translateM(modelCube, 0, objectGap * 2.0f, objectGap / 2.0f, -objectDistance);
		drawScreen(PAGE_NEXT, true);

		// Page previous
		Matrix.setIdentityM(modelCube, 0);
		Matrix.translateM(modelCube, 0, -objectGap * 2.0f, objectGap / 2.0f, -objectDistance);
		drawScreen(PAGE_PREVIOUS, true);

		// switch between picture or folder
		if(inFolderMode)
		{
			Matrix.setIdentityM(modelCube, 0);
			Matrix.translateM(modelCube, 0, objectGap * 2.0f, objectGap * 1.3f, -objectDistance);
			drawScreen(FOLDER, true);
		}
	}

	/**
	 * Draw the floor.
	 *
	 * <p>This feeds in data for the floor into the shader. Note that this doesn't feed in data about
	 * position of the light, so if we rewrite our code to draw the floor first, the lighting might
	 * look strange.
	 */
	public void drawFloor()
	{
		// Uses the per-eye modelView and modelViewProjection that onDrawEye computed just before
		// this call; the six vertices form two triangles.
		GLES20.glUseProgram(floorProgram);

		// Set ModelView, MVP, position, normals, and color.
		GLES20.glUniform3fv(floorLightPosParam, 1, lightPosInEyeSpace, 0);
		GLES20.glUniformMatrix4fv(floorModelParam, 1, false, modelFloor, 0);
		GLES20.glUniformMatrix4fv(floorModelViewParam, 1, false, modelView, 0);
		GLES20.glUniformMatrix4fv(floorModelViewProjectionParam, 1, false, modelViewProjection, 0);
		GLES20.glVertexAttribPointer(floorPositionParam, COORDS_PER_VERTEX, GLES20.GL_FLOAT, false,
				0, floorVertices);
		GLES20.glVertexAttribPointer(floorNormalParam, mNormalDataSize, GLES20.GL_FLOAT, false, 0, floorNormals);
		GLES20.glVertexAttribPointer(floorColorParam, mColorDataSize, GLES20.GL_FLOAT, false, 0, floorColors);

		GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, 6);

		checkGLError("drawing floor");
	}

	/**
	* Draw 1 screen and record whether it is looked at.
	*
	* @param objectIndex object number
	* @param isInteractiveObjext whether to use the small screen positions
	*/
	private void drawScreen(int objectIndex, boolean isInteractiveObjext)
	{
		// Each screen binds its own texture to unit 0 and points the sampler uniform at that unit.
		GLES20.glUseProgram(cubeProgram);
		GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mTextureDataHandle[objectIndex]);
		GLES20.glUniform1i(mTextureUniformHandle, 0);

		// Grid slots use the full-size quad; page and folder buttons use the small one.
		if(!isInteractiveObjext)
		{
			mScreenPositions.position(0);
			GLES20.glVertexAttribPointer(cubePositionParam, mPositionDataSize, GLES20.GL_FLOAT, false,
				0, mScreenPositions);
		}
		else
		{
			mScreenPositionsSmall.position(0);
			GLES20.glVertexAttribPointer(cubePositionParam, mPositionDataSize, GLES20.GL_FLOAT, false,
				0, mScreenPositionsSmall);
		}

		mScreenColors.position(0);
		GLES20.glVertexAttribPointer(cubeColorParam, mColorDataSize, GLES20.GL_FLOAT, false,
			0, mScreenColors);

		mScreenNormals.position(0);
		GLES20.glVertexAttribPointer(cubeNormalParam, mNormalDataSize, GLES20.GL_FLOAT, false,
			0, mScreenNormals);

		mScreenTextureCoordinates.position(0);
		// The gaze test must run after modelCube is set for this screen and before modelView is
		// rebuilt below, since isLookingAtObject overwrites modelView.
		mLookAtCube[objectIndex] = isLookingAtObject();

		// Re-points the color attribute, replacing the pointer set just above: highlight colors
		// when this screen is looked at, normal ones otherwise.
		GLES20.glVertexAttribPointer(cubeColorParam, mColorDataSize, GLES20.GL_FLOAT, false,
		0, mLookAtCube[objectIndex] ? screenFoundColors : mScreenColors);

		GLES20.glVertexAttribPointer(mTextureCoordinateParam, mTextureCoordinateDataSize, GLES20.GL_FLOAT, false,
			0, mScreenTextureCoordinates);

		// Set ModelView, MVP, position, normals, and color.
		Matrix.multiplyMM(modelView, 0, headView, 0, modelCube, 0);

		// This modelView is headView times modelCube, with no eye transform, so both eyes draw
		// each screen with the same matrix. The MVP then uses mProjectionMatrix from
		// onSurfaceChanged.
		GLES20.glUniformMatrix4fv(cubeModelViewParam, 1, false, modelView, 0);
		Matrix.multiplyMM(modelView, 0, mProjectionMatrix, 0, modelView, 0);
		GLES20.glUniformMatrix4fv(cubeModelViewProjectionParam, 1, false, modelView, 0);

		GLES20.glEnableVertexAttribArray(cubePositionParam);
		GLES20.glEnableVertexAttribArray(cubeColorParam);
		GLES20.glEnableVertexAttribArray(cubeNormalParam);
		GLES20.glEnableVertexAttribArray(mTextureCoordinateParam);

		GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, 6);
	}

	/**
	* Find out the object is looked or not
	* @return is Looking At Object
	*/
	private boolean isLookingAtObject()
	{
		// Moves the screen centre into head space and measures its angles off the forward axis:
		// pitch from y over -z, yaw from x over -z. With the head straight, slot 4 at (0, 0, -8)
		// gives 0 and 0 and counts as looked at. Slot 5 at (2, 0, -8) gives a yaw of atan2(2, 8) ≈
		// 0.245, outside the 0.12 limit.
		Matrix.multiplyMM(modelView, 0, headView, 0, modelCube, 0);
		Matrix.multiplyMV(tempPosition, 0, modelView, 0, POS_MATRIX_MULTIPLY_VEC, 0);
		float pitch = (float) Math.atan2(tempPosition[1], -tempPosition[2]);
		float yaw = (float) Math.atan2(tempPosition[0], -tempPosition[2]);
		return Math.abs(pitch) < PITCH_LIMIT && Math.abs(yaw) < YAW_LIMIT;
	}

	/**
	* getVertexShader
	*
	* @return vertexshader
	*/
	protected String getVertexShader()
	{
		return RawResourceReader.readTextFileFromRawResource(this, R.raw.per_pixel_vertex_shader);
	}

	/**
	* getFragmentShader
	*
	* @return fragmentshader
	*/
	protected String getFragmentShader()
	{
		return RawResourceReader.readTextFileFromRawResource(this, R.raw.per_pixel_fragment_shader);
	}

	/**requestWriteStoragePermission
	*
	*/
	private void requestWriteStoragePermission()
	{
		// Request the permission unless it is granted. After a denial the dialog is the rationale,
		// and its OK comes here to ask again.
		if(ContextCompat.checkSelfPermission(VrGalleryActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
		{
			ActivityCompat.requestPermissions(
				this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, REQUEST_STORAGE_PERMISSION);
		}
	}

	/**onRequestPermissionsResult
		*
		* Loads the gallery when storage access is granted, otherwise asks again.
		*/
	@Override
	public void onRequestPermissionsResult(
		int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
	{
		// Results for other request codes are ignored.
		if(requestCode != REQUEST_STORAGE_PERMISSION)
		{
			return;
		}
		else
		{
			// An empty grantResults array, which Android returns for an interrupted request,
			// counts as denied.
			if(grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED)
			{
				DialogInterface.OnClickListener buttonListener = new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						requestWriteStoragePermission();
					}
				};
				new AlertDialog.Builder(VrGalleryActivity.this)
				.setTitle(getString(R.string.app_name))
				.setMessage(R.string.storge_permission_need)
				.setPositiveButton("OK", buttonListener)
				.show();
			}
			else
			{
				loadGalleryTask task = new loadGalleryTask();
				task.execute();
			}
		}
	}
	/*======================This is deternine is it looked======================*/
	/*
	* registerTimer
	*/
	private void registerTimer()
	{
		// At most one timer exists at a time. It ticks every 150 ms starting at once, and ignores
		// gaze until iconLoadReady is true.
		if(updateTimer == null)
		{
			updateTimer = new Timer("progressBarUpdate");
			updateTimer.scheduleAtFixedRate(new TimerTask()
			{
				@Override
				public void run()
				{
					if(iconLoadReady)
					{
						updateUITread();
					}
				}
			}, 0, 150);
		}
	}

	/*
	* updateUITread
	*/
	private void updateUITread()
	{
		// The gaze bookkeeping runs on the UI thread because it drives overlayView; the flags it
		// reads are written by the GL thread.
		runOnUiThread(new Runnable()
		{
			public void run()
			{
				// Scans indices 0 to 8 and acts only on the first looked-at one it can count,
				// breaking after it.
				for(int i = 0; i < mLookAtCube.length; i++)
				{
					if(mLookAtCube[i])
					{
						// Slots at or past displayCubeSize are not drawn on this page, so a flag
						// left from an earlier, fuller page is cleared for later ticks.
						if(displayCubeSize < MAX_OBJEXT_ICON)
						{
							if(i >= displayCubeSize && i < MAX_OBJEXT_ICON)
							{
								mLookAtCube[i] = false;
							}
						}
						// counter runs up in steps of 4 per tick, and switching to a new target
						// resets it to -12. The bar and toast appear when it reaches 4, on the
						// fifth tick (about 0.6 s after the first). The action fires at 100, on
						// the 28th tick. Once counter is at 100 this branch is skipped and the
						// flag is cleared, letting the reset below hide the bar.
						if(counter <= (100 - 2))
						{
							if(mLastLookedObjectNum != i)
							{
								mLastLookedObjectNum = i;
								// delay before the progress bar appears
								counter = -12;
							}
							if(counter == 4)
							{
								overlayView.showProgressBar();
								overlayView.show3DToast(displayName[i]);
							}
							counter += 4;
							overlayView.updateProgress(counter);
							if(counter == 100)
							{
								// At full progress the index decides the action. On the album
								// list, slots 0 to 5 open that album and other indices go to
								// changeFolderDisplay. Inside an album every index goes to a
								// loadImageTask, which sorts out videos, paging and the folder
								// button.
								if(!inFolderMode)
								{
									if(i < MAX_OBJEXT_ICON)
									{
										openFolder(i);
									}
									else
									{
										changeFolderDisplay();
									}
								}
								else
								{
									openPictures(i);
								}
								// Clearing the flag and the last index lets the bar be reset. If
								// the gaze stays, drawScreen sets the flag again and counting
								// restarts from -12.
								mLookAtCube[i] = false;
								mLastLookedObjectNum = -1;
							}
							lookAtObject = true;
							break;
						}
						else // procedure done
						{
							mLookAtCube[i] = false;
						}
					}
					// Reached for each index that is not being counted, so lookAtObject ends true
					// only when the loop broke on a counted index.
					lookAtObject = false;
				}

				// When nothing is being counted and the bar is still showing, the progress and
				// toast are reset.
				if((!lookAtObject) && (overlayView != null) && (overlayView.isProgressBarShow()))
				{
					counter = 0;
					mLastLookedObjectNum = -1;
					overlayView.updateProgress(counter);
					overlayView.hideProgressBar();
					overlayView.hide3DToast();
				}
			}
		});
	}

	/*
	* openPictures
	*/
	private void openPictures(int objectNumber)
	{
		// Only starts a loadImageTask; the task picks its action from objectNumber and
		// inFolderMode.
		loadImageTask task = new loadImageTask(objectNumber);
		task.execute();
	}

	/*
	* openFolder
	*/
	private void openFolder(int objectNumber)
	{
		// Identical to openPictures. On the album list the task turns a grid index into opening
		// that album.
		loadImageTask task = new loadImageTask(objectNumber);
		task.execute();
	}

	/*
	* changeFolderDisplay
	*/
	private void changeFolderDisplay()
	{
		// Worked example with 14 albums: from start 0 and size 6, 14 > 6, so the next page loads
		// albums 6 to 11, then 12 to 13. At start 12 and size 2, 14 > 14 fails, and the label
		// becomes "Last Page". Going back needs start plus size above 6, which holds on every page
		// but the first.
		if(mLookAtCube[PAGE_NEXT])
		{
			if(totalAlbums > (displayFolderStartPos + displayFolderSize))
			{
				loadImageTask task = new loadImageTask(PAGE_NEXT);
				task.execute();
			}
			else
			{
				displayName[PAGE_NEXT] = "Last Page";
			}
		}
		else if(mLookAtCube[PAGE_PREVIOUS])
		{
			if((displayFolderStartPos + displayFolderSize) > MAX_OBJEXT_ICON)
			{
				loadImageTask task = new loadImageTask(PAGE_PREVIOUS);
				task.execute();
			}
			else
			{
				displayName[PAGE_PREVIOUS] = "First Page";
			}
		}
	}

	/*
	* cancelTimer
	*/
	private void cancelTimer()
	{
		if(updateTimer != null)
		{
			updateTimer.cancel();
			updateTimer = null;
		}
	}
	/*======================This is deternine is it looked======================*/
	/*===========================This is Async thread ==========================*/
	/**
	* loadGalleryTask
	*/
	class loadGalleryTask extends AsyncTask<Void, Void, Boolean>
	{
		/**
		 * Written by the OnPhoneImagesObtained callback and false by default, so doInBackground
		 * reports failure unless onComplete has succeeded by the time getPhotoAlbums returns.
		 */
		boolean result;
		public loadGalleryTask()
		{
			super();
			// Gaze handling is held off until the scan succeeds.
			iconLoadReady = false;
		}
		@Override
		protected Boolean doInBackground(Void... param)
		{
			scanGallery();
			return result;
		}

		private boolean scanGallery()
		{
			DeviceVideoManager manager = new DeviceVideoManager();
			manager.getPhotoAlbums(VrGalleryActivity.this, new OnPhoneImagesObtained(){
				public void onComplete(ArrayList<PhotoAlbum> albums)
				{
					if(albumsCopy == null)
					{
						albumsCopy = new ArrayList<PhotoAlbum>(albums);
					}

					int count = albums.size();

					Log.i(TAG, "scanGallery size = " + count);

					totalAlbums = count;
					// Shows up to six albums; with 9 albums, six fill the slots here and the rest
					// are reached by paging.
					int maxCount = Math.min(count, MAX_OBJEXT_ICON);
					if(maxCount > 0)
					{
						displayFolderStartPos = 0;
						displayFolderSize = maxCount;
						displayCubeSize = displayFolderSize;

						for(int i = 0; i < maxCount; i++)
						{
							try
							{
								displayName[i] = albums.get(i).getName();
								// Album covers come from ThumbnailUtils.createVideoThumbnail at
								// MINI_KIND, and a bitmap borrowed from the pool stands in when
								// that returns null. extractThumbnail makes the square icon, and
								// the source bitmap goes back to the pool.
								Bitmap bm = ThumbnailUtils.createVideoThumbnail(albums.get(i).getCoverUri(), MediaStore.Images.Thumbnails.MINI_KIND);
								if(bm == null)
								{
									bm = GlideBitmapPool.getBitmap(mImageThumbSize, mImageThumbSize, Bitmap.Config.RGB_565);
								}
								mIconBitmap[i] = ThumbnailUtils.extractThumbnail(bm, mImageThumbSize, mImageThumbSize);
								Canvas canvas = new Canvas(mIconBitmap[i]);
								if(bitmapOverlay == null)
								{
									bitmapOverlay = GlideBitmapFactory.decodeResource(getResources(), R.mipmap.folder);
								}
								// The folder badge fills the top-right 30% corner; with a 200 px
								// thumbnail the rectangle is (140, 0, 200, 60). Integer division
								// happens first, so 95 px gives 9 * 7 = 63 and 9 * 3 = 27.
								canvas.drawBitmap(bitmapOverlay, null, new Rect(mImageThumbSize / 10 * 7, 0, mImageThumbSize, mImageThumbSize / 10 * 3), null);
								GlideBitmapPool.putBitmap(bm);
							}
							catch(Exception e)
							{
								// Any exception aborts the scan with result false, leaving earlier
								// slots filled.
								e.printStackTrace();
								result = false;
								return;
							}
						}
						// Unused slots are labelled "Empty" from the end; with 4 albums, slots 5
						// and 4 are labelled.
						for(int i = 0; i < (MAX_OBJEXT_ICON - maxCount); i++)
						{
							displayName[MAX_OBJEXT_ICON - i - 1] = "Empty";
						}
						result = true;
					}
					else
					{
						// With no albums, displayCubeSize is 0 so no grid screen is drawn, and
						// gaze stays off because result is false.
						displayFolderStartPos = 0;
						displayFolderSize = maxCount;
						displayCubeSize = displayFolderSize;
						result = false;
					}
				}

				public void onError()
				{
					result = false;
				}
			});
			return result;
		}

		@Override
		protected void onPostExecute(Boolean result)
		{
			super.onPostExecute(result);

			// Only success turns on the gaze timer and a texture upload.
			if(result)
			{
				iconLoadReady = true;
				updateTexture = true;
			}
		}
	}

	/**
	* loadImageTask
	*/
	class loadImageTask extends AsyncTask<Void, Void, Boolean>
	{
		int objectNumber;
		public loadImageTask(int objectNumber)
		{
			super();
			// Stops the timer from acting on gaze while icons are being replaced; onPostExecute
			// sets it back whether or not the load succeeded.
			iconLoadReady = false;
			this.objectNumber = objectNumber;
		}

		@Override
		protected Boolean doInBackground(Void... param)
		{
			// Inside an album, a grid index plays that video, 6 and 7 page through its videos, and
			// any other index (the folder button) returns to the album list. On the album list, a
			// grid index opens that album and 6 and 7 page through albums.
			if(inFolderMode)
			{
				if(objectNumber < MAX_OBJEXT_ICON)
				{
					openPicture(objectNumber);
					// Playback starts a new activity and finishes this one, so no texture refresh
					// is requested.
					return false;
				}
				else if(objectNumber == PAGE_NEXT)
				{
					return pageNextPic();
				}
				else if(objectNumber == PAGE_PREVIOUS)
				{
					return pagePrevPic();
				}
				else
				{
					if(objectNumber == FOLDER)
					{
						// Folder mode is left before goToFolder rebuilds the album icons.
						inFolderMode = false;
					}
					return goToFolder();
				}
			}
			else
			{
				if(objectNumber < MAX_OBJEXT_ICON)
				{
					return openFolder(objectNumber);
				}
				else if(objectNumber == PAGE_NEXT)
				{
					return pageNext();
				}
				else if(objectNumber == PAGE_PREVIOUS)
				{
					return pagePrev();
				}
				else
				{
					return false;
				}
			}
		}

		/**
		* openPicture
		*/
		private boolean openPicture(int objectNumber)
		{
			// The video index is the page start plus the slot; for example, slot 2 on the page
			// starting at 6 plays the album's entry at index 8.
			Uri uri = Uri.parse(albumsCopy.get(openFolderPosition).getAlbumPhotos().get(displayPicStartPos + objectNumber).getPhotoUri());
			Intent intent = new Intent(VrGalleryActivity.this, VideoVRViewActivity.class);
			intent.setData(uri);
			intent.putExtra("fromActivity", 101);
			startActivity(intent);

			finish();
			return false;
		}

		/**
		* goToFolder
		*/
		private boolean goToFolder()
		{
			// Rebuilds the first page of albums, whichever page was shown before the album was
			// opened.
			int displayLength = Math.min(totalAlbums, MAX_OBJEXT_ICON);

			if(displayLength > 0)
			{
				try
				{
					for(int i = 0; i < displayLength; i++)
					{
						displayName[i] = albumsCopy.get(i).getName();
						Bitmap bm = ThumbnailUtils.createVideoThumbnail(albumsCopy.get(i).getCoverUri(), MediaStore.Images.Thumbnails.MINI_KIND);
						if(bm == null)
						{
							bm = GlideBitmapPool.getBitmap(mImageThumbSize, mImageThumbSize, Bitmap.Config.RGB_565);
						}
						mIconBitmap[i] = ThumbnailUtils.extractThumbnail(bm, mImageThumbSize, mImageThumbSize);
						Canvas canvas = new Canvas(mIconBitmap[i]);
						if(bitmapOverlay == null)
						{
							bitmapOverlay = GlideBitmapFactory.decodeResource(getResources(), R.mipmap.folder);
						}
						canvas.drawBitmap(bitmapOverlay, null, new Rect(mImageThumbSize / 10 * 7, 0, mImageThumbSize, mImageThumbSize / 10 * 3), null);
						GlideBitmapPool.putBitmap(bm);
					}
					displayFolderStartPos = 0;
					displayFolderSize = displayLength;
					displayCubeSize = displayFolderSize;
					// All gaze flags are cleared so nothing from the album view carries over.
					for(int i = 0; i < mLookAtCube.length; i++)
					{
						mLookAtCube[i] = false;
					}
				}
				catch(Exception e)
				{
					e.printStackTrace();
					return false;
				}

				for(int i = 0; i < (MAX_OBJEXT_ICON - displayLength); i++)
				{
					displayName[MAX_OBJEXT_ICON - i - 1] = "Empty";
				}
				return true;
			}
			else
			{
				return false;
			}
		}

		/*
		* pageNextPic
		*/
		private boolean pageNextPic()
		{
			// Worked example with an album of 10 videos showing 0 to 5 (start 0, size 6): 10 > 6,
			// so 4 remain, and slots 0 to 3 become "Video 7" to "Video 10"; start becomes 6 and
			// size 4. A further request finds 10 <= 10 and only relabels the button "Last Page".
			int count = albumsCopy.get(openFolderPosition).size();

			if(count <= (displayPicStartPos + displayPicSize))
			{
				displayName[PAGE_NEXT] = "Last Page";
				return false;
			}

			int displayLength;
			if((count - displayPicStartPos - displayPicSize) > MAX_OBJEXT_ICON)
			{
				displayLength = MAX_OBJEXT_ICON;
			}
			else
			{
				displayLength = (count - displayPicStartPos - displayPicSize);
			}

			for(int i = 0; i < displayLength; i++)
			{
				try
				{
					displayName[i] = "Video " + (displayPicStartPos + i + displayPicSize + 1);
					Bitmap bm = ThumbnailUtils.createVideoThumbnail(albumsCopy.get(openFolderPosition).getAlbumPhotos().get(displayPicStartPos + i + displayPicSize).getPhotoUri(),
						MediaStore.Images.Thumbnails.MINI_KIND);
					if(bm == null)
					{
						bm = GlideBitmapPool.getBitmap(mImageThumbSize, mImageThumbSize, Bitmap.Config.RGB_565);
					}
					mIconBitmap[i] = ThumbnailUtils.extractThumbnail(bm, mImageThumbSize, mImageThumbSize);
					GlideBitmapPool.putBitmap(bm);
				}
				catch(OutOfMemoryError oume)
				{
					oume.printStackTrace();
					return false;
				}
			}

			// The start moves by a full page of six, since every page before the last is full.
			displayPicStartPos += MAX_OBJEXT_ICON;
			displayPicSize = displayLength;
			displayCubeSize = displayPicSize;

			return true;
		}

		/*
		* pagePrevPic
		*/
		private boolean pagePrevPic()
		{
			// Only the first page has start plus size at most 6. On any other page, the six
			// entries before the current start are reloaded; for example, start 6 brings back
			// entries 0 to 5 as "Video 1" to "Video 6".
			if((displayPicStartPos + displayPicSize) <= MAX_OBJEXT_ICON)
			{
				displayName[PAGE_PREVIOUS] = "First Page";
				return false;
			}
			for(int i = 0; i < MAX_OBJEXT_ICON; i++)
			{
				try
				{
					displayName[i] = "Video " + (displayPicStartPos - MAX_OBJEXT_ICON + i + 1);
					Bitmap bm = ThumbnailUtils.createVideoThumbnail(albumsCopy.get(openFolderPosition).getAlbumPhotos().get(displayPicStartPos - MAX_OBJEXT_ICON + i).getPhotoUri(),
					MediaStore.Images.Thumbnails.MINI_KIND);
					if(bm == null)
					{
						bm = GlideBitmapPool.getBitmap(mImageThumbSize, mImageThumbSize, Bitmap.Config.RGB_565);
					}
					mIconBitmap[i] = ThumbnailUtils.extractThumbnail(bm, mImageThumbSize, mImageThumbSize);
					GlideBitmapPool.putBitmap(bm);
				}
				catch(OutOfMemoryError oume)
				{
					oume.printStackTrace();
					return false;
				}
			}

			displayPicStartPos -= MAX_OBJEXT_ICON;
			displayPicSize = MAX_OBJEXT_ICON;
			displayCubeSize = displayPicSize;

			return true;
		}

		/**
		* openFolder
		*/
		private boolean openFolder(int objectNumber)
		{
			// The album index is the page start plus the slot; for example, slot 1 on the page
			// starting at 6 opens album 7. Up to six of its videos load as "Video 1" onward, and
			// the video window restarts at 0.
			openFolderPosition = displayFolderStartPos + objectNumber;
			int count = albumsCopy.get(openFolderPosition).size();
			if(count > MAX_OBJEXT_ICON)
			{
				count = MAX_OBJEXT_ICON;
			}
			for(int i = 0; i < count; i++)
			{
				try
				{
					displayName[i] = "Video " + (i + 1);
					Log.i(TAG, "uri = " + albumsCopy.get(openFolderPosition).getAlbumPhotos().get(i).getPhotoUri());
					Bitmap bm = ThumbnailUtils.createVideoThumbnail(albumsCopy.get(openFolderPosition).getAlbumPhotos().get(i).getPhotoUri(), MediaStore.Images.Thumbnails.MINI_KIND);
					if(bm == null)
					{
						bm = GlideBitmapPool.getBitmap(mImageThumbSize, mImageThumbSize, Bitmap.Config.RGB_565);
					}
					mIconBitmap[i] = ThumbnailUtils.extractThumbnail(bm, mImageThumbSize, mImageThumbSize);
					GlideBitmapPool.putBitmap(bm);
				}
				catch(OutOfMemoryError oume)
				{
					oume.printStackTrace();
					return false;
				}
			}
			displayPicStartPos = 0;
			displayPicSize = count;
			displayCubeSize = displayPicSize;
			// Set last, after every thumbnail is ready, so an out-of-memory failure leaves the
			// mode unchanged.
			inFolderMode = true;

			return true;
		}

		/**
		* pageNext
		*/
		private boolean pageNext()
		{
			int displayLength;
			try
			{
				// Worked example with 14 albums: from start 0 and size 6, 8 remain, so six load
				// (albums 6 to 11). From start 6 and size 6, 2 remain, so two load (12 and 13).
				// The window start then moves by six.
				if((totalAlbums - displayFolderStartPos - displayFolderSize) > MAX_OBJEXT_ICON)
				{
					displayLength = MAX_OBJEXT_ICON;
				}
				else
				{
					displayLength = (totalAlbums - displayFolderStartPos - displayFolderSize);
				}

				for(int i = 0; i < displayLength; i++)
				{
					displayName[i] = albumsCopy.get(displayFolderStartPos + i + displayFolderSize).getName();
					Bitmap bm = ThumbnailUtils.createVideoThumbnail(albumsCopy.get(displayFolderStartPos + i + displayFolderSize).getCoverUri(), MediaStore.Images.Thumbnails.MINI_KIND);
					if(bm == null)
					{
						bm = GlideBitmapPool.getBitmap(mImageThumbSize, mImageThumbSize, Bitmap.Config.RGB_565);
					}
					mIconBitmap[i] = ThumbnailUtils.extractThumbnail(bm, mImageThumbSize, mImageThumbSize);
					Canvas canvas = new Canvas(mIconBitmap[i]);
					if(bitmapOverlay == null)
					{
						bitmapOverlay = GlideBitmapFactory.decodeResource(getResources(), R.mipmap.folder);
					}
					canvas.drawBitmap(bitmapOverlay, null, new Rect(mImageThumbSize / 10 * 7, 0, mImageThumbSize, mImageThumbSize / 10 * 3), null);
					GlideBitmapPool.putBitmap(bm);
				}
			}
			catch(OutOfMemoryError oume)
			{
				oume.printStackTrace();
				return false;
			}

			displayFolderStartPos += MAX_OBJEXT_ICON;
			displayFolderSize = displayLength;
			displayCubeSize = displayFolderSize;

			return true;
		}

		/**
		* pagePrev
		*/
		private boolean pagePrev()
		{
			// Loads the six albums before the current start and moves the window back a full page.
			for(int i = 0; i < MAX_OBJEXT_ICON; i++)
			{
				try
				{
					displayName[i] = albumsCopy.get(displayFolderStartPos - MAX_OBJEXT_ICON + i).getName();
					Bitmap bm = ThumbnailUtils.createVideoThumbnail(albumsCopy.get(displayFolderStartPos - MAX_OBJEXT_ICON + i).getCoverUri(), MediaStore.Images.Thumbnails.MINI_KIND);
					if(bm == null)
					{
						bm = GlideBitmapPool.getBitmap(mImageThumbSize, mImageThumbSize, Bitmap.Config.RGB_565);
					}
					mIconBitmap[i] = ThumbnailUtils.extractThumbnail(bm, mImageThumbSize, mImageThumbSize);
					Canvas canvas = new Canvas(mIconBitmap[i]);
					if(bitmapOverlay == null)
					{
						bitmapOverlay = GlideBitmapFactory.decodeResource(getResources(), R.mipmap.folder);
					}
					canvas.drawBitmap(bitmapOverlay, null, new Rect(mImageThumbSize / 10 * 7, 0, mImageThumbSize, mImageThumbSize / 10 * 3), null);
					GlideBitmapPool.putBitmap(bm);
				}
				catch(OutOfMemoryError oume)
				{
					oume.printStackTrace();
					return false;
				}
			}
			displayFolderStartPos -= MAX_OBJEXT_ICON;
			displayFolderSize = MAX_OBJEXT_ICON;
			displayCubeSize = displayFolderSize;

			return true;
		}

		@Override
		protected void onPostExecute(Boolean result)
		{
			super.onPostExecute(result);

			// Success brings new textures and restored button labels. iconLoadReady is raised
			// either way, so gaze resumes even after a failed load.
			if(result)
			{
				updateTexture = true;
				displayName[PAGE_NEXT] = "Next Page";
				displayName[PAGE_PREVIOUS] = "Previous Page";
			}
			iconLoadReady = true;
		}
	}
	/*===========================This is Async thread ==========================*/
}
