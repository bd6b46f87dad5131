/*
 * Robolectric tests that drive the full-screen incoming-call screen the way a host app would. Each
 * test builds the screen from Host.videoCall(), sometimes after editing its extras, and then
 * checks the window, the views, the camera shadows, the vibrator, the ringtone player, the local
 * broadcasts and the started activities. setUp grants camera and microphone and registers a back
 * camera (id 0) and a front camera (id 1). It also collects "video-call-ended-event" broadcasts.
 * Some tests start a loopback image server or set the static flag in ShadowSurfaceLosingCamera,
 * and tearDown undoes both. Starting the screen never idles the main looper, so tests idle it
 * themselves before they check anything that is posted to it.
 */
package com.zenvanix.androidcommonslibrary;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Looper;
import android.os.Vibrator;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVibrator;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.Util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = FullScreenNotificationActivityTest.ShadowSurfaceLosingCamera.class)
public class FullScreenNotificationActivityTest {
    /**
     * The order matters: tests compare it element by element with the permissions that the screen
     * requests.
     */
    private static final String[] CAMERA_AND_MIC = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};

    private final Application application = RuntimeEnvironment.getApplication();
    /**
     * The receiver adds to this list only when the main looper runs the queued broadcast, so tests
     * idle the looper before they read it.
     */
    private final List<Intent> broadcasts = new ArrayList<>();
    /**
     * This is non-null only in tests that call startImageServer, and tearDown stops it.
     */
    private HttpServer server;
    /** The paths that the image server was asked for, from its own thread. */
    private final List<String> fetched = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() {
        // This resets Host.ringtonePlayer and captures the next MediaPlayer, so isRinging reflects
        // only the screen made in this test.
        Host.prepareDevice();
        shadowOf(application).grantPermissions(CAMERA_AND_MIC);
        // The ids are chosen to equal the facing constants (back is 0, front is 1), so
        // ShadowCamera.getLastOpenedCameraId() can be compared with CAMERA_FACING_FRONT or
        // CAMERA_FACING_BACK.
        ShadowCamera.addCameraInfo(0, cameraInfo(Camera.CameraInfo.CAMERA_FACING_BACK));
        ShadowCamera.addCameraInfo(1, cameraInfo(Camera.CameraInfo.CAMERA_FACING_FRONT));
        LocalBroadcastManager.getInstance(application).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts.add(intent);
            }
        }, new IntentFilter("video-call-ended-event"));
    }

    /** Robolectric's camera, failing to attach to the preview surface while {@code failing} is set. */
    @Implements(Camera.class)
    public static class ShadowSurfaceLosingCamera extends ShadowCamera {
        /**
         * It is static because Robolectric creates the shadow instances itself. A test sets it
         * just before the step that must fail.
         */
        static boolean failing;

        @Implementation
        @Override
        protected void setPreviewDisplay(SurfaceHolder holder) {
            if (failing) {
                // sneakyThrow throws the checked IOException without the method declaring it, so
                // the screen sees the same failure that a lost surface gives on a device.
                throw Util.sneakyThrow(new IOException("The preview surface is gone"));
            }
            // When the flag is clear, the normal shadow records the holder, and
            // getPreviewDisplay() later returns it.
            super.setPreviewDisplay(holder);
        }
    }

    @After
    public void tearDown() {
        // Clearing the flag keeps a failing camera from leaking into the next test.
        ShadowSurfaceLosingCamera.failing = false;
        if (server != null) {
            // A delay of 0 stops the server at once, which frees its port and its handler thread.
            server.stop(0);
        }
    }

    /**
     * Only facing is set. The other fields keep their defaults.
     */
    private static Camera.CameraInfo cameraInfo(int facing) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = facing;
        return info;
    }

    private static ActivityController<FullScreenNotificationActivity> build(Intent intent) {
        return Robolectric.buildActivity(FullScreenNotificationActivity.class, intent).create().start().resume();
    }

    /**
     * Starts the screen as a host app does. With the camera the ringing dots' animation frames
     * move Robolectric's clock past the 20 s timeout whenever the main looper idles, so the
     * screen is not made visible, which idles it.
     */
    private static FullScreenNotificationActivity start(Intent intent) {
        return build(intent).get();
    }

    private static Bundle context(Intent intent) {
        return intent.getBundleExtra(FullScreenNotificationActivity.NOTI_CONTEXT);
    }

    /**
     * The vibrator comes from the application, so it is the same service that the screen uses.
     */
    private static ShadowVibrator vibrator() {
        return shadowOf((Vibrator) RuntimeEnvironment.getApplication().getSystemService(Context.VIBRATOR_SERVICE));
    }

    /**
     * These are the three effects checked on each path that closes the screen: the activity is
     * finishing, the ringtone player is not in STARTED, and the vibration is cancelled.
     */
    private static void assertClosedAndSilent(FullScreenNotificationActivity activity) {
        assertTrue(activity.isFinishing());
        assertFalse(Host.isRinging());
        assertTrue(vibrator().isCancelled());
    }

    private static void click(FullScreenNotificationActivity activity, int id) {
        // performClick runs the view's click listener at once, on this thread.
        activity.findViewById(id).performClick();
    }

    private static SurfaceHolder holder(FullScreenNotificationActivity activity) {
        return ((SurfaceView) activity.findViewById(R.id.surfaceView)).getHolder();
    }

    private static SurfaceHolder.Callback surfaceCallback(FullScreenNotificationActivity activity) {
        // This takes the first registered callback and assumes it is the screen's. Under
        // Robolectric the SurfaceView's holder is a FakeSurfaceHolder that keeps its callbacks.
        return ((ShadowSurfaceView.FakeSurfaceHolder) holder(activity)).getCallbacks().iterator().next();
    }

    private static Camera camera(FullScreenNotificationActivity activity) {
        // The private field is read by reflection. Tests expect it to be null after the camera
        // fails to attach to the surface.
        return ReflectionHelpers.getField(activity, "mCamera");
    }

    /** The SurfaceView's surface appears and takes its size, as on a device. */
    private static Camera showSurface(FullScreenNotificationActivity activity) {
        surfaceCallback(activity).surfaceCreated(holder(activity));
        // A 1080 by 1920 portrait surface, delivered after surfaceCreated, in the same order as on
        // a device.
        surfaceCallback(activity).surfaceChanged(holder(activity), PixelFormat.TRANSPARENT, 1080, 1920);
        return camera(activity);
    }

    private static float startAlpha(FullScreenNotificationActivity activity, int dot) {
        Transformation transformation = new Transformation();
        // The clock has not advanced since start, so this samples each dot's animation at its
        // first frame.
        activity.findViewById(dot).getAnimation().getTransformation(AnimationUtils.currentAnimationTimeMillis(), transformation);
        return transformation.getAlpha();
    }

    private static Intent startedVideoActivity() {
        // This takes the oldest started activity from the shadow's queue, and the assertion checks
        // that it is the video screen.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), started.getComponent().getClassName());
        return started;
    }

    /** Serves a small PNG at /ada.png on 127.0.0.1 and answers 404 elsewhere; returns its base URL. */
    private String startImageServer() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // The bitmap is 3 by 2 pixels. The test later checks the width of 3 to show that the
        // served PNG was decoded and displayed.
        Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // Port 0 lets the system pick a free port, which the return value reads back.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The handler runs on the server's thread. That is why fetched is a copy-on-write list.
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            fetched.add(path);
            boolean found = path.equals("/ada.png");
            // A length of -1 means an empty body for the 404. A found image sends exactly
            // png.size() bytes.
            exchange.sendResponseHeaders(found ? 200 : 404, found ? png.size() : -1);
            // Closing the response body ends the exchange, so the client's read completes.
            try (OutputStream body = exchange.getResponseBody()) {
                if (found) {
                    png.writeTo(body);
                }
            }
        });
        server.start();
        // The fetch runs in onCreate, and its result reaches the view when the main looper idles.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // There is no trailing slash. Image paths in these tests begin with "/", and the server
        // sees them exactly, for example "/ada.png".
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @Test
    public void ringsFullScreenOverTheLockScreen() {
        FullScreenNotificationActivity activity = start(Host.videoCall());

        Window window = activity.getWindow();
        int wanted = WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        // Masking with the wanted flags lets the window carry other flags as well.
        assertEquals(wanted, window.getAttributes().flags & wanted);
        assertTrue(window.hasFeature(Window.FEATURE_NO_TITLE));
        assertTrue(Host.isRinging());
        // The pattern waits 0 ms, vibrates 1000 ms, then pauses 1000 ms. A repeat index of 0 loops
        // the whole pattern until it is cancelled.
        assertArrayEquals(new long[] {0, 1000, 1000}, vibrator().getPattern());
        assertEquals(0, vibrator().getRepeat());
    }

    @Test
    public void showsTheCallerAndFetchesTheirImage() throws Exception {
        Intent intent = Host.videoCall();
        // This replaces Host's default base URL with the live server's URL.
        intent.putExtra(FullScreenNotificationActivity.BASE_URL, startImageServer());
        context(intent).getBundle("actor").putString("image", "/ada.png");

        FullScreenNotificationActivity activity = start(intent);
        // Idling delivers the fetched image to the ImageView.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Ada is calling", ((TextView) activity.findViewById(R.id.title_text_view)).getText().toString());
        assertEquals(List.of("/ada.png"), fetched);
        BitmapDrawable image = (BitmapDrawable) ((ImageView) activity.findViewById(R.id.actor_image_image_view)).getDrawable();
        // A width of 3 matches the server's bitmap, not a placeholder.
        assertEquals(3, image.getBitmap().getWidth());
    }

    @Test
    public void fetchesNoImageWithoutAPathAndClearsTheImageWhenTheFetchFails() throws Exception {
        String baseUrl = startImageServer();
        Intent noImage = Host.videoCall().putExtra(FullScreenNotificationActivity.BASE_URL, baseUrl);
        // With an empty path the screen makes no request, which the empty fetched list confirms
        // after idling.
        context(noImage).getBundle("actor").putString("image", "");
        start(noImage);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(), fetched);

        Intent missing = Host.videoCall().putExtra(FullScreenNotificationActivity.BASE_URL, baseUrl);
        context(missing).getBundle("actor").putString("image", "/missing.png");
        FullScreenNotificationActivity activity = start(missing);
        ImageView image = activity.findViewById(R.id.actor_image_image_view);
        // A 1x1 bitmap is set first, so that a cleared image can be told apart from one that was
        // never set.
        image.setImageBitmap(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("/missing.png"), fetched);
        // After the 404 the view still holds a BitmapDrawable, but its bitmap is null.
        assertNull(((BitmapDrawable) image.getDrawable()).getBitmap());
    }

    @Test
    public void withoutCameraPermissionShowsThePlainLayout() {
        // Only the camera is denied, so the microphone stays granted from setUp.
        shadowOf(application).denyPermissions(Manifest.permission.CAMERA);
        FullScreenNotificationActivity activity = start(Host.videoCall());

        assertEquals(View.VISIBLE, activity.findViewById(R.id.ringerScreenViewPre).getVisibility());
        // The camera layout stays in the hierarchy, but it is INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.ringerScreenView).getVisibility());
        assertTrue(ShadowToast.showedToast("Camera permission denied"));
        assertEquals("Ada is calling", ((TextView) activity.findViewById(R.id.title_text_view_pre)).getText().toString());
        // In the plain layout, decline goes through the "_pre" button, not through
        // negative_action_fab.
        click(activity, R.id.negative_action_fab_pre);
        assertClosedAndSilent(activity);
    }

    @Test
    public void withCameraPermissionPreviewsTheFrontCameraBehindRingingDots() {
        FullScreenNotificationActivity activity = start(Host.videoCall());

        assertEquals(View.INVISIBLE, activity.findViewById(R.id.ringerScreenViewPre).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ringerScreenView).getVisibility());
        float[] startAlphas = {startAlpha(activity, R.id.ringingTextDot1), startAlpha(activity, R.id.ringingTextDot2),
                startAlpha(activity, R.id.ringingTextDot3), startAlpha(activity, R.id.ringingTextDot4)};
        // The four dots start at alphas 0, 1, 1, 0, so the two inner dots begin lit.
        assertArrayEquals(new float[] {0f, 1f, 1f, 0f}, startAlphas, 0f);

        surfaceCallback(activity).surfaceCreated(holder(activity));
        Camera camera = camera(activity);
        // Id 1 is the front camera registered in setUp.
        assertEquals(Camera.CameraInfo.CAMERA_FACING_FRONT, ShadowCamera.getLastOpenedCameraId());
        assertSame(holder(activity), shadowOf(camera).getPreviewDisplay());
        Camera.Parameters parameters = camera.getParameters();
        // Preview sizes are added after the camera opens but before surfaceChanged, which is when
        // the size is chosen.
        shadowOf(parameters).initSupportedPreviewSizes();
        shadowOf(parameters).addSupportedPreviewSize(1280, 720);
        shadowOf(parameters).addSupportedPreviewSize(1920, 1080);
        shadowOf(parameters).addSupportedPreviewSize(640, 480);
        surfaceCallback(activity).surfaceChanged(holder(activity), PixelFormat.TRANSPARENT, 1080, 1920);
        // Of 1280x720, 1920x1080 and 640x480, the 1080x1920 portrait surface gets 1920x1080.
        assertEquals(1920, camera.getParameters().getPreviewSize().width);
        assertEquals(1080, camera.getParameters().getPreviewSize().height);
        // At the default display rotation, the front camera is turned by 90 degrees.
        assertEquals(90, shadowOf(camera).getDisplayOrientation());
        assertTrue(shadowOf(camera).isPreviewing());

        surfaceCallback(activity).surfaceDestroyed(holder(activity));
        // Destroying the surface releases the camera.
        assertTrue(shadowOf(camera).isReleased());

        ShadowSurfaceLosingCamera.failing = true;
        // Once attaching fails, the camera field is left null.
        assertNull(showSurface(activity));
    }

    @Test
    public void opensTheBackCameraWhenThereIsOneAndTurnsItForTheRotation() {
        // Only a back camera exists here, and the display is rotated 270 degrees. The expected
        // orientation then becomes 180 instead of the 90 seen elsewhere.
        ShadowCamera.clearCameraInfo();
        ShadowCamera.addCameraInfo(0, cameraInfo(Camera.CameraInfo.CAMERA_FACING_BACK));
        shadowOf(ShadowDisplay.getDefaultDisplay()).setRotation(Surface.ROTATION_270);

        Camera camera = showSurface(start(Host.videoCall()));

        assertEquals(Camera.CameraInfo.CAMERA_FACING_BACK, ShadowCamera.getLastOpenedCameraId());
        assertEquals(180, shadowOf(camera).getDisplayOrientation());
    }

    @Test
    public void asksForCameraAndMicrophoneUnlessARationaleIsDue() {
        shadowOf(application).denyPermissions(Manifest.permission.RECORD_AUDIO);
        // With the microphone denied, the screen requests both permissions with request code 1.
        ShadowActivity.PermissionsRequest request = shadowOf(start(Host.videoCall())).getLastRequestedPermission();
        assertEquals(1, request.requestCode);
        assertArrayEquals(CAMERA_AND_MIC, request.requestedPermissions);

        // Once a rationale is due for the microphone, the screen shows the permissions_needed
        // toast instead of requesting again.
        shadowOf(application.getPackageManager())
                .setShouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO, true);
        assertNull(shadowOf(start(Host.videoCall())).getLastRequestedPermission());
        assertEquals(application.getString(R.string.permissions_needed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void answeringThePermissionsToastsUntilBothAreGrantedThenAcceptsTheCall() {
        shadowOf(application).denyPermissions(Manifest.permission.RECORD_AUDIO);
        FullScreenNotificationActivity activity = start(Host.videoCall());

        activity.onRequestPermissionsResult(1, CAMERA_AND_MIC,
                new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        // A result in which the microphone is denied leaves the screen open.
        assertFalse(activity.isFinishing());
        assertEquals(application.getString(R.string.permissions_needed), ShadowToast.getTextOfLatestToast());

        // The application's permission state is updated to match the result array that is reported
        // next.
        shadowOf(application).grantPermissions(Manifest.permission.RECORD_AUDIO);
        activity.onRequestPermissionsResult(1, CAMERA_AND_MIC,
                new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertClosedAndSilent(activity);
        // With no userVideoAccessToken in the context, the access token comes from
        // videoAccessToken ("token-42"). Compare the accept test below.
        Intent started = startedVideoActivity();
        assertEquals("room-42", started.getStringExtra("com.twiliowithreact.ROOM_ID"));
        assertEquals("token-42", started.getStringExtra("com.twiliowithreact.ACCESS_TOKEN"));
    }

    @Test
    public void declineStopsRingingClosesAndTellsTheApp() {
        FullScreenNotificationActivity activity = start(Host.videoCall());

        click(activity, R.id.negative_action_fab);
        assertClosedAndSilent(activity);
        // The decline broadcast is queued on the main looper, so it is counted only after idling.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, broadcasts.size());
        // The room id is taken from the context's videoRoomId.
        assertEquals("room-42", broadcasts.get(0).getStringExtra("video-room-id"));
    }

    @Test
    public void acceptReleasesTheCameraAndOpensTheVideoCall() {
        Intent intent = Host.videoCall();
        // When userVideoAccessToken is present, its value ("user-token") is sent instead of
        // videoAccessToken.
        context(intent).putString("userVideoAccessToken", "user-token");
        FullScreenNotificationActivity activity = start(intent);
        // A camera is opened first, so that accepting has one to release.
        Camera camera = showSurface(activity);

        click(activity, R.id.positive_action_fab);

        assertTrue(shadowOf(camera).isReleased());
        assertClosedAndSilent(activity);
        Intent started = startedVideoActivity();
        // The flags must be exactly these two.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP, started.getFlags());
        assertEquals("user-token", started.getStringExtra("com.twiliowithreact.ACCESS_TOKEN"));
        assertEquals("room-42", started.getStringExtra("com.twiliowithreact.ROOM_ID"));
        assertEquals("fromNotificationActivity", started.getStringExtra("fromNotificationActivity"));
    }

    @Test
    public void declineOrAcceptOfAnotherCallTypeOnlyCloses() {
        Intent intent = Host.videoCall();
        // The same intent, now with type "AUDIO-CALL", is used for two separate screens: one
        // declined and one accepted.
        context(intent).putString("type", "AUDIO-CALL");

        FullScreenNotificationActivity declined = start(intent);
        click(declined, R.id.negative_action_fab);
        FullScreenNotificationActivity accepted = start(intent);
        click(accepted, R.id.positive_action_fab);
        // Idling flushes any queued broadcast before the test checks that none arrived.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(declined.isFinishing());
        assertTrue(accepted.isFinishing());
        assertEquals(List.of(), broadcasts);
        assertNull(shadowOf(application).getNextStartedActivity());
    }

    @Test
    public void switchCameraReopensTheOtherCameraOnTheSameSurface() {
        FullScreenNotificationActivity activity = start(Host.videoCall());
        Camera front = showSurface(activity);

        // This switches from the front camera to the back camera, and the surface already shown is
        // reused.
        click(activity, R.id.switch_camera_action_fab2);

        Camera back = camera(activity);
        assertTrue(shadowOf(front).isReleased());
        assertEquals(Camera.CameraInfo.CAMERA_FACING_BACK, ShadowCamera.getLastOpenedCameraId());
        assertSame(holder(activity), shadowOf(back).getPreviewDisplay());
        // The back camera also gets 90 degrees at the default rotation.
        assertEquals(90, shadowOf(back).getDisplayOrientation());
        assertTrue(shadowOf(back).isPreviewing());

        ShadowSurfaceLosingCamera.failing = true;
        // When the reopened camera cannot attach to the surface, the camera that was open is still
        // released, and the field becomes null.
        click(activity, R.id.switch_camera_action_fab2);
        assertTrue(shadowOf(back).isReleased());
        assertNull(camera(activity));
    }

    @Test
    public void closesItselfAfterTheRingingLength() {
        // Without the camera no ringing dots move, whose frames would also move the clock.
        shadowOf(application).denyPermissions(Manifest.permission.CAMERA);
        // The controller is kept so the lifecycle can be driven to destroy afterwards.
        ActivityController<FullScreenNotificationActivity> controller = build(Host.videoCall());

        // Idling to 1000 ms short of RINGING_LENGTH leaves the screen open. The next 1000 ms reach
        // exactly RINGING_LENGTH, and the screen finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(FullScreenNotificationActivity.RINGING_LENGTH - 1000));
        assertFalse(controller.get().isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertTrue(controller.get().isFinishing());
        // The silence checks are made only after the lifecycle has been driven through pause, stop
        // and destroy.
        controller.pause().stop().destroy();
        assertClosedAndSilent(controller.get());
    }

    @Test
    public void videoActivityShowsTheRoomItIsSent() {
        shadowOf(application).denyPermissions(Manifest.permission.CAMERA);
        // Without the camera, accept goes through the plain layout's button. The microphone is
        // still granted, so the call is accepted at once.
        click(start(Host.videoCall()), R.id.positive_action_fab_pre);

        // setup() runs the whole start sequence, including making the screen visible.
        VideoActivity video = Robolectric.buildActivity(VideoActivity.class, startedVideoActivity()).setup().get();

        ViewGroup content = video.findViewById(android.R.id.content);
        // VideoActivity's only view is the TextView passed to setContentView, so it is the first
        // child of the content frame.
        assertEquals("room-42", ((TextView) content.getChildAt(0)).getText().toString());
    }
}
