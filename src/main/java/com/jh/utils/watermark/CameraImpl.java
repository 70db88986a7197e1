package com.jh.utils.watermark;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.hardware.Camera;
import android.media.FaceDetector;
import android.view.SurfaceView;

import com.jh.eventControler.EventControler;
import com.jh.exception.JHException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.CountDownLatch;

/**
 * The camera of the photo screen. The init methods run on CameraTask's worker thread while it
 * holds the CameraTask.class monitor: they open the camera with its preview, wait until the
 * shutter or onPause notifies, then take the picture and save it as a JPEG in the app's files.
 */
public class CameraImpl {
	private static CameraImpl instance;
	/**
	 * Set by onPause: the waiting init method then fails instead of taking the picture.
	 */
	public boolean cancel;
	private Activity activity;
	private SurfaceView myMainView;
	private Camera camera;
	private File photo;

	/**
	 * Posted through EventControler with the saved photo and the tag it was asked with.
	 */
	public static class PhotographEvent {
		public final File file;
		public final Object tag;

		public PhotographEvent(File file, Object tag) {
			this.file = file;
			this.tag = tag;
		}
	}

	public static synchronized CameraImpl newInstance() {
		if (instance == null) {
			instance = new CameraImpl();
		}
		return instance;
	}

	/**
	 * A new activity gets a new preview view; null drops it.
	 */
	public void setCameraActivity(Activity activity) {
		if (this.activity != activity) {
			this.activity = activity;
			initSurface();
		}
	}

	public SurfaceView getMyMainView() {
		return myMainView;
	}

	public void initSurface() {
		myMainView = activity == null ? null : new SurfaceView(activity);
	}

	public void removeSurfaceView() {
		releaseCamera();
		myMainView = null;
	}

	/**
	 * Types 1, 2 and 4: the non-empty lines are written onto the photo; type 1 also needs a face.
	 */
	public void initCamera(int photograph_type, String[] strs) throws JHException {
		takePhoto(strs, photograph_type == 1);
	}

	/**
	 * Type 3: the photo needs a face and keeps no lines.
	 */
	public void initCameraFaceRecognition(int photograph_type, String[] strs) throws JHException {
		takePhoto(null, true);
	}

	/**
	 * Type 5: the plain photo.
	 */
	public void initCameraWithoutFace(int photograph_type, String[] strs) throws JHException {
		takePhoto(null, false);
	}

	public void setPhotograph(Object tag) {
		EventControler.getDefault().post(new PhotographEvent(photo, tag));
	}

	private void takePhoto(String[] strs, boolean needFace) throws JHException {
		try {
			camera = Camera.open();
			camera.setPreviewDisplay(myMainView.getHolder());
			camera.startPreview();
			if (!cancel) {
				CameraTask.class.wait();
			}
			if (cancel) {
				throw new JHException("拍照已取消");
			}
			final byte[][] jpeg = new byte[1][];
			final CountDownLatch taken = new CountDownLatch(1);
			camera.takePicture(null, null, new Camera.PictureCallback() {
				@Override
				public void onPictureTaken(byte[] data, Camera camera) {
					jpeg[0] = data;
					taken.countDown();
				}
			});
			taken.await();
			Bitmap bitmap = jpeg[0] == null ? null : BitmapFactory.decodeByteArray(jpeg[0], 0, jpeg[0].length);
			if (bitmap == null) {
				throw new JHException("照片无法读取");
			}
			if (needFace && !hasFace(bitmap)) {
				throw new JHException("未检测到人脸");
			}
			if (strs != null) {
				bitmap = watermark(bitmap, strs);
			}
			photo = new File(activity.getFilesDir(), "photo_" + System.currentTimeMillis() + ".jpg");
			FileOutputStream out = new FileOutputStream(photo);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
		} catch (IOException | InterruptedException e) {
			throw new JHException(e.getMessage());
		} finally {
			releaseCamera();
		}
	}

	private boolean hasFace(Bitmap bitmap) {
		// FaceDetector reads RGB_565 bitmaps of even width.
		Bitmap rgb = Bitmap.createBitmap(bitmap.getWidth() & ~1, bitmap.getHeight(), Bitmap.Config.RGB_565);
		new Canvas(rgb).drawBitmap(bitmap, 0, 0, null);
		return new FaceDetector(rgb.getWidth(), rgb.getHeight(), 1).findFaces(rgb, new FaceDetector.Face[1]) > 0;
	}

	/**
	 * Writes the five lines, "" for a line not shown, from the top left corner down.
	 */
	private Bitmap watermark(Bitmap photo, String[] strs) {
		Bitmap bitmap = photo.copy(Bitmap.Config.ARGB_8888, true);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.WHITE);
		paint.setShadowLayer(2, 1, 1, Color.BLACK);
		paint.setTextSize(bitmap.getHeight() / 20f);
		Canvas canvas = new Canvas(bitmap);
		float y = 0;
		for (int i = 0; i < 5; i++) {
			if (strs[i].length() > 0) {
				y += paint.getTextSize() * 1.2f;
				canvas.drawText(strs[i], paint.getTextSize() / 2, y, paint);
			}
		}
		return bitmap;
	}

	private void releaseCamera() {
		if (camera != null) {
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}
}
