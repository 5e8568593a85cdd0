package com.alrozo.crane.earnmoney;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.SimpleDateFormat;
import java.util.Date;

// Counts the Chartboost and the Vungle videos watched today, up to a daily limit.
public class VideoLimiter {

    /**
     * Ten videos per network per day; once ten are counted, the check gives false.
     */
    private static final int DAILY_LIMIT = 10;

    private final SharedPreferences preferences;

    public VideoLimiter(Context context) {
        preferences = context.getSharedPreferences("video_limiter", Context.MODE_PRIVATE);
    }

    public boolean isChartboostAvailable() {
        return getCount("chartboost") < DAILY_LIMIT;
    }

    public boolean isVungleAvailable() {
        return getCount("vungle") < DAILY_LIMIT;
    }

    public void increaseChartboostCount() {
        increaseCount("chartboost");
    }

    public void increaseVungleCount() {
        increaseCount("vungle");
    }

    // The counts are kept for one day; those of another day count as 0
    private int getCount(String network) {
        return today().equals(preferences.getString("day", "")) ? preferences.getInt(network, 0) : 0;
    }

    private void increaseCount(String network) {
        // Both counts are rewritten with the new day. With yesterday at Chartboost 10, a first
        // Vungle video today stores Chartboost 0 and Vungle 1. Otherwise the old 10 would count as
        // today's.
        preferences.edit().putInt("chartboost", getCount("chartboost")).putInt("vungle", getCount("vungle"))
                .putInt(network, getCount(network) + 1).putString("day", today()).apply();
    }

    private String today() {
        // Local date in the default time zone, so the day turns at local midnight.
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }
}
