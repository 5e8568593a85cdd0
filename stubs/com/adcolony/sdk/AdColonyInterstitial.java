// Stand-in for an AdColony interstitial: showing it rewards the user at once.
package com.adcolony.sdk;

public class AdColonyInterstitial {

    public void show() {
        AdColony.rewardListener.onReward(new AdColonyReward());
    }
}
