/*
 * Loads ad icons through a disk cache under external storage, downloading and caching any miss,
 * and reports ad clicks, installs and returning users to an ads RPC service along with the device
 * language and country. Click reports each run on their own thread, while SubmitGameStart picks an
 * install or active-user report from a stored first-run flag that only a successful install report
 * clears. Most failures are printed and swallowed rather than thrown.
 */
package com.solbelor.unityandroid.net;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.solbelor.rpc.ads.AdsTransport;
import com.solbelor.rpc.exception.RpcException;
import com.solbelor.util.StringUtil;
import com.solbelor.unityandroid.UnityAndroidActivity;
import com.solbelor.util.AndroidUtil;
import com.solbelor.util.BuildUtil;
import com.solbelor.util.IOUtil;
import com.solbelor.util.preference.DefaultPreferenceUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Locale;

public class NetUtils
{
	/**
	 * Appended straight onto the external storage path, which has no trailing separator, so both
	 * slashes are needed: a root of /storage/x yields /storage/x/.gameAd/icon/<name>.
	 */
	public static final String CACHE_ROOT = "/.gameAd/";
	public static final String CACHE_ICON_ROOT = CACHE_ROOT + "icon/";

	/**
	 * Type codes sent with click reports: submitClickFeature, submitClickBanner and
	 * submitClickMore pass 0, 1 and 2.
	 */
	public static final int ADS_TYPE_FEATURE = 0;
	public static final int ADS_TYPE_BANNER = 1;
	public static final int ADS_TYPE_MORE = 2;

	/**
	 * Preference key; an absent or true value means the install has not yet been reported.
	 */
	public static final String BANNER_AD_FIRST_RUN = "banner_ad_first_run";

	public static Bitmap getIcon(String url)
	{
		if (StringUtil.isEmpty(url))
		{
			return null;
		}
		Bitmap bitmap = null;
		String name = url.substring(url.lastIndexOf("/") + 1);

		//
		// check if data is exist in local cache
		//
		bitmap = getIconFromDisk(name);

		//
		// download from internet
		// save local cache
		//
		if (bitmap == null)
		{
			bitmap = NetUtils.returnBitmap(url);
			// saveIcon ignores a null bitmap, so a failed download leaves no file and the next
			// call tries the network again.
			NetUtils.saveIcon(name, bitmap);
		}
		return bitmap;
	}

	public static Bitmap getIconFromDisk(String name)
	{
		String fileName = Environment.getExternalStorageDirectory()
				+ CACHE_ICON_ROOT + name;
		File imageFile = new File(fileName);
		IOUtil.ensureDirExists(imageFile);
		if (imageFile.exists())
		{

			return BitmapFactory.decodeFile(fileName);
		}
		return null;
	}

	public static final void saveIcon(String name, Bitmap bitmap)
	{
		if (bitmap == null)
		{
			return;
		}
		String fileName = Environment.getExternalStorageDirectory()
				+ CACHE_ICON_ROOT + name;
		File imageFile = new File(fileName);
		IOUtil.ensureDirExists(imageFile);
		FileOutputStream out = null;
		try
		{
			if (imageFile.exists())
			{
				imageFile.delete();
			}
			imageFile.createNewFile();

			out = new FileOutputStream(imageFile);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		catch (IOException e)
		{
			// Errors creating or opening the file are printed and swallowed; getIcon still returns
			// the downloaded bitmap.
			e.printStackTrace();
		}
		finally
		{
			try
			{
				if (out != null)
				{
					out.close();
				}
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}
	}

	/**
	 * Gives null on a bad URL, an I/O error, running out of memory or any other exception, each
	 * printed instead of thrown; System.gc only requests a collection.
	 */
	private static Bitmap returnBitmap(String url)
	{
		URL myFileUrl = null;
		Bitmap bitmap = null;
		HttpURLConnection conn = null;
		try
		{
			myFileUrl = new URL(url);
			conn = (HttpURLConnection) myFileUrl
					.openConnection();
			conn.setDoInput(true);
			conn.connect();
			InputStream is = conn.getInputStream();
			bitmap = BitmapFactory.decodeStream(is);
			is.close();
		}
		catch (MalformedURLException e)
		{
			e.printStackTrace();
		}
		catch (IOException e)
		{
			e.printStackTrace();
			System.gc();
		}
		catch (OutOfMemoryError ome)
		{
			ome.printStackTrace();
			System.gc();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			// closes the stream too, when reading or decoding failed
			if (conn != null)
			{
				conn.disconnect();
			}
		}
		return bitmap;
	}

	/**
	 * Returns without reporting in paid mode; otherwise the report runs on a new thread, so the
	 * caller never waits and sees no result.
	 */
	public static void submitClick(Context ctx, String morePackageName, int type)
	{
		if (BuildUtil.isPaidMode())
		{
			return;
		}

		final Context ctx_ = ctx;
		final String _morePackageName = morePackageName;
		final int _type = type;

		Thread t = new Thread()
		{
			@Override
			public void run()
			{
				try
				{
					// Sends the language's name in the default locale plus the country code, e.g.
					// "English" and "US" on an en_US device.
					String language = Locale.getDefault().getDisplayLanguage();
					String country = Locale.getDefault().getCountry();
					AdsTransport.INSTANCE.submitClick(ctx_.getPackageName(),
							AndroidUtil.getAndroidUniqueID(ctx_),
							_morePackageName, _type, language, country);
				}
				catch (RpcException e)
				{
					e.printStackTrace();
				}
			}
		};

		t.start();
	}

	/**
	 * No-op when no activity is current; otherwise reports a feature click with type 0.
	 */
	public static void submitClickFeature(String featurePackageName)
	{
		Context ctx = UnityAndroidActivity.currentActivity;

		if (ctx == null)
		{
			return;
		}

		submitClick(ctx, featurePackageName, ADS_TYPE_FEATURE);
	}

	public static void submitClickBanner(String bannerPackageName)
	{
		Context ctx = UnityAndroidActivity.currentActivity;

		if (ctx == null)
		{
			return;
		}

		submitClick(ctx, bannerPackageName, ADS_TYPE_BANNER);
	}

	public static void submitClickMore(String morePackageName)
	{
		Context ctx = UnityAndroidActivity.currentActivity;

		if (ctx == null)
		{
			return;
		}

		submitClick(ctx, morePackageName, ADS_TYPE_MORE);
	}

	/**
	 * Blocks on the RPC in the calling thread; SubmitGameStart calls it from a worker thread.
	 */
	public static void uploadActiveUserRecord(Context ctx)
	{
		try
		{
			String language = Locale.getDefault().getDisplayLanguage();
			String country = Locale.getDefault().getCountry();
			AdsTransport.INSTANCE.submitActiveUser(ctx.getPackageName(),
					AndroidUtil.getAndroidUniqueID(ctx), language, country);
		}
		catch (RpcException e)
		{
			e.printStackTrace();
		}
	}

	public static void uploadInstallRecord(Context ctx)
	{
		try
		{
			String language = Locale.getDefault().getDisplayLanguage();
			String country = Locale.getDefault().getCountry();
			AdsTransport.INSTANCE.submitInstall(ctx.getPackageName(),
					AndroidUtil.getAndroidUniqueID(ctx), language, country);
			// Reached only when submitInstall returned without an RpcException, so a failed
			// install report leaves the flag set and is retried at the next game start.
			DefaultPreferenceUtil
					.setBoolean(ctx, BANNER_AD_FIRST_RUN, false);
		}
		catch (RpcException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Defaults to true, so a device that never stored the flag counts as a first-time user.
	 */
	private static boolean isFirstUser(Context ctx)
	{
		return DefaultPreferenceUtil.getBoolean(ctx,
				NetUtils.BANNER_AD_FIRST_RUN, true);
	}

	/**
	 * The current activity is read before the new thread starts; with none, nothing is reported.
	 */
	public static void SubmitGameStart()
	{
		final Context ctx = UnityAndroidActivity.currentActivity;

		if (ctx == null)
		{
			return;
		}

		new Thread()
		{
			@Override
			public void run()
			{
				if (isFirstUser(ctx))
				{
					uploadInstallRecord(ctx);
				}
				else
				{
					uploadActiveUserRecord(ctx);
				}
			}
		}.start();
	}
}
