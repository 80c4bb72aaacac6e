/*
 * Connects the Cocos2d-x game activity to the native game code. It loads the native library, sets
 * up the wait overlay and console at creation, and requests an RGB565 GL surface with depth and
 * stencil buffers. Camera and album results are turned into JPEG bytes and passed to the native
 * code through CameraManager. Stop, resume, low-memory and back/home key events are passed on as
 * ProcManager lifecycle calls. A foreground flag makes sure the background and foreground
 * notifications come in pairs.
 */
package com.solmetro.thenewworld.BaiduDK;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import com.solmetro.thenewworld.common.CameraManager;
import com.solmetro.thenewworld.common.ProcManager;
import com.solmetro.thenewworld.common.WaitViewManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxConsole;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class TheNewWorld extends Cocos2dxActivity implements Cocos2dxConsole.Cocos2dxConsoleListener {

	static {
        // Runs when the class is first loaded, so the library is in place before the native
        // methods of CameraManager and ProcManager are called from this activity.
        System.loadLibrary("thenewworld");
    }
	
    /**
     * Cleared only by onStop when no foreground process is found, and set again by onResume. Each
     * enter-background call is therefore matched by exactly one will-enter-foreground call.
     */
    private boolean isAppForeground = true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		//初始化等待窗口
		WaitViewManager.init(this);
		
		// Registers this activity as the console listener, which receives terminateApplication,
		// isNetworkAvailable and openPlatformView.
		Cocos2dxConsole.init(this);
	}
	
	@Override
	public Cocos2dxGLSurfaceView onCreateView() {
    	Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
    	// request an 8-bit stencil buffer
    	glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);

    	return glSurfaceView;
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {	        

    	Log.d("onActivityResult","onActivityResult: requestCode = "+requestCode+" resultCode="+resultCode);
    	
    	try {
    		// Every path through this branch ends in exactly one doUpload or doCancel, so the
    		// native side is always answered; exceptions are only printed.
    		if(requestCode == CameraManager.SELECT_PICTURE_FROM_CAMERA) {
	        	if (resultCode == RESULT_OK) {
	        		byte[] fileResult = null;

	    			// If the file name is set, enterCamera sent the capture to that file, so the
	    			// full-size photo is read back and shrunk by compressImage. If it is null,
	    			// only the thumbnail bitmap in the "data" extra is available.
	    			if(CameraManager.cameraPhotoFileName != null) {
	    				File file = new File(CameraManager.cameraPhotoFileName);
	    			    Uri uri = Uri.fromFile(file);
	    			    Context context = Cocos2dxActivity.getContext().getApplicationContext();
	    			    fileResult = CameraManager.compressImage(context,uri);
	    			    
	    			} else {
	    				Bundle bundle = data.getExtras();
	    				Bitmap bitmap = bundle == null ? null : (Bitmap)bundle.get("data");
	    				
	    				if(bitmap != null) {
		    				System.out.println("onActivityResult: " + bitmap.getWidth() + "," + bitmap.getHeight());
		    				
		    				ByteArrayOutputStream baos = new ByteArrayOutputStream();
							// The thumbnail is already small, so it is encoded at quality 100
							// instead of the PHOTO_QUALITY used by compressImage.
							bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);					 
							fileResult = baos.toByteArray();
	    				}
	    			}

	    			// fileResult stays null if no bitmap was returned or compression failed, and
	    			// the null is passed to the native side as it is.
	    			CameraManager.doUpload(fileResult);
	        	} else {
	        		CameraManager.doCancel();
	        	}
		     } else if (requestCode == CameraManager.SELECT_PICTURE_FROM_ALBUMS) {
	        	if (resultCode == RESULT_OK) {
	        		Bundle bundle = data.getExtras();
	        		Bitmap bitmap = bundle == null ? null : (Bitmap)bundle.get("data");
	
	        		if(bitmap != null) {
	    				System.out.println("onActivityResult: " + bitmap.getWidth() + "," + bitmap.getHeight());
	    				ByteArrayOutputStream baos = new ByteArrayOutputStream();
	    				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
	    				CameraManager.doUpload(baos.toByteArray());
	        		} else {
	        			// With no bitmap the picker returned only the picture's Uri; it is cut down like
	        			// the camera's file, and a null result is passed on as is.
	        			CameraManager.doUpload(CameraManager.compressImage(getApplicationContext(), data.getData()));
	        		}
	        	} else {
	        		CameraManager.doCancel();
	        	}
	        } 
    	} catch(Exception ex) {
    		ex.printStackTrace();
    	}
    }
    
	@Override
    protected void onStop() {
    	super.onStop();
    	
    	// Resign-active is sent on every stop; enter-background follows only when the process list
    	// shows no foreground process for this package.
    	ProcManager.processAppWillResignActive();
    	
    	if(!this.isAppOnForeground()) {
    		this.isAppForeground = false;
    		ProcManager.processAppDidEnterBackground();
    	}
    }
    
    @Override
    protected void onResume() {
    	super.onResume();
    	
    	if(!this.isAppForeground) {
    		this.isAppForeground = true;
    		// Sent before did-become-active, and only after a real trip to the background, so the
    		// native side sees the events in the order will-enter-foreground, then
    		// did-become-active.
    		ProcManager.processAppWillEnterForeground();
    	}
    	
    	ProcManager.processAppDidBecomeActive();
    }
    
    @Override
    public void onLowMemory() {
    	super.onLowMemory();
    	
    	ProcManager.processAppDidReceiveMemoryWarning();
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyevent) {
    	return super.onKeyDown(keyCode, keyevent);
    }
    
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
    	// Back and Home are consumed here and only reported to the native side; the activity is
    	// not finished here. terminateApplication finishes it.
    	if(KeyEvent.KEYCODE_BACK == keyCode || KeyEvent.KEYCODE_HOME == keyCode) {
    		ProcManager.processAppWillTerminate();
    		return true;
    	}
    	else {
    		return super.onKeyUp(keyCode, event);
    	}
    }
    
    /**
     * Scans the running processes for one whose name equals the package name and whose importance
     * is IMPORTANCE_FOREGROUND. Returns false if the list is null or no entry matches.
     */
    public boolean isAppOnForeground() {
    	boolean ret = false;
    	
    	ActivityManager activityManager = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
    	String packageName = getApplicationContext().getPackageName();
    	List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
    	if (appProcesses == null) {
    		return ret;
    	}
    	
    	for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
    		if (appProcess.processName.equals(packageName)
    				&& appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
    			ret = true;
    			break;
    		}
    	}
    	
    	return ret;
    }
    
    @Override
    public void terminateApplication() {
    	this.finish();
    }
    
    @Override
    public boolean isNetworkAvailable() {
    	ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
    	NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
    	// False when there is no active network or it is not yet connected.
    	return networkInfo != null && networkInfo.isConnected();
    }
    
    @Override
    public void openPlatformView(String link) {
    	// The link is handed to whichever app handles ACTION_VIEW for its Uri.
    	this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
    }
}
