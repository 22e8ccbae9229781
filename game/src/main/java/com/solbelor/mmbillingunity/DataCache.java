/*
 * Keeps a flag in the current Unity activity's default shared preferences. A successful billing
 * clears it and confirmPay sets it. The cached pay item is handed back only while the flag is
 * cleared.
 */
package com.solbelor.mmbillingunity;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.unity3d.player.UnityPlayer;

public class DataCache {
    public static final String isMMPayItemConfirmedPref = "MMBilling_IS_PAYITEM_CONFIRMED";

    /**
     * Defaults to true when the key was never written, so a fresh install reports nothing pending.
     */
    public static boolean isPayItemConfirmed() {
        return PreferenceManager.getDefaultSharedPreferences(UnityPlayer.currentActivity).getBoolean(isMMPayItemConfirmedPref, true);
    }

    public static void unConfirmPay() {
        SharedPreferences.Editor ed = PreferenceManager.getDefaultSharedPreferences(UnityPlayer.currentActivity).edit();
        ed.putBoolean(isMMPayItemConfirmedPref, false);
        ed.commit();
    }

    public static void confirmPay() {
        SharedPreferences.Editor ed = PreferenceManager.getDefaultSharedPreferences(UnityPlayer.currentActivity).edit();
        ed.putBoolean(isMMPayItemConfirmedPref, true);
        ed.commit();
    }

    /**
     * Gives an item with an empty pay code and zero amounts when the flag is set or nothing is
     * cached, so callers never get null.
     */
    public static MMPayItem getLastPayItem() {
        if (!isPayItemConfirmed()) {
            MMPayItem item = MMPayItem.ReadFromCache();
            if (item == null) {
                return new MMPayItem("", 0.0f, 0.0f);
            }
            return item;
        }
        return new MMPayItem("", 0.0f, 0.0f);
    }
}
