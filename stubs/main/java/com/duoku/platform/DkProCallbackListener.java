/*
 * Stand-in for the Duoku/Baidu game SDK's callback interfaces: the three this project uses.
 */
package com.duoku.platform;

public class DkProCallbackListener {

	public interface OnLoginProcessListener {
		void onLoginProcess(int statusCode);
	}

	public interface OnUserLogoutLister {
		void onUserLogout();
	}

	public interface OnExitChargeCenterListener {
		void doOrderCheck(boolean isChargeSuccess, String orderId);
	}
}
