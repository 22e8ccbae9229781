/*
 * Holds one pay code with its cost and reward. At most one such item is stored in the current
 * activity's default shared preferences, and each new one overwrites the last.
 */
package com.solbelor.mmbillingunity;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.unity3d.player.UnityPlayer;

public class MMPayItem {
    private static final String MM_COST_PREF = "FT_MM_COST";
    private static final String MM_GET_PREF = "FT_MM_GET";
    private static final String MM_PAYCODE_PREF = "FT_MM_PAYCODE_PREF";
    public float cost;
    public float get;
    public String payCode;

    public MMPayItem(String payCode, float cost, float get) {
        this.payCode = payCode;
        this.cost = cost;
        this.get = get;
    }

    /**
     * commit writes to storage before returning, so a later read sees all three values together.
     */
    public static void Cache(String payCode, float cost, float get) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(UnityPlayer.currentActivity);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(MM_PAYCODE_PREF, payCode);
        editor.putFloat(MM_COST_PREF, cost);
        editor.putFloat(MM_GET_PREF, get);
        editor.commit();
    }

    public static MMPayItem ReadFromCache() {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(UnityPlayer.currentActivity);
        // Only the presence of the pay-code key decides whether an item exists; a missing cost or
        // reward reads as 0.
        if (!pref.contains(MM_PAYCODE_PREF)) {
            return null;
        }
        String payCode = pref.getString(MM_PAYCODE_PREF, "");
        float cost = pref.getFloat(MM_COST_PREF, 0.0f);
        float get = pref.getFloat(MM_GET_PREF, 0.0f);
        return new MMPayItem(payCode, cost, get);
    }
}
