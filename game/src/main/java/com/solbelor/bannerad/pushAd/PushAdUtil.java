/*
 * Holds the shared state of the push-ad feature: the user's opt-in flag in default preferences,
 * and the last refresh time and current ad stored as JSON files under a fixed external-storage
 * path. It also sets the alarm that restarts PushAdService. pushToAlarm records the time before
 * setting the alarm, so the stored time and the alarm agree. The JSON keys written by
 * generateJsonStringFromPushAd are the ones generatePushAd reads back.
 */
package com.solbelor.bannerad.pushAd;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.solbelor.unityandroid.UnityAndroidActivity;
import com.solbelor.util.IOUtil;
import com.solbelor.util.preference.DefaultPreferenceUtil;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONException;
import org.json.JSONObject;

public class PushAdUtil {
    public static final String INTENT_ACTION_PUSH_ALARM = "com.solbelor.bannerad.pushAd.PUSH_ALARM";
    /**
     * Same action string as PushAdReceiver's SERVICE_ACTION; both start PushAdService.
     */
    public static final String INTENT_ACTION_PUSH_SERVICE = "com.solbelor.bannerad.ACTION_PUSHAD";

    /**
     * 6 × 60 × 60 × 1000 = 21,600,000 ms.
     */
    public static final long UPDATE_INTERVAL = 6 * 60 * 60 * 1000;// 6 hour

    // sdcard
    public static final String FILE_ROOT = "/sdcard/.gameAd/pushAd/ad.dat";
    /**
     * Holds one JSON object with the last refresh time under PUSH_AD_TIME; FILE_ROOT holds the
     * saved ad as one JSON object.
     */
    public static final String FILE_TIME = "/sdcard/.gameAd/pushAd/time.dat";

    // user result
    public static final String IS_USER_ENABLE = "is_user_enable";

    // push time
    public static final String PUSH_AD_TIME = "push_ad_time";

    // push information
    public static final String PUSH_AD_GAMENAME = "push_ad_gamename";
    public static final String PUSH_AD_PACKAGENAME = "push_ad_packagename";
    public static final String PUSH_AD_DESC = "push_ad_desc";
    public static final String PUSH_AD_ICONLINK = "push_ad_iconlink";
    public static final String PUSH_AD_MARKETLINK = "push_ad_marketlink";
    public static final String PUSH_AD_HTTPLINK = "push_ad_httplink";
    public static final String PUSH_AD_ISNEEDNOTIFICATION = "push_ad_isneednotification";
    public static final String PUSH_AD_BANNERLINK = "push_ad_bannerlink";
    public static final String PUSH_AD_ISAPPEARONCE = "push_ad_isappearonce";
    public static final String PUSH_AD_ISCLEARABLE = "push_ad_isclearable";

    /**
     * Key for the flag that stops a saved appear-once ad from being shown again.
     */
    public static final String PUSH_AD_ISEXPIRED = "push_ad_isexpired";

    /**
     * Defaults to false, so no ads are fetched until setUserEnableResult stores true.
     */
    public static boolean isUserEnable(Context ctx) {
        return DefaultPreferenceUtil.getBoolean(ctx, IS_USER_ENABLE, false);
    }

    public static void setUserEnableResult(Context ctx, boolean isEnable) {
        DefaultPreferenceUtil.setBoolean(ctx, IS_USER_ENABLE, isEnable);
    }

    /**
     * Without a current activity the choice is dropped and nothing is stored.
     */
    public static void setUserEnableResult(boolean isEnable) {
        if (UnityAndroidActivity.currentActivity != null) {
            setUserEnableResult(UnityAndroidActivity.currentActivity, isEnable);
        }
    }

    /**
     * Sets a one-shot alarm that fires once, UPDATE_INTERVAL from now; the service sets it again
     * on its next refresh. Request code 0 with FLAG_UPDATE_CURRENT makes each call replace the
     * pending alarm instead of adding another.
     */
    public static void pushToAlarm(Context ctx) {

        PushAdUtil.savePushTime();
        Intent intent = new Intent(INTENT_ACTION_PUSH_SERVICE);
        PendingIntent sender = PendingIntent.getService(ctx, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        // Example: a current time of 1,000,000 ms gives a trigger at 22,600,000 ms; RTC_WAKEUP
        // wakes the device for it.
        long firstime = System.currentTimeMillis() + UPDATE_INTERVAL;
        AlarmManager am = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
        am.set(AlarmManager.RTC_WAKEUP, firstime, sender);
    }

    /**
     * Reads the whole time file into one string and parses PUSH_AD_TIME. A missing file raises
     * FileNotFoundException, an IOException, which PushAdService treats as a first run. Lines are
     * joined without separators, which suits the single-line JSON that savePushTime writes.
     */
    public static long lastPushTime() throws IOException, JSONException {
        File file = new File(FILE_TIME);

        InputStream in = null;
        try {
            in = new FileInputStream(file);
            BufferedReader br = new BufferedReader(new InputStreamReader(in));
            StringBuffer buffer = new StringBuffer();
            String line = "";
            while ((line = br.readLine()) != null) {
                buffer.append(line);
            }

            String jsonString = buffer.toString();
            return getTimeFromJson(jsonString);
        } catch (IOException e) {
            // Rethrown so the caller can tell a missing or unreadable file apart from bad JSON.
            throw e;
        } catch (JSONException e) {
            throw e;
        } finally {
            if (in != null) {
                in.close();
            }
        }
    }

    /**
     * Overwrites the file with the current time; failures are only printed, so the caller gets no
     * signal.
     */
    public static void savePushTime() {
        long time = System.currentTimeMillis();
        File file = new File(FILE_TIME);
        // Parent directories must exist before createNewFile, which otherwise throws IOException.
        IOUtil.ensureDirExists(file);
        try {
            if (file.exists()) {
                file.delete();
            }
            file.createNewFile();

            BufferedWriter out = new BufferedWriter(new FileWriter(file));
            String jsonString = initTimeToJsonString(time);
            out.write(jsonString);
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when the file is absent or cannot be read or parsed, which the service treats
     * as no saved ad.
     */
    public static PushAd getBannnerFromFile() {
        File file = new File(FILE_ROOT);
        IOUtil.ensureDirExists(file);
        if (!file.exists()) {
            return null;
        }

        InputStream in = null;
        try {
            in = new FileInputStream(file);
            BufferedReader br = new BufferedReader(new InputStreamReader(in));
            StringBuffer buffer = new StringBuffer();
            String line = "";

            while ((line = br.readLine()) != null) {
                buffer.append(line);
            }

            String jsonString = buffer.toString();
            PushAd ad = generatePushAd(jsonString);
            return ad;

        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * Null ads are skipped; otherwise the file is deleted and rewritten with the full JSON.
     */
    public static void savePushAd(PushAd ad) {
        if (ad == null) {
            return;
        }
        File file = new File(FILE_ROOT);
        IOUtil.ensureDirExists(file);
        try {
            if (file.exists()) {
                file.delete();
            }
            file.createNewFile();

            BufferedWriter out = new BufferedWriter(new FileWriter(file));
            String jsonString = generateJsonStringFromPushAd(ad);
            out.write(jsonString);
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Every key is required: a missing one makes getString or getBoolean throw JSONException, and
     * getBannnerFromFile then returns null. ad.banner must be non-null once PushAd is constructed,
     * since its fields are set directly.
     */
    private static PushAd generatePushAd(String jsonString)
            throws JSONException {
        PushAd ad = new PushAd();
        JSONObject json = new JSONObject(jsonString);

        ad.isExpired = json.getBoolean(PUSH_AD_ISEXPIRED);
        ad.banner.gameName = json.getString(PUSH_AD_GAMENAME);
        ad.banner.packageName = json.getString(PUSH_AD_PACKAGENAME);
        ad.banner.desc = json.getString(PUSH_AD_DESC);
        ad.banner.iconLink = json.getString(PUSH_AD_ICONLINK);
        ad.banner.marketLink = json.getString(PUSH_AD_MARKETLINK);
        ad.banner.httpLink = json.getString(PUSH_AD_HTTPLINK);
        ad.banner.isNeedNoti = json.getBoolean(PUSH_AD_ISNEEDNOTIFICATION);
        ad.banner.bannerLink = json.getString(PUSH_AD_BANNERLINK);
        ad.banner.isAppearOnce = json.getBoolean(PUSH_AD_ISAPPEARONCE);
        ad.banner.isCleanAble = json.getBoolean(PUSH_AD_ISCLEARABLE);
        return ad;
    }

    /**
     * Writes the same eleven keys that generatePushAd reads. put leaves out a key whose value is
     * null, and generatePushAd then throws for that key.
     */
    public static String generateJsonStringFromPushAd(PushAd ad)
            throws JSONException {
        JSONObject json = new JSONObject();
        json.put(PUSH_AD_ISEXPIRED, ad.isExpired);
        json.put(PUSH_AD_GAMENAME, ad.banner.gameName);
        json.put(PUSH_AD_PACKAGENAME, ad.banner.packageName);
        json.put(PUSH_AD_DESC, ad.banner.desc);
        json.put(PUSH_AD_ICONLINK, ad.banner.iconLink);
        json.put(PUSH_AD_MARKETLINK, ad.banner.marketLink);
        json.put(PUSH_AD_HTTPLINK, ad.banner.httpLink);
        json.put(PUSH_AD_ISNEEDNOTIFICATION, ad.banner.isNeedNoti);
        json.put(PUSH_AD_BANNERLINK, ad.banner.bannerLink);
        json.put(PUSH_AD_ISAPPEARONCE, ad.banner.isAppearOnce);
        json.put(PUSH_AD_ISCLEARABLE, ad.banner.isCleanAble);

        return json.toString();
    }

    /**
     * getLong also accepts a numeric string, and throws when the key is absent.
     */
    private static long getTimeFromJson(String jsonString) throws JSONException {
        JSONObject json = new JSONObject(jsonString);
        return json.getLong(PUSH_AD_TIME);
    }

    private static String initTimeToJsonString(long time) throws JSONException {
        JSONObject json = new JSONObject();
        json.put(PUSH_AD_TIME, time);
        return json.toString();
    }

}
