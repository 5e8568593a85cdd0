// Stand-in for the AdColony SDK, which no registry here serves: no network, every
// request is filled, and a shown interstitial is one that the user watched to its end.
package com.adcolony.sdk;

import android.app.Activity;

public class AdColony {

    static AdColonyRewardListener rewardListener;

    public static void configure(Activity activity, AdColonyAppOptions options, String appId, String... zoneIds) {}

    public static void setRewardListener(AdColonyRewardListener listener) {
        rewardListener = listener;
    }

    public static void requestInterstitial(String zoneId, AdColonyInterstitialListener listener) {
        // Calls back before returning, unlike AdColony's asynchronous request.
        listener.onRequestFilled(new AdColonyInterstitial(listener));
    }
}
