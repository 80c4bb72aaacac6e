/*
 * Stand-in for the cocos2d-x engine's Java activity: only what this project calls. It keeps the
 * running activity for getContext() and shows the view that onCreateView() makes. No renderer.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public abstract class Cocos2dxActivity extends Activity {

	private static Context sContext = null;

	public static Context getContext() {
		return sContext;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sContext = this;

		setContentView(this.onCreateView());
	}

	public abstract Cocos2dxGLSurfaceView onCreateView();
}
