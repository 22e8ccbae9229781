package com.solbelor.util;

public class BuildUtil {
	public static final String BUILD_TYPE_AMAZON = "amazon";
	public static final String BUILD_TYPE = BUILD_TYPE_AMAZON;

	// Build switches: a paid build sends no ad reports, and a build may turn push ads off.
	private static boolean paidMode = false;
	private static boolean notificationDisable = false;

	public static boolean isPaidMode() {
		return paidMode;
	}

	public static boolean isNotificationDisable() {
		return notificationDisable;
	}

	/**
	 * "com.a.b", "market://details?id=com.a.b" and "http://.../details?id=com.a.b&hl=en" all give
	 * "com.a.b".
	 */
	public static String extractPackageName(String packageOrLink) {
		int start = packageOrLink.indexOf("id=");
		if (start < 0) {
			return packageOrLink;
		}
		int end = packageOrLink.indexOf('&', start);
		return packageOrLink.substring(start + 3,
				end < 0 ? packageOrLink.length() : end);
	}
}
