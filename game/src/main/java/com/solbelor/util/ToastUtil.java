/*
 * Shows a message as a toast of long duration.
 */
package com.solbelor.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {
	public static void alertLong(Context ctx, String msg) {
		Toast.makeText(ctx, msg, Toast.LENGTH_LONG).show();
	}
}
