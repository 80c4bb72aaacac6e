/*
 * Stand-in for the Duoku/Baidu game SDK's settings: it holds what the game sets.
 */
package com.duoku.platform;

import android.content.pm.ActivityInfo;

public class DkPlatformSettings {

	public static final int SCREEN_ORIENTATION_LANDSCAPE = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;

	public enum GameCategory {
		ONLINE_Game
	}

	public GameCategory mGameCategory;
	public String mAppid;
	public String mAppkey;
	public String mApp_secret;

	public void setGameCategory(GameCategory category) {
		mGameCategory = category;
	}

	public void setmAppid(String appid) {
		mAppid = appid;
	}

	public void setmAppkey(String appkey) {
		mAppkey = appkey;
	}

	public void setmApp_secret(String secret) {
		mApp_secret = secret;
	}
}
