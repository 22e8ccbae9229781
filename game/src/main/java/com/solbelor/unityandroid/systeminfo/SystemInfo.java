/*
 * Static device queries: whether a given package is installed, and the running Android API level.
 */
package com.solbelor.unityandroid.systeminfo;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.solbelor.unityandroid.debug.Debug;
import com.solbelor.util.BuildUtil;
import com.unity3d.player.UnityPlayer;

public class SystemInfo {
	public static boolean isInstalled(String packageNM) {
		// Needs the current Unity activity as a context. It returns false when there is none yet,
		// and also for a null or empty name.
		Context context = UnityPlayer.currentActivity;
		if (context == null) {
			Debug.e("context is null(SystemInfo.isInstalled()");
			return false;
		}
		if (packageNM == null || packageNM.length() == 0) {
			Debug.e("packageName is null(SystemInfo.isInstalled()");
			return false;
		}

		// Any lookup exception, including NameNotFoundException, counts as not installed, so the
		// method never throws from here.
		try {
			String pnm = BuildUtil.extractPackageName(packageNM);
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
					pnm, 0);
			if (packageInfo == null) {
				return false;
			}

			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		} catch (Exception e2) {
			return false;
		}
	}

	public static int osVersion() {
		return Build.VERSION.SDK_INT;
	}

}
