/*
 * Stand-in for the Duoku/Baidu game SDK (a sign-in and billing service): only what this project
 * calls. Log-in and the account centre are plain dialogs; a payment always answers unpaid.
 */
package com.duoku.platform;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.util.UUID;

public class DkPlatform {

	private static final int LOGIN_SUCCESS = 1021;
	private static final int LOGIN_CANCEL = 1106;

	private static DkPlatform sInstance = null;

	// what init and dkSetScreenOrientation were given
	public DkPlatformSettings mSettings;
	public int mScreenOrientation;

	private String mSessionId = null;
	private String mLoginUid = null;
	private DkProCallbackListener.OnUserLogoutLister mLogoutListener;

	public static DkPlatform getInstance() {
		if (sInstance == null) sInstance = new DkPlatform();
		return sInstance;
	}

	public void init(Context context, DkPlatformSettings settings) {
		mSettings = settings;
	}

	public void dkSetScreenOrientation(int orientation) {
		mScreenOrientation = orientation;
	}

	/**
	 * Only the listener registered last is told of a logout.
	 */
	public void dkSetOnUserLogoutListener(DkProCallbackListener.OnUserLogoutLister listener) {
		mLogoutListener = listener;
	}

	/**
	 * Null while no one is logged in.
	 */
	public String dkGetSessionId() {
		return mSessionId;
	}

	public String dkGetLoginUid() {
		return mLoginUid;
	}

	/**
	 * Log in opens a new session and reports 1021, cancel reports 1106.
	 */
	public void dkLogin(Activity activity, final DkProCallbackListener.OnLoginProcessListener listener) {
		new AlertDialog.Builder(activity)
			.setTitle("Log in")
			.setCancelable(false)
			.setPositiveButton("Log in", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					mSessionId = UUID.randomUUID().toString();
					mLoginUid = Integer.toString(Math.abs(mSessionId.hashCode()));
					listener.onLoginProcess(LOGIN_SUCCESS);
				}
			})
			.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					listener.onLoginProcess(LOGIN_CANCEL);
				}
			})
			.show();
	}

	/**
	 * The account centre: log out ends the session and tells the logout listener.
	 */
	public void dkAccountManager(Activity activity) {
		new AlertDialog.Builder(activity)
			.setTitle("Account " + mLoginUid)
			.setPositiveButton("Log out", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					mSessionId = null;
					mLoginUid = null;
					if (mLogoutListener != null) mLogoutListener.onUserLogout();
				}
			})
			.setNegativeButton("Close", null)
			.show();
	}

	/**
	 * No charge is made here: the order always comes back unpaid.
	 */
	public void dkUniPayForCoin(Activity activity, int exchangeRatio, String coinName, String orderId,
			int amount, String description, DkProCallbackListener.OnExitChargeCenterListener listener) {
		if (listener != null) listener.doOrderCheck(false, orderId);
	}
}
