/*
 * Names the analytics events logged for shows and clicks of banner, slide, feature and TV ads, for
 * notifications, for email signup and for the show, deny and accept outcomes of a user-enable
 * dialog, plus an API key constant. Being abstract, the class cannot be instantiated and is only
 * read through its static fields.
 */
package com.solbelor.unityandroid.constant;

public abstract class FlurryLogConstant
{
	public static final String BANNER_AD_SHOW = "BannerAdShow";
	public static final String BANNER_AD_CLICK = "BannerAdClick";
	public static final String SLIDE_AD_ICON_SHOW = "SlideIconAdDisplay";
	public static final String SLIDE_AD_BANNER_SHOW = "SlideBannerAdDisplay";
	public static final String SLIDE_AD_ICON_CLICK = "SlideIconAdClick";
	public static final String SLIDE_AD_BANNER_CLICK = "SlideBannerAdClick";
	public static final String FEATURE_AD_SHOW = "FeatureAdShow";
	public static final String FEATURE_AD_CLICK = "FeatureAdClick";
	public static final String NOTIFICATION_LOG_EVENT = "ShowNotification";

	public static final String BANNER_AD_FLURRY_KEY = "YOUR_FLURRY_API_KEY";
	public static final String TV_AD_SHOW = "TvAdShow";
	public static final String TV_AD_CLICK = "TvAdClick";

	public static final String EMAIL_SIGNUP_SHOW = "EmailSignupShow";
	public static final String EMAIL_SIGNUP_CLICK = "EmailSignupClick";

	public static final String USER_ENABLE_DIALOG_SHOW = "UserEnableDialogShow";
	public static final String USER_ENABLE_DIALOG_DENY = "UserEnableDialogDeny";
	public static final String USER_ENABLE_DIALOG_ACCEPT = "UserEnableDialogAccept";
}
