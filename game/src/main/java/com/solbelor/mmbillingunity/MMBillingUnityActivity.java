/*
 * Registers itself as Unity's current activity, which MMBilling.init reads, then starts billing
 * with an empty app ID and key.
 */
package com.solbelor.mmbillingunity;

import android.app.Activity;
import android.os.Bundle;

import com.unity3d.player.UnityPlayer;

public class MMBillingUnityActivity extends Activity {
    @Override // android.app.Activity
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UnityPlayer.currentActivity = this;
        MMBilling.init("", "");
    }
}
