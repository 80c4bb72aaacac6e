/*
 * Drives CameraManager's camera and album requests through a launched TheNewWorld under
 * Robolectric. Each test calls enterCamera, takes the intent the activity started for a result,
 * and hands back the picture as a JPEG file, a "data" bitmap or a Uri with receiveResult. The
 * NativeGame shadow keeps the uploaded bytes, which are decoded to check the picture's size, and
 * records cancels. setUp clears those after launch, so the launch's own native call never shows up
 * in the assertions.
 */
package com.solmetro.thenewworld.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;

import com.solmetro.thenewworld.BaiduDK.TheNewWorld;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import libthenewworld.NativeGame;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CameraManagerTest {
	private TheNewWorld activity;

	@Before
	public void setUp() {
		WaitViewManager.setWaitViewInstance(null);
		activity = Robolectric.buildActivity(TheNewWorld.class).setup().get();
		NativeGame.calls.clear();
		NativeGame.uploaded = null;
	}

	/**
	 * The host's media store. For an app that targets an SDK below 30, Android has it scan a
	 * file:// camera output before the camera starts; it answers with the file's Uri.
	 */
	public static class MediaStoreHost extends ContentProvider {
		@Override
		public Bundle call(String method, String path, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
			return out;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
			// Nothing else is served: queries, types and inserts give null, deletes and updates
			// zero rows.
			return null;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] selectionArgs) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
			return 0;
		}
	}

	/** Writes a plain width x height JPEG, as a camera or a gallery holds it. */
	private static void writePhoto(File file, int width, int height) throws Exception {
		// try-with-resources closes the stream, so the whole JPEG is on disk before the result is
		// delivered.
		try (FileOutputStream out = new FileOutputStream(file)) {
			Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
	}

	/** The picture native code got last. */
	private static Bitmap uploadedPicture() {
		// If nothing was uploaded, uploaded is null and this throws NullPointerException instead
		// of failing an assertion.
		return BitmapFactory.decodeByteArray(NativeGame.uploaded, 0, NativeGame.uploaded.length);
	}

	/** Starts the camera, lets it write a width x height JPEG and return OK; gives what native code got. */
	private Bitmap takePhoto(int width, int height) throws Exception {
		CameraManager.enterCamera(false);
		// Each call takes the next recorded request, so successive takePhoto calls each see their
		// own.
		ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		File file = new File(Environment.getExternalStorageDirectory(), "newworld/camera.jpg");
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, started.intent.getAction());
		assertEquals(Uri.fromFile(file), started.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
		// the old capture is gone: the media store's scan leaves an empty file
		assertEquals(0, file.length());

		writePhoto(file, width, height);
		// The result Intent has no extras, so the picture can only come from the file named in
		// EXTRA_OUTPUT.
		shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, new Intent());
		return uploadedPicture();
	}

	@Test
	public void cameraPhotoIsCutDownToFitTheBoxAndUploaded() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Both are set before the first takePhoto, which asserts an output file in the started
		// intent.
		Robolectric.setupContentProvider(MediaStoreHost.class, MediaStore.AUTHORITY);
		Bitmap landscape = takePhoto(1000, 700);
		// A 1000 x 700 landscape shot must fit 320 x 240; the 700 x 1000 portrait one below must
		// fit 240 x 320, so the box turns with the picture.
		assertTrue(landscape.getWidth() <= 320 && landscape.getHeight() <= 240);

		// The same file is reused; takePhoto's zero-length check shows the first capture was
		// cleared before this one started.
		Bitmap portrait = takePhoto(700, 1000);
		assertTrue(portrait.getWidth() <= 240 && portrait.getHeight() <= 320);
	}

	@Test
	public void withoutStorageTheCameraThumbnailIsUploaded() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		// An earlier name is set so the test shows enterCamera clears it when storage is missing.
		CameraManager.cameraPhotoFileName = "/earlier/camera.jpg";
		CameraManager.enterCamera(false);
		ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		assertFalse(started.intent.hasExtra(MediaStore.EXTRA_OUTPUT));
		assertNull(CameraManager.cameraPhotoFileName);

		Intent result = new Intent().putExtra("data", Bitmap.createBitmap(160, 120, Bitmap.Config.ARGB_8888));
		shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, result);
		// A 160 x 120 thumbnail already fits 320 x 240 and comes through at its own width.
		assertEquals(160, uploadedPicture().getWidth());

		// a camera that returns no extras still ends the request
		shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, new Intent());
		// An empty result still reaches native code, as an upload of null rather than a cancel.
		assertEquals("doCameraUpload(null)", NativeGame.calls.get(NativeGame.calls.size() - 1));
	}

	@Test
	public void albumPictureIsUploadedFromItsBitmapOrItsUri() throws Exception {
		CameraManager.enterCamera(true);
		ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(CameraManager.SELECT_PICTURE_FROM_ALBUMS, started.requestCode);
		assertEquals(Intent.ACTION_GET_CONTENT, started.intent.getAction());
		assertEquals("image/*", started.intent.getType());
		assertEquals("true", started.intent.getStringExtra("crop"));
		assertTrue(started.intent.getBooleanExtra("return-data", false));

		Intent result = new Intent().putExtra("data", Bitmap.createBitmap(200, 150, Bitmap.Config.ARGB_8888));
		shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, result);
		assertEquals(150, uploadedPicture().getHeight());

		// a picker that ignores return-data gives only the picture's Uri, with or without other extras
		File file = File.createTempFile("album", ".jpg");
		writePhoto(file, 1000, 700);
		// Both passes set the file's Uri as the result data; the second adds an unrelated extra,
		// which must not stop the fallback to the Uri.
		for (Intent uriOnly : new Intent[] {new Intent(), new Intent().putExtra("other", 1)}) {
			// Cleared each pass so the check below fails with an exception rather than passing on
			// the previous picture.
			NativeGame.uploaded = null;
			// The same started intent is reused, so each result comes back under the album
			// request's code.
			shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, uriOnly.setData(Uri.fromFile(file)));
			Bitmap picture = uploadedPicture();
			assertTrue(picture.getWidth() <= 320 && picture.getHeight() <= 240);
		}
	}

	@Test
	public void cancelFromCameraOrAlbumReachesCameraCancel() {
		CameraManager.enterCamera(false);
		shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
		CameraManager.enterCamera(true);
		shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
		// Exactly two entries, since setUp cleared the list: neither cancel uploads anything
		// first.
		assertEquals(Arrays.asList("doCameraCancel", "doCameraCancel"), NativeGame.calls);
	}
}
