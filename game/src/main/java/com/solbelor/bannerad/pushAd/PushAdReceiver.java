/*
 * Starts PushAdService, addressed by its action and restricted to this package, when the user has
 * opted in, notifications are enabled, the service is not already running and the broadcast is
 * USER_PRESENT. If the opt-in or notification check fails while the game activity is not running,
 * the process is ended with System.exit.
 */
package com.solbelor.bannerad.pushAd;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.solbelor.unityandroid.UnityAndroidActivity;
import com.solbelor.util.BuildUtil;

public class PushAdReceiver extends BroadcastReceiver {
    private static final String SERVICE_NAME = "com.solbelor.bannerad.pushAd.PushAdService";
    private static final String SERVICE_ACTION = "com.solbelor.bannerad.ACTION_PUSHAD";
    private static final String USER_PRESENT_ACTION = "android.intent.action.USER_PRESENT";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!PushAdUtil.isUserEnable(context)) {
            if (!UnityAndroidActivity.isRunning) {
                System.exit(0);
            }
            return;
        }

        if (BuildUtil.isNotificationDisable()) {
            if (!UnityAndroidActivity.isRunning) {
                System.exit(0);
            }
            return;
        }

        // Avoids a second start while an instance of the service is listed by ActivityManager.
        if (isServiceRunning(context)) {
            return;
        }

        String action = intent.getAction();

        if (action.equals(USER_PRESENT_ACTION)) {
            Intent serviceIntent = new Intent();
            serviceIntent.setAction(SERVICE_ACTION);
            // setPackage makes the implicit service intent resolve only within this app.
            serviceIntent.setPackage(context.getPackageName());
            context.startService(serviceIntent);
        }
    }

    @SuppressWarnings("deprecation")
    private boolean isServiceRunning(Context ctx) {
        ActivityManager manager = (ActivityManager) ctx
                .getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager
                .getRunningServices(Integer.MAX_VALUE)) {
            if (SERVICE_NAME.equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }
}
