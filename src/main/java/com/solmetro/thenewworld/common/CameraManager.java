/*
 * Starts the camera or a gallery picker and turns the chosen picture into JPEG bytes for the
 * native code. enterCamera launches an activity with request code 600 or 601.
 * TheNewWorld.onActivityResult matches on that code and calls compressImage or encodes the
 * thumbnail, then calls doUpload or doCancel. Those forward to native methods on a lazily created
 * singleton. cameraPhotoFileName is shared state: enterCamera must set it before the result
 * arrives so the handler knows whether a full-size file exists.
 */
package com.solmetro.thenewworld.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import org.cocos2dx.lib.Cocos2dxActivity;

public class CameraManager {
	private static CameraManager instance = null;
	
	public static CameraManager defaultCameraManager() {
		// Lazily created with no locking, so it should be first reached from one thread at a time.
		if(CameraManager.instance == null) CameraManager.instance = new CameraManager();
		return CameraManager.instance;
	}
	
	public static final int SELECT_PICTURE_FROM_CAMERA = 600;
	public static final int SELECT_PICTURE_FROM_ALBUMS = 601;
	
	public static String cameraPhotoPath = null;	//相机临时文件 路径
	/**
	 * Null when the camera was started without external storage, which tells onActivityResult to
	 * read the "data" thumbnail instead of the file.
	 */
	public static String cameraPhotoFileName = null;	//相机临时文件 名称
	
	public static void enterCamera(boolean isAlbums) {
		try {
			boolean isSdcardMounted = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED); 

			if (isAlbums) {
				Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
				intent.addCategory(Intent.CATEGORY_OPENABLE);
				intent.setType("image/*");
				// Asks the picker to return the bitmap in the "data" extra, which onActivityResult
				// reads before the picture's Uri.
				intent.putExtra("crop", "true");
				intent.putExtra("return-data", true);
				((Activity)Cocos2dxActivity.getContext()).startActivityForResult(intent, SELECT_PICTURE_FROM_ALBUMS);
				
			} else {
	    		// 照片文件名
				if(isSdcardMounted) {
		    		File picPath = Environment.getExternalStorageDirectory();
		    		cameraPhotoPath = picPath.getPath() + "/newworld/";
		    		cameraPhotoFileName = cameraPhotoPath + "camera.jpg";

		    		File photoDir = new File(cameraPhotoPath);
		    		if(!photoDir.exists()){
		    			photoDir.mkdirs();
		    		}

		    		File photoFile = new File(cameraPhotoFileName);

		    		// A photo left over from an earlier capture is deleted so that a cancelled or
		    		// failed capture cannot be read back as the new picture.
		    		if (photoFile.exists()) {
		    			photoFile.delete();
		    		}

		    		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		    		Uri uri = Uri.fromFile(photoFile);
		    		// With EXTRA_OUTPUT the camera writes the full-size picture to this file.
		    		intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		    		((Activity)Cocos2dxActivity.getContext()).startActivityForResult(intent, SELECT_PICTURE_FROM_CAMERA);
				} else {
					// Cleared so that a path left over from an earlier capture is not reused by
					// onActivityResult.
					cameraPhotoPath = null;
					cameraPhotoFileName = null;
					Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					((Activity)Cocos2dxActivity.getContext()).startActivityForResult(intent, SELECT_PICTURE_FROM_CAMERA);
				}
			}
		} catch(Exception ex) {
			ex.printStackTrace();
		} 
	}
	
	public native void doCameraUpload(byte[] fileData);
	public native void doCameraCancel();
	
	public static void doUpload(byte[] fileData) {
		CameraManager.defaultCameraManager().doCameraUpload(fileData);
	}
	
	public static void doCancel() {
		CameraManager.defaultCameraManager().doCameraCancel();
	}
    
    public static final int PHOTO_MAX_WIDTH = 320;
    public static final int PHOTO_MAX_HEIGHT = 240;
    private static final int PHOTO_QUALITY = 80;
    
    /**
     * Decodes the picture downsampled so it fits within 320x240 (or 240x320 in portrait), then
     * encodes it as JPEG at quality 80. Any failure, or an undecodable image, gives null.
     */
    public static byte[] compressImage(Context context,Uri fileUri) {
    	byte[] compressData = null;
    	
    	try {
            BitmapFactory.Options myOptions = getSizeOpt(fileUri);
            
            System.out.println("compressImage() ("+PHOTO_QUALITY+") options.inSampleSize = " + myOptions.inSampleSize);
    		System.out.println("compressImage() ("+PHOTO_QUALITY+") options.outWidth = " + myOptions.outWidth);
    		System.out.println("compressImage() ("+PHOTO_QUALITY+") options.outHeight = " + myOptions.outHeight);
    		
            // A new stream is opened because getSizeOpt closes each stream it reads.
            InputStream currentInputStream = context.getContentResolver().openInputStream(fileUri);  
            Bitmap bitmap = BitmapFactory.decodeStream(currentInputStream, null, myOptions);  
            currentInputStream.close();  
            if(bitmap == null) return compressData;
            
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.JPEG, PHOTO_QUALITY, baos);					 
			compressData = baos.toByteArray();
			
			if(compressData == null) return compressData;
			
			System.out.println("compressImage() "+compressData.length);
    	} catch(Exception ex) {
    		ex.printStackTrace();
    		compressData =null;
    	}
    	
    	return compressData;
    }
	
    /**
     * Opens the Uri several times: once inside getOptRatio for the first sample size, then once
     * for each bounds-only decode. inJustDecodeBounds is reset to false at the end, so the options
     * can be used for the real decode.
     */
    public static BitmapFactory.Options getSizeOpt(Uri uri) throws IOException {
   	 	Context context = Cocos2dxActivity.getContext().getApplicationContext();
   		InputStream currentInputStream = context.getContentResolver().openInputStream(uri);
		BitmapFactory.Options myOptions = new BitmapFactory.Options();
		
		// getOptRatio returns 0 when the picture already fits, and a whole-number quotient
		// otherwise.
		myOptions.inSampleSize = (int) getOptRatio(currentInputStream);
		myOptions.inJustDecodeBounds = true;

		currentInputStream = context.getContentResolver().openInputStream(uri);  
		BitmapFactory.decodeStream(currentInputStream, null, myOptions);  
		currentInputStream.close();

		int displayWidth = PHOTO_MAX_WIDTH;
		int displayHeight = PHOTO_MAX_HEIGHT;
		// Portrait pictures get swapped limits, 240 wide by 320 high.
		if (myOptions.outHeight > myOptions.outWidth) {
			displayWidth = PHOTO_MAX_HEIGHT;
			displayHeight = PHOTO_MAX_WIDTH;
		}

		// raise the sample size until the decoded bounds fit the display size
		while (myOptions.outWidth > displayWidth || myOptions.outHeight > displayHeight) {
			myOptions.inSampleSize++;
			currentInputStream = context.getContentResolver().openInputStream(uri);  
			BitmapFactory.decodeStream(currentInputStream, null, myOptions);  
			currentInputStream.close();
		}

		myOptions.inJustDecodeBounds = false;

		return myOptions;
	}

	/**
	 * Reads only the bounds and closes the stream. It returns the larger side divided by its
	 * limit, using integer division. Example: 1280x960 is landscape, so 1280/320 = 4 and 960/240 =
	 * 4, and 4 is returned. For a 1000x3000 portrait the result is 3000/320 = 9.
	 */
	public static double getOptRatio(InputStream currentInputStream) {
		BitmapFactory.Options myOptions = new BitmapFactory.Options();
		myOptions.inJustDecodeBounds = true;
		BitmapFactory.decodeStream(currentInputStream, null, myOptions);
		
		try {
			currentInputStream.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		int optionWidth = myOptions.outWidth;
		int optionHeight = myOptions.outHeight;

		int displayWidth = PHOTO_MAX_WIDTH;
		int displayHeight = PHOTO_MAX_HEIGHT;
		if (optionHeight > optionWidth) {
			displayWidth = PHOTO_MAX_HEIGHT;
			displayHeight = PHOTO_MAX_WIDTH;
		}

		System.out.println("compressImage() displayWidth = " + displayWidth + ", displayHeight=" + displayHeight);
		System.out.println("compressImage() optionWidth = " + optionWidth + ", optionHeight=" + optionHeight);

		if (optionWidth > displayWidth || optionHeight > displayHeight) {
			double ratio = 0;
			double ratioHoriz = 1;
			double ratioVertical = 1;
			if (optionWidth > optionHeight) {
				ratioHoriz = optionWidth / displayWidth;
				ratioVertical = optionHeight / displayHeight;
				ratio = ratioHoriz;

				if (ratioHoriz == ratioVertical)	ratio = ratioVertical;  
			} else {
				ratioHoriz = optionHeight / displayHeight;
				ratioVertical = optionWidth / displayWidth;
				ratio = ratioHoriz;

				if (ratioHoriz == ratioVertical) ratio = ratioVertical;
			}

			return ratio;
		}
		
		// The picture already fits, so no downsampling is needed.
		return 0;
	}
}
