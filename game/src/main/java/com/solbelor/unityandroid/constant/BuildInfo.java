/*
 * Reports whether this is the Amazon build; the build type is fixed to that constant.
 */
package com.solbelor.unityandroid.constant;

import com.solbelor.util.BuildUtil;

public class BuildInfo
{

	private static String buildType = BuildUtil.BUILD_TYPE_AMAZON;

	public static boolean isAmazonVersion()
	{
		return (buildType == BuildUtil.BUILD_TYPE_AMAZON);
	}
}
