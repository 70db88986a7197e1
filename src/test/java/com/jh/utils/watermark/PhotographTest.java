/*
 * Runs the photo screen under Robolectric with two shadows: the camera hands its JPEG callback a
 * fixed picture, and the face detector reports a set number of faces. Each test opens
 * BasePhotographActivity with a type, lines and a tag. It presses the shutter until the camera
 * task drops its preview, then checks the PhotographEvents the Photos collector received and
 * whether the screen finishes. The picture is reset to plain grey before every test, so any
 * changed pixel in the saved photo comes from the watermark.
 */
package com.jh.utils.watermark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.media.FaceDetector;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.jh.eventControler.EventControler;
import com.pelmedor.commonlib.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {PhotographTest.PictureCamera.class, PhotographTest.Faces.class})
public class PhotographTest {
    // Each channel is 0x80; the watermark check measures the blue channel's distance from it.
    private static final int GREY = 0xFF808080;

    /** Robolectric's camera hands the JPEG callback an empty array: this one hands it the picture. */
    @Implements(Camera.class)
    public static class PictureCamera extends ShadowCamera {
        static byte[] picture;

        @Implementation
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
            jpeg.onPictureTaken(picture, null);
        }
    }

    /** Robolectric has no face detection library: this detector finds the faces a test sets. */
    @Implements(FaceDetector.class)
    public static class Faces {
        /**
         * Reset to 0 before each test, so the face types refuse the photo unless a test sets 1.
         */
        static int found;

        @Implementation
        protected int findFaces(Bitmap bitmap, FaceDetector.Face[] faces) {
            return found;
        }
    }

    // Collects each PhotographEvent delivered to it, so tests can count the photos posted and read
    // their files and tags.
    public static class Photos {
        final List<CameraImpl.PhotographEvent> taken = new ArrayList<CameraImpl.PhotographEvent>();

        public void onEventMainThread(CameraImpl.PhotographEvent event) {
            taken.add(event);
        }
    }

    private final Photos photos = new Photos();

    @Before
    public void greyPicture() {
        // A 400 x 300 grey picture at JPEG quality 100; its width comes back in the saved photo.
        Bitmap grey = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        grey.eraseColor(GREY);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        grey.compress(Bitmap.CompressFormat.JPEG, 100, jpeg);
        PictureCamera.picture = jpeg.toByteArray();
        Faces.found = 0;
        // Registered per test. The @After step unregisters it, so an earlier test's collector
        // stops receiving photos.
        EventControler.getDefault().register(photos);
    }

    @After
    public void unregister() {
        EventControler.getDefault().unregister(photos);
    }

    // The tag is "tag" plus the type, for example "tag4", so a test can check that the tag comes
    // back with the photo.
    private static ActivityController<BasePhotographActivity> open(int type, String... lines) {
        Intent intent = new Intent().putExtra(BasePhotographActivity.PHOTOGRAPH_TYPE, type)
                .putExtra(BasePhotographActivity.STRS, lines).putExtra(BasePhotographActivity.TAG, "tag" + type);
        return Robolectric.buildActivity(BasePhotographActivity.class, intent).setup();
    }

    /** Until the task ends, which drops the preview, waits and runs the main thread. */
    private static void waitForTheTask(View shutter) throws InterruptedException {
        // At most 200 rounds of 20 ms, about four seconds of real time. The worker thread runs on
        // its own during each sleep, and idle() then runs what it posted to the main thread.
        for (int i = 0; i < 200 && CameraImpl.newInstance().getMyMainView() != null; i++) {
            if (shutter != null) {
                // A press before the camera waits is lost, as on a device: press again.
                shutter.performClick();
            }
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(CameraImpl.newInstance().getMyMainView() == null);
    }

    // Returns the visible view carrying the shutter label set in BasePhotographActivity; the
    // isShown check passes over a match that is not on screen.
    private static View shutter(BasePhotographActivity activity) {
        ArrayList<View> found = new ArrayList<View>();
        activity.getWindow().getDecorView().findViewsWithText(found, "拍照", View.FIND_VIEWS_WITH_TEXT);
        for (View view : found) {
            if (view.isShown()) {
                return view;
            }
        }
        throw new AssertionError("no shutter");
    }

    @Test
    public void shutterGivesAWatermarkedJpegWithItsTag() throws Exception {
        BasePhotographActivity activity = open(4, "第一行", "第二行").get();
        ViewGroup preview = activity.findViewById(R.id.surfaceview);
        // The preview holds one child while the camera runs and none once the task has dropped it.
        assertEquals(1, preview.getChildCount());
        waitForTheTask(shutter(activity));

        assertEquals(1, photos.taken.size());
        assertEquals("tag4", photos.taken.get(0).tag);
        Bitmap photo = BitmapFactory.decodeFile(photos.taken.get(0).file.getPath());
        assertEquals(400, photo.getWidth());
        int written = 0;
        // The text size is 300 / 20 = 15 px, so the first baseline lies at 18 px and the second at
        // 36, starting 7.5 px in. Both lines fall in this 200 x 40 corner. A pixel counts when its
        // blue channel is more than 40 from 0x80, as white text and black shadow are.
        for (int x = 0; x < 200; x++) {
            for (int y = 0; y < 40; y++) {
                written += Math.abs((photo.getPixel(x, y) & 0xFF) - 0x80) > 40 ? 1 : 0;
            }
        }
        assertTrue("pixels of the lines: " + written, written > 50);
        assertEquals(0, preview.getChildCount());
        // The type 4 screen stays open after its photo is posted.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void typeTwoTakesPaddedLinesAndCloses() throws Exception {
        // Type 2 with one line and a null; the fragment's own button serves as the shutter, and
        // the screen closes after the photo.
        BasePhotographActivity activity = open(2, "只有一行", null).get();
        waitForTheTask(activity.findViewById(R.id.button));
        assertEquals(1, photos.taken.size());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void leavingBeforeTheShutterCancels() throws Exception {
        // Pausing before any press sets cancel, so the waiting task fails instead of taking the
        // picture. waitForTheTask(null) presses nothing.
        ActivityController<BasePhotographActivity> controller = open(5);
        controller.pause();
        waitForTheTask(null);
        assertTrue(CameraImpl.newInstance().cancel);
        assertEquals(0, photos.taken.size());
    }

    @Test
    public void emptyPictureFails() throws Exception {
        // No bitmap can be read from an empty array, so takePhoto fails before saving and nothing
        // is posted.
        PictureCamera.picture = new byte[0];
        waitForTheTask(shutter(open(5).get()));
        assertEquals(0, photos.taken.size());
    }

    @Test
    public void faceTypesNeedAFace() throws Exception {
        // Faces.found is still 0, so the type 3 photo is refused: no event, and the screen stays
        // open. With one face found, the same screen posts its photo and finishes.
        BasePhotographActivity noFace = open(3).get();
        waitForTheTask(noFace.findViewById(R.id.button));
        assertEquals(0, photos.taken.size());
        assertFalse(noFace.isFinishing());

        Faces.found = 1;
        BasePhotographActivity face = open(3).get();
        waitForTheTask(face.findViewById(R.id.button));
        assertEquals(1, photos.taken.size());
        assertTrue(face.isFinishing());
    }
}
