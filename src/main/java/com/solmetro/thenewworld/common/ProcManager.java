/*
 * Passes application lifecycle events, memory warnings and a login notification from the Java side
 * to native code. Each static process* method calls the matching native method on a lazily created
 * shared instance. TheNewWorld calls these from its activity callbacks.
 */
package com.solmetro.thenewworld.common;

public class ProcManager {
	private static ProcManager instance = null;
	
	public static ProcManager defaultProcManager() {
		// Lazily created with no locking; the instance holds no state and exists only to receive
		// the native calls.
		if(ProcManager.instance == null) ProcManager.instance = new ProcManager();
		return ProcManager.instance;
	}

	public native void applicationWillTerminate();
	public native void applicationWillResignActive();
	public native void applicationDidBecomeActive();
	public native void applicationDidEnterBackground();
	public native void applicationWillEnterForeground();
	public native void applicationDidReceiveMemoryWarning();

	public native void doUserLogin(String userName,String passwd);
	
	public static void processAppWillResignActive() {
		ProcManager.defaultProcManager().applicationWillResignActive();
	}
	
	public static void processAppDidBecomeActive() {
		ProcManager.defaultProcManager().applicationDidBecomeActive();
	}
	
	public static void processAppDidEnterBackground() {
		ProcManager.defaultProcManager().applicationDidEnterBackground();
	}
	
	public static void processAppWillEnterForeground() {
		ProcManager.defaultProcManager().applicationWillEnterForeground();
	}
	
	public static void processAppWillTerminate() {
		ProcManager.defaultProcManager().applicationWillTerminate();
	}
	
	public static void processAppDidReceiveMemoryWarning() {
		ProcManager.defaultProcManager().applicationDidReceiveMemoryWarning();
	}

	/**
	 * The user name and password are passed unchanged to the native doUserLogin.
	 */
	public static void processUserLoginNotify(String userName,String passwd) {
		ProcManager.defaultProcManager().doUserLogin(userName,passwd);
	}
}
