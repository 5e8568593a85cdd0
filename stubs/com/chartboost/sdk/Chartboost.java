// Stand-in for the Chartboost SDK, which no registry here serves: no network, and a
// shown rewarded video is one that the user watched to its end.
package com.chartboost.sdk;

import android.app.Activity;

public class Chartboost {

    private static ChartboostDelegate delegate;

    public static void startWithAppId(Activity activity, String appId, String appSignature) {}

    public static void setCustomId(String customId) {}

    public static void setDelegate(ChartboostDelegate chartboostDelegate) {
        delegate = chartboostDelegate;
    }

    public static void cacheRewardedVideo(String location) {}

    public static void showRewardedVideo(String location) {
        // Completes at once with reward 1; Chartboost calls back only after the video plays.
        delegate.didCompleteRewardedVideo(location, 1);
    }

    public static boolean onBackPressed() {
        // No ad shows to be closed
        return false;
    }

    public static void onCreate(Activity activity) {}

    public static void onStart(Activity activity) {}

    public static void onResume(Activity activity) {}

    public static void onPause(Activity activity) {}

    public static void onStop(Activity activity) {}

    public static void onDestroy(Activity activity) {}
}
