// Stand-in for the Vungle SDK, which no registry here serves: no network, and a
// played ad is one that the user watched to its end, unless a test has them skip it.
package com.vungle.publisher;

import android.content.Context;

public class VunglePub {

    private static final VunglePub INSTANCE = new VunglePub();

    private VungleAdEventListener[] listeners = {};

    public boolean watchedToEnd = true;

    public static VunglePub getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String appId, String[] placements, Object initListener) {}

    public void loadAd(String placement) {}

    public void clearAndSetEventListeners(VungleAdEventListener... listeners) {
        this.listeners = listeners;
    }

    /**
     * Calls only onAdEnd, at once; Vungle calls onAdStart first.
     */
    public void playAd(String placement, Object adConfig) {
        for (VungleAdEventListener listener : listeners) {
            listener.onAdEnd(placement, watchedToEnd, false);
        }
    }

    public void onResume() {}

    public void onPause() {}
}
