/*
 * Draws a full-screen wait overlay: a message centred on a stretchable background image.
 * sharedWaitView creates one shared view the first time it is called, with a given activity. It
 * records the screen size, hides the view and adds it over the activity's content. setViewVisible
 * and setViewMessage post their changes to the view's thread, so they do nothing until init has
 * run. onDraw then paints the latest message.
 */
package com.solmetro.thenewworld.common;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.solmetro.thenewworld.BaiduDK.R;

public class WaitViewManager extends View
{
	private static final String		TAG = WaitViewManager.class.getSimpleName();
	
	private static final int		kWaitViewDefaultFontSize = 36;
	
	// 指向等待窗口类实例的静态引用
	private static WaitViewManager	sWaitViewInstance = null;
	
	// 等待窗口属性
	private Paint					mPaint;
	/**
	 * Stays null until setViewMessage runs; while it is null, onDraw draws nothing.
	 */
	private String					mMessage;
	/**
	 * Screen size at the time the view was created; it is used for layout and centring and is not
	 * updated afterwards.
	 */
	private int						mViewWidth;
	private int						mViewHeight;
	private int						mViewHalfWidth;
	private int						mViewHalfHeight;
	
	/*
	 * Setter/Getter
	 */
	public static WaitViewManager getWaitViewInstance() {
		return sWaitViewInstance;
	}
	
	public static void setWaitViewInstance(WaitViewManager pWaitViewInstance) {
		sWaitViewInstance = pWaitViewInstance;
	}
	
	/*
	 * Constructor: create the wait view and its centered text paint.
	 */
	public WaitViewManager(final Context context) {
		super(context);
		mPaint = new Paint();
		mPaint.setTextSize(kWaitViewDefaultFontSize);
		mPaint.setTextAlign(Paint.Align.CENTER);
	}
	
	/**
	 * @description Initialize the wait view.
	 * @param pActivity
	 */
	public static void init(final Activity pActivity) {
		if (sharedWaitView(pActivity) == null) {
			Log.d(TAG, "Initial WaitViewManager instance failed.");
		}
		
		return;
	}
	
	/**
	 * @description Returns the shared wait view, creating it and adding it to the activity on first use.
	 */
	public static final WaitViewManager sharedWaitView(final Activity pActivity) {
		if (pActivity == null)
			return null;

		// Only the first call with a non-null activity creates and adds the view; later calls
		// return the same view even if a different activity is passed.
		if (sWaitViewInstance == null) {
			// Get the running screen size
			Display display = ((WindowManager)pActivity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
			int screenWidth = display.getWidth();
			int screenHeight = display.getHeight();
			
			sWaitViewInstance = new WaitViewManager(pActivity);
			sWaitViewInstance.mViewWidth = screenWidth;
			sWaitViewInstance.mViewHeight = screenHeight;
			sWaitViewInstance.mViewHalfWidth = screenWidth / 2;
			sWaitViewInstance.mViewHalfHeight = screenHeight / 2;
			// Hide the wait view.
			sWaitViewInstance.setVisibility(GONE);
			// Add the created wait view to the activity.
			pActivity.addContentView(sWaitViewInstance, new ViewGroup.LayoutParams(screenWidth, screenHeight));
		}
		
		return sWaitViewInstance;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		if (mMessage == null) {
			return;
		}
		
		// The box is the text width plus 10 pixels, and at least half the screen wide. Example: on
		// an 800x480 screen a 200-pixel message gives 210, which is raised to 400. picleft is then
		// 200 and picright is 600, unless the background image is wider than 400.
		int width = (int)mPaint.measureText(mMessage) + 10;
		int height = 46;
		
		if (width < mViewHalfWidth)
			width = mViewHalfWidth;
		
		// The resource is decoded again on every draw.
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.waitbag);
		int capWidth = 50;
		int bitmapWidth = bitmap.getWidth();
		int bitmapHeight = bitmap.getHeight();
		
		// split the background into left cap, stretchable middle and right cap
		Bitmap bitmap_left = Bitmap.createBitmap(bitmap, 0, 0, capWidth, bitmapHeight);
		// The middle strip is the image minus both 50-pixel caps; it is stretched into the
		// rectangle between the caps.
		Bitmap bitmap_middle = Bitmap.createBitmap(bitmap, capWidth, 0, bitmapWidth-100, bitmapHeight);
		Bitmap bitmap_right = Bitmap.createBitmap(bitmap, bitmapWidth-capWidth, 0, capWidth, bitmapHeight);
		
		int picleft = (mViewWidth - width)/2;
		int pictop = (mViewHeight - height)/2;
		int picright = picleft + width;
		
		if(width<bitmapWidth){
			picright = picleft + bitmapWidth;
		}
		if(height<bitmapHeight){
			// The fixed height of 46 is replaced by the image height when the image is taller, and
			// the box is centred on that height.
			pictop = (mViewHeight - bitmapHeight)/2;
		}
		canvas.drawBitmap(bitmap_left, picleft, pictop, mPaint);
		
		RectF f = new RectF(picleft+capWidth, pictop, picright-capWidth, pictop+bitmapHeight);
		
		canvas.drawBitmap(bitmap_middle, null, f, mPaint);
		canvas.drawBitmap(bitmap_right, picright-capWidth, pictop, mPaint);
		
		mPaint.setColor(Color.WHITE);
		// The text baseline is placed 14 pixels below the screen centre, so the text sits roughly
		// in the middle of the box.
		canvas.drawText(mMessage, mViewHalfWidth, mViewHalfHeight + 18 - 4, mPaint);
	}
	
	/*
	 * Show or hide the wait window
	 */
	private void setVisible(boolean pVisible) {
		if (pVisible)
			setVisibility(VISIBLE);
		else
			setVisibility(GONE);
	}
	
	static public void setViewVisible(final boolean visible) {
		if (sWaitViewInstance != null) {
			// The change is posted to the view's message queue, so the visibility switch happens
			// on the view's own thread even when the caller is on another thread.
			sWaitViewInstance.post(new Runnable() {
				@Override
				public void run() {
					sWaitViewInstance.setVisible(visible);
				}
			});
		}
	}
	
	/*
	 * Set the message of the wait window
	 */
	static public void setViewMessage(final String message) {
		// A null message is ignored, so the message shown last stays on screen.
		if (message == null || sWaitViewInstance == null)
			return;
		
		sWaitViewInstance.post(new Runnable() {
			@Override
			public void run() {
				sWaitViewInstance.mMessage = message;
				sWaitViewInstance.invalidate();
			}
		});
	}
}
