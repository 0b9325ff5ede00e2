// Stand-in for the Unity Ads SDK, which no registry here serves: no ad network is reached, so no
// ad is ever ready and show has nothing to show. Only the members that the app calls are here.
package com.unity3d.ads;

import android.app.Activity;

public final class UnityAds {
    private UnityAds() {
    }

    /** The app passes null as the listener. */
    public static void initialize(Activity activity, String gameId, Object listener) {
    }

    public static boolean isReady() {
        return false;
    }

    public static void show(Activity activity) {
    }
}
