// Stand-in for an AdColony interstitial: showing it rewards the user at once, unless a
// test has the user close it before its end, and then closes it.
package com.adcolony.sdk;

public class AdColonyInterstitial {

    public static boolean watchedToEnd = true;

    private final AdColonyInterstitialListener listener;

    AdColonyInterstitial(AdColonyInterstitialListener listener) {
        this.listener = listener;
    }

    public void show() {
        if (watchedToEnd) {
            AdColony.rewardListener.onReward(new AdColonyReward());
        }
        listener.onClosed(this);
    }
}
