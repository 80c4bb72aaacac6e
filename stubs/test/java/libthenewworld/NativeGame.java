/*
 * Stand-in for the native game library "thenewworld": Robolectric shadows of the native methods
 * of ProcManager and CameraManager. Each call is recorded and printed with its arguments.
 */
package libthenewworld;

import com.solmetro.thenewworld.common.CameraManager;
import com.solmetro.thenewworld.common.ProcManager;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

public class NativeGame {

	/** The calls native code got, in order. */
	public static final List<String> calls = new ArrayList<String>();

	/** The bytes of the last doCameraUpload. */
	public static byte[] uploaded = null;

	private static void record(String call) {
		calls.add(call);
		System.out.println("native " + call);
	}

	@Implements(ProcManager.class)
	public static class ShadowProcManager {
		@Implementation
		protected void applicationWillTerminate() {
			record("applicationWillTerminate");
		}

		@Implementation
		protected void applicationWillResignActive() {
			record("applicationWillResignActive");
		}

		@Implementation
		protected void applicationDidBecomeActive() {
			record("applicationDidBecomeActive");
		}

		@Implementation
		protected void applicationDidEnterBackground() {
			record("applicationDidEnterBackground");
		}

		@Implementation
		protected void applicationWillEnterForeground() {
			record("applicationWillEnterForeground");
		}

		@Implementation
		protected void applicationDidReceiveMemoryWarning() {
			record("applicationDidReceiveMemoryWarning");
		}

		@Implementation
		protected void doUserLogin(String userName, String passwd) {
			record("doUserLogin(" + userName + ", " + passwd + ")");
		}
	}

	@Implements(CameraManager.class)
	public static class ShadowCameraManager {
		@Implementation
		protected void doCameraUpload(byte[] fileData) {
			uploaded = fileData;
			record("doCameraUpload(" + (fileData == null ? "null" : fileData.length + " bytes") + ")");
		}

		@Implementation
		protected void doCameraCancel() {
			record("doCameraCancel");
		}
	}
}
