/*
 * Shows an incoming-call screen over the lock screen that rings and vibrates until the user
 * answers or declines, or until a 20-second timer closes it. onCreate reads a title, a body, a
 * context Bundle and an optional base URL from the launching intent, then shows one of two layouts
 * depending on whether camera permission is denied: a plain one, or one with a live camera preview
 * driven by a SurfaceHolder callback and blinking dots. setActorImageView reads the caller's name
 * and image path from that Bundle and, for the "VIDEO-CALL" type, the room id and access token;
 * DownloadImageTask fetches the image off the main thread. Answering stops the ringer and, for
 * video calls, starts VideoActivity with the token and room id, while declining a video call sends
 * a "video-call-ended-event" intent carrying the room id. mCamera is shared by the surface
 * callbacks, the switch button and the answer button, so each checks it for null before touching
 * it.
 */
package com.zenvanix.androidcommonslibrary;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.c_2;
import android.support.v7.app.d_2;
import android.util.Log;
import android.view.Display;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.List;

public class FullScreenNotificationActivity extends d_2 {
    /**
     * Intent extra keys a launcher must use. NOTI_CONTEXT carries a Bundle and the other three
     * carry Strings.
     */
    public static final String TITLE = "com.twiliowithreact.TITLE";
    public static final String BODY = "com.twiliowithreact.BODY";
    public static final String NOTI_CONTEXT = "com.twiliowithreact.NOTI_CONTEXT";
    public static final String BASE_URL = "com.twiliowithreact.BASE_URL";
    private static final String TAG = "ReactNative";
    /**
     * Request code that onRequestPermissionsResult matches against to recognise the camera and
     * microphone request.
     */
    private static final int CAMERA_MIC_PERMISSION_REQUEST_CODE = 1;
    /**
     * Ringing timeout in milliseconds: 20000 ms is 20 seconds, after which the posted Runnable
     * finishes the activity.
     */
    public static final Integer RINGING_LENGTH = 20000;
    private String title;
    private String body;
    /**
     * Both are set by setActorImageView only when the context type is "VIDEO-CALL", and stay null
     * otherwise; they are forwarded as extras to VideoActivity.
     */
    private String videoAccessToken;
    private String videoRoomId;
    /**
     * Replaced in onCreate when the BASE_URL extra is present; the actor image path is appended to
     * it directly.
     */
    private String baseUrl = "http://dev.example";
    private Vibrator vibrator;
    private Ringtone defaultRingTone;

    /**
     * May be null when the NOTI_CONTEXT extra is absent, which is why every reader checks it
     * before use.
     */
    private Bundle contextBundle;
    private String actorName;
    private String actorImage;
    private TextView animatedDot1;
    private TextView animatedDot2;
    private TextView animatedDot3;
    private TextView animatedDot4;
    /**
     * Both run for 500 ms and reverse on each of 1000 repeats, about 500 seconds in all, which
     * outlasts the 20-second ring.
     */
    private AlphaAnimation fadeIn;
    private AlphaAnimation fadeOut;

    private TextView titleTextView;
    private TextView titleTextViewPre;

    private FloatingActionButton negativeActionFab;
    private FloatingActionButton positiveActionFab;

    /**
     * The "Pre" views are looked up only in the permission-denied branch and the others only in
     * the camera branch, so one set always stays null.
     */
    private FloatingActionButton negativeActionFabPre;
    private FloatingActionButton positiveActionFabPre;

    private ImageView actorImageView;
    private ImageView actorImageViewPre;
    private RelativeLayout ringerViewCamera;
    private RelativeLayout ringerViewPre;

    private SurfaceHolder surfaceHolder;
    private ImageView switchCameraActionFab;
    private Camera mCamera;
    private Camera.Parameters parameters;
    /**
     * Holds the facing constant last passed to Camera.open; the switch button toggles it between
     * front and back.
     */
    private int currentCameraId;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // Window features and flags are applied before setContentView, because a title feature
        // cannot be requested once content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Lets the screen appear over the keyguard, wake the display and keep it on while ringing.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_screen_notification);

        ringerViewPre = findViewById(R.id.ringerScreenViewPre);
        ringerViewCamera = findViewById(R.id.ringerScreenView);
        
        vibrator = (Vibrator) this.getSystemService(Context.VIBRATOR_SERVICE);
        // Pattern: no delay, 1000 ms on, 1000 ms off. With repeat index 0 passed below, it loops
        // from the start until cancel() is called.
        long[] pattern = {0, 1000, 1000};

        Uri defaultRingtoneUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
        defaultRingTone= RingtoneManager.getRingtone(getApplicationContext(), defaultRingtoneUri);

        Intent notiIntent = getIntent();
        title = notiIntent.getStringExtra(TITLE);
        body = notiIntent.getStringExtra(BODY);
        contextBundle = notiIntent.getBundleExtra(NOTI_CONTEXT);
        // When BASE_URL is absent the field's initial value stays.
        if (notiIntent.getStringExtra(BASE_URL) != null) {
            baseUrl = notiIntent.getStringExtra(BASE_URL);
        }

        //start ringing and vibrating
        vibrator.vibrate(pattern, 0);
        defaultRingTone.play();

        // Finishes the activity after RINGING_LENGTH whatever the user has done, so an unanswered
        // call closes itself after 20 seconds.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Log.i(TAG,"This'll run "+ RINGING_LENGTH +" milliseconds later and close this activity");
                finish(); // this is only for encapsulating class
            }
        }, RINGING_LENGTH);

        // show full screen activity without camera permission
        if (android.support.v4.content.a_2.b(getApplicationContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED) {
            // Branch taken when camera permission is denied: only the plain layout is shown, and
            // no preview or dot animation is set up.
            Toast.makeText(getApplicationContext(), "Camera permission denied", Toast.LENGTH_LONG).show();
            ringerViewPre.setVisibility(View.VISIBLE);
            ringerViewCamera.setVisibility(View.INVISIBLE);
            titleTextViewPre = findViewById(R.id.title_text_view_pre);
            actorImageViewPre = findViewById(R.id.actor_image_image_view_pre);

            negativeActionFabPre = findViewById(R.id.negative_action_fab_pre);
            negativeActionFabPre.setOnClickListener(negativeActionClickListener());
            positiveActionFabPre = findViewById(R.id.positive_action_fab_pre);
            positiveActionFabPre.setOnClickListener(positiveActionClickListener());
            titleTextViewPre.setText( title );
            // Besides loading the image, this also stores videoRoomId and videoAccessToken, so it
            // runs in both branches before either button can be pressed.
            setActorImageView(actorImageViewPre);
        }
        // show full screen activity with camera permission
        else {
            ringerViewPre.setVisibility(View.INVISIBLE);
            ringerViewCamera.setVisibility(View.VISIBLE);
            titleTextView = findViewById(R.id.title_text_view);
            actorImageView = findViewById(R.id.actor_image_image_view);

            negativeActionFab = findViewById(R.id.negative_action_fab);
            negativeActionFab.setOnClickListener(negativeActionClickListener());
            positiveActionFab = findViewById(R.id.positive_action_fab);
            positiveActionFab.setOnClickListener(positiveActionClickListener());
            switchCameraActionFab = findViewById(R.id.switch_camera_action_fab2);
            switchCameraActionFab.setOnClickListener(switchCameraClickListener());

            titleTextView.setText( title );
            setActorImageView(actorImageView);

            SurfaceView surfaceView = findViewById(R.id.surfaceView);
            // Places the preview surface above the window's other surfaces, and the transparent
            // format lets the overlaid views show through.
            surfaceView.setZOrderMediaOverlay(true);
            surfaceHolder = surfaceView.getHolder();
            surfaceHolder.setFormat(PixelFormat.TRANSPARENT);

            //ringing dots
            fadeIn = new AlphaAnimation(0.0f , 1.0f ) ;
            fadeIn.setDuration(500);
            fadeIn.setRepeatCount(1000);
            fadeIn.setRepeatMode(Animation.REVERSE);

            fadeOut = new AlphaAnimation(1.0f , 0.0f) ;
            fadeOut.setDuration(500);
            fadeOut.setRepeatCount(1000);
            fadeOut.setRepeatMode(Animation.REVERSE);

            animatedDot1 = findViewById(R.id.ringingTextDot1);
            animatedDot2 = findViewById(R.id.ringingTextDot2);
            animatedDot3 = findViewById(R.id.ringingTextDot3);
            animatedDot4 = findViewById(R.id.ringingTextDot4);

            // Dots 1 and 4 fade in while dots 2 and 3 fade out, so neighbouring dots blink out of
            // step.
            animatedDot1.startAnimation(fadeIn);
            animatedDot4.startAnimation(fadeIn);
            animatedDot2.startAnimation(fadeOut);
            animatedDot3.startAnimation(fadeOut);

            //check for permission
            if (!checkPermissionForCameraAndMicrophone()) {
                // The microphone may still be missing here. When a request completes with both
                // granted, onRequestPermissionsResult acts as an answer: it stops ringing,
                // finishes, and starts VideoActivity for video calls.
                requestPermissionForCameraAndMicrophone();
            }

            // The surface calls surfaceCreated first, then surfaceChanged once its size is known,
            // and finally surfaceDestroyed.
            surfaceHolder.addCallback(new SurfaceHolder.Callback() {
                @Override
                public void surfaceDestroyed(SurfaceHolder holder) {
                    // mCamera may already be null if surfaceCreated failed or the answer button
                    // released it.
                    if(mCamera != null) {
                        mCamera.stopPreview();
                        mCamera.release();
                        mCamera = null;
                    }
                }

                @Override
                public void surfaceCreated(SurfaceHolder holder) {
                    // The Surface has been created, acquire the camera and tell it where
                    // to draw.
                    if (Camera.getNumberOfCameras() >= 2) {
                        //if you want to open front facing camera use this line
                        mCamera = Camera.open(Camera.CameraInfo.CAMERA_FACING_FRONT);
                        currentCameraId = Camera.CameraInfo.CAMERA_FACING_FRONT;
                    } else {
                        mCamera = Camera.open(Camera.CameraInfo.CAMERA_FACING_BACK);
                        currentCameraId = Camera.CameraInfo.CAMERA_FACING_BACK;
                    }
                    // On failure the camera is released and cleared, so surfaceChanged and
                    // surfaceDestroyed skip it.
                    try {
                        mCamera.setPreviewDisplay(holder);
                    } catch (IOException exception) {
                        mCamera.release();
                        mCamera = null;
                    }
                }

                @SuppressLint("NewApi")
                @Override
                public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                    // Now that the size is known, set up the camera parameters and begin
                    // the preview.
                    if (mCamera == null) {
                        return;
                    }
                    // Parameters are kept in the field so the preview size chosen here is applied
                    // together with setParameters below.
                    parameters = mCamera.getParameters();
                    WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
                    Display display = windowManager.getDefaultDisplay();

                    Camera.Size size = getBestPreviewSize(parameters);
                    parameters.setPreviewSize(size.width, size.height);

                    // Natural portrait rotation needs a 90-degree turn and ROTATION_270 a
                    // 180-degree one; the other rotations keep the camera's default orientation.
                    if (display.getRotation() == Surface.ROTATION_0 ) {
                        mCamera.setDisplayOrientation(90);
                    }
                    if (display.getRotation() == Surface.ROTATION_270) {
                        mCamera.setDisplayOrientation(180);
                    }
                    // Parameters must be applied before startPreview so the preview starts at the
                    // chosen size.
                    mCamera.setParameters(parameters);
                    mCamera.startPreview();
                }
            });
        }
    }

    /**
     * Scans the supported sizes for the largest width times height and keeps the earlier size on
     * ties. For 640x480 (307200), 1280x720 (921600) and 1920x1080 (2073600) it returns 1920x1080.
     * It reads index 0 first, so it expects at least one supported size.
     */
    private Camera.Size getBestPreviewSize(Camera.Parameters parameters) {
        List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
        Camera.Size bestSize = sizes.get(0);
        int largestArea = bestSize.width * bestSize.height;
        for (int i = 1; i < sizes.size(); i++) {
            int area = sizes.get(i).width * sizes.get(i).height;
            if (area > largestArea) {
                bestSize = sizes.get(i);
                largestArea = area;
            }
        }
        return bestSize;
    }

    /**
     * The ImageView argument is used only as the download target; the method's other effect is to
     * fill actorName, actorImage, videoRoomId and videoAccessToken from contextBundle.
     */
    private void setActorImageView(ImageView actorImageView) {
        if(contextBundle == null ) {
            Log.d(TAG, "the context has not been passed to notification !!");
        }

        else {
            // The actor details sit in a nested Bundle under "actor", checked for both presence
            // and null.
            if (contextBundle.containsKey("actor") && contextBundle.getBundle("actor") != null) {

                Bundle actorBundle = contextBundle.getBundle("actor");
                if (actorBundle.containsKey("name") && actorBundle.getString("name") != null ) {
                    actorName = actorBundle.getString("name");
                    Log.d(TAG, "******* the actor name->" + actorName);
                } else {
                    Log.d(TAG, "the actor.name has not been passed to context");
                }
                // An empty string is skipped like a missing one. Otherwise the path is appended to
                // baseUrl with no separator added, so "/img/a.png" becomes baseUrl + "/img/a.png".
                if (actorBundle.containsKey("image") && actorBundle.getString("image") != null && !actorBundle.getString("image").equals("")) {
                    Log.d(TAG, baseUrl);
                    actorImage = baseUrl + actorBundle.getString("image");
                    // The download runs in the background and the bitmap is set on the view later,
                    // so this method returns before the image appears.
                    new DownloadImageTask(actorImageView).execute(actorImage);
                    Log.d(TAG, "******* the actor image ->" + actorImage);
                } else {
                    Log.d(TAG, "the actor.image has not been passed to context");
                }
            }
            // The type must equal "VIDEO-CALL" exactly, case included; any other value leaves the
            // video fields null.
            if (contextBundle.containsKey("type") && contextBundle.getString("type") != null && contextBundle.getString("type").equals("VIDEO-CALL")) {
                if(contextBundle.containsKey("videoRoomId") && contextBundle.getString("videoRoomId") != null) {
                    videoRoomId = contextBundle.getString("videoRoomId");
                    Log.d(TAG, "******* the videoRoomId for video->" + videoRoomId);

                } else {
                    Log.d(TAG, "videoRoomId has not been provided in the context");
                }
                // "userVideoAccessToken" takes precedence, and "videoAccessToken" is read only
                // when the first key is missing or null.
                if(contextBundle.containsKey("userVideoAccessToken") && contextBundle.getString("userVideoAccessToken") != null) {
                    videoAccessToken = contextBundle.getString("userVideoAccessToken");
                    Log.d(TAG, "******* the videoAccessToken for video has been provided");
                } else if(contextBundle.containsKey("videoAccessToken") && contextBundle.getString("videoAccessToken") != null) {
                    videoAccessToken = contextBundle.getString("videoAccessToken");
                    Log.d(TAG, "******* the videoAccessToken for video has been provided");
                }
                else {
                    Log.d(TAG, "userVideoAccessToken || videoAccessToken has not been provided in the context");
                }
            }
        }
    }

    /**
     * Both camera and microphone must be granted; if either result is not PERMISSION_GRANTED the
     * answer is false.
     */
    private boolean checkPermissionForCameraAndMicrophone() {
        int resultCamera = android.support.v4.content.d_2.a(this, Manifest.permission.CAMERA);
        int resultMic = android.support.v4.content.d_2.a(this, Manifest.permission.RECORD_AUDIO );
        if (resultCamera == PackageManager.PERMISSION_GRANTED && resultMic == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }

    private void requestPermissionForCameraAndMicrophone() {
        // When the first call returns true for either permission, only a toast is shown and no
        // request is made; otherwise both permissions are requested together under
        // CAMERA_MIC_PERMISSION_REQUEST_CODE.
        if (android.support.v4.app.a_2.a(this,
                Manifest.permission.CAMERA) ||
                android.support.v4.app.a_2.a(this,
                        Manifest.permission.RECORD_AUDIO)) {
            Toast.makeText(this,
                    R.string.permissions_needed,
                    Toast.LENGTH_LONG).show();

        } else {
            android.support.v4.app.a_2.a(this, new String[]{
                            Manifest.permission.CAMERA,
                            Manifest.permission.RECORD_AUDIO
                    },
                    CAMERA_MIC_PERMISSION_REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        // The permissions are checked again directly instead of reading grantResults, so the
        // answer path runs only when both are now granted.
        if (requestCode == CAMERA_MIC_PERMISSION_REQUEST_CODE) {
            if (checkPermissionForCameraAndMicrophone()) {

                //stop the vibration
                vibrator.cancel();
                defaultRingTone.stop();
                finish();

                if(contextBundle != null && contextBundle.containsKey("type") && contextBundle.getString("type") != null && contextBundle.getString("type").equals("VIDEO-CALL")) {
                    // Same extras and flags as the answer button, so VideoActivity gets the token,
                    // the room id and a marker saying which screen launched it.
                    Intent vintent = new Intent(getApplicationContext(), VideoActivity.class);
                    vintent.putExtra("com.twiliowithreact.ACCESS_TOKEN", videoAccessToken);
                    vintent.putExtra("com.twiliowithreact.ROOM_ID", videoRoomId);
                    vintent.putExtra("fromNotificationActivity", "fromNotificationActivity");
                    // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from the
                    // application context rather than from an activity.
                    vintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    getApplicationContext().startActivity(vintent);
                }

            } else {
                Toast.makeText(this,
                        R.string.permissions_needed,
                        Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void finish() {
        // From API 21 the task is also removed from recents; the timer, both buttons and the
        // permission result all close the screen through this override.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            super.finishAndRemoveTask();
        } else {
            super.finish();
        }
    }

    /**
     * The ringtone is set to null after stopping, so a later call, such as the one in onDestroy
     * after a button press, skips it. A ringtone that is not playing is left as it is.
     */
    protected void cancelVibrationAndRing() {
        if ( vibrator.hasVibrator() ) {
            vibrator.cancel();
        }
        if ( defaultRingTone != null && defaultRingTone.isPlaying()) {
            defaultRingTone.stop();
            defaultRingTone = null;
        }
    }

    /**
     * Decline: stops the ringer and closes the screen; for video calls it also hands
     * broadcastManager an intent with action "video-call-ended-event" carrying the room id.
     */
    private View.OnClickListener negativeActionClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelVibrationAndRing();
                finish();
                if(contextBundle != null && contextBundle.containsKey("type") && contextBundle.getString("type") != null && contextBundle.getString("type").equals("VIDEO-CALL")) {
                    c_2 broadcastManager = c_2.a(FullScreenNotificationActivity.this.getApplicationContext());
                    Intent intent = new Intent("video-call-ended-event");
                    intent.putExtra("video-room-id", videoRoomId);
                    broadcastManager.a(intent);
                }
            }
        };
    }

    /**
     * Answer: releases the camera first so it is free before VideoActivity starts, then stops the
     * ringer and closes the screen; the video activity is started only for the "VIDEO-CALL" type.
     */
    private View.OnClickListener positiveActionClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mCamera != null) {
                    mCamera.stopPreview();
                    mCamera.release();
                    mCamera = null;
                }
                cancelVibrationAndRing();
                finish();
                if(contextBundle != null && contextBundle.containsKey("type") && contextBundle.getString("type") != null && contextBundle.getString("type").equals("VIDEO-CALL")) {
                    Intent vintent = new Intent(getApplicationContext(), VideoActivity.class);
                    vintent.putExtra("com.twiliowithreact.ACCESS_TOKEN", videoAccessToken);
                    vintent.putExtra("com.twiliowithreact.ROOM_ID", videoRoomId);
                    vintent.putExtra("fromNotificationActivity", "fromNotificationActivity");
                    vintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    getApplicationContext().startActivity(vintent);
                }
            }
        };
    }

    @Override
    protected void onDestroy() {
        Log.d(TAG, "the full screen activity has been destroyed");
        // Repeats the ringer cleanup so a screen closed by the timer or by the system also goes
        // quiet.
        cancelVibrationAndRing();
        super.onDestroy();
    }

    /**
     * Switches between the back and front cameras by releasing the current one, opening the other,
     * reapplying orientation, and restarting the preview on the existing surfaceHolder.
     */
    private View.OnClickListener switchCameraClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCamera != null) {
                    // No null reset is needed here because mCamera is reassigned right after the
                    // toggle.
                    mCamera.release();
                }
                if (currentCameraId == Camera.CameraInfo.CAMERA_FACING_BACK) {
                    currentCameraId = Camera.CameraInfo.CAMERA_FACING_FRONT;
                } else {
                    currentCameraId = Camera.CameraInfo.CAMERA_FACING_BACK;
                }

                mCamera = Camera.open(currentCameraId);

                parameters = mCamera.getParameters();
                WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
                Display display = windowManager.getDefaultDisplay();

                if (display.getRotation() == Surface.ROTATION_0) {
                    mCamera.setDisplayOrientation(90);
                }
                if (display.getRotation() == Surface.ROTATION_270) {
                    mCamera.setDisplayOrientation(180);
                }

                mCamera.setParameters(parameters);

                // If attaching the surface fails, the new camera is released and cleared, and the
                // method returns without starting the preview.
                try {
                    mCamera.setPreviewDisplay(surfaceHolder);
                } catch (IOException exception) {
                    mCamera.release();
                    mCamera = null;
                    return;
                }
                mCamera.startPreview();
            }
        };
    }

    /**
     * Static, so it holds only the target ImageView and no reference to the activity; it is
     * created with that view and executed with one URL.
     */
    public static final class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {
        ImageView bmImage;

        public DownloadImageTask(ImageView bmImage) {
            this.bmImage = bmImage;
        }

        @Override
        protected Bitmap doInBackground(String... urls) {
            Bitmap bitmap = null;
            try {
                InputStream in = new URL(urls[0]).openStream();
                bitmap = BitmapFactory.decodeStream(in);
                in.close();
            } catch (Exception e) {
                Log.e("Error", e.getMessage());
                e.printStackTrace();
            }
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            bmImage.setImageBitmap(result);
        }
    }
}
