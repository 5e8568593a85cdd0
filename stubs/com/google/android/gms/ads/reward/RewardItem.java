// Stand-in for the Google Mobile Ads reward, of which the app reads nothing.
package com.google.android.gms.ads.reward;

public class RewardItem {}
