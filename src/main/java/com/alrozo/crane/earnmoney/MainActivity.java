/*
 * Runs the main screen of a rewarded-video app where four buttons each play an ad from a different
 * network (AdColony, Chartboost, AdMob, Vungle). A click stamps Keys.DATE_START and the network's
 * completion callback stamps Keys.DATE_END. The callback then stores the watch time in
 * preferences, usually sends a hashed report through saveReport, and refreshes the balance from
 * the server. Each button then stays locked by runTimer until Keys.SHOW_DELAY has passed since its
 * last watch. The static Keys fields, preferenceManager and the LAST_TIME_WATCHED_* cache are
 * shared across these callbacks. A separate daily dialog routes one Chartboost video to a larger
 * bonus through the daily flag.
 */
package com.alrozo.crane.earnmoney;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyAppOptions;
import com.adcolony.sdk.AdColonyInterstitial;
import com.adcolony.sdk.AdColonyInterstitialListener;
import com.adcolony.sdk.AdColonyReward;
import com.adcolony.sdk.AdColonyRewardListener;
import com.alrozo.crane.earnmoney.Pojo.StatusAndMessageData;
import com.alrozo.crane.earnmoney.Utils.Keys;
import com.alrozo.crane.earnmoney.Utils.PreferenceManager;
import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Model.CBError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.vungle.publisher.VungleAdEventListener;
import com.vungle.publisher.VunglePub;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Activity holding the balance view, the cooldown timers and every ad listener; all of it is set
 * up in onCreate.
 */
public class MainActivity extends AppCompatActivity {

    TextView balanceView;

    /**
     * In-memory copies of the epoch-millisecond watch times kept under the preference keys
     * "LAST_TIME_WATCHED_" plus the button name; 0 means never watched.
     */
    long LAST_TIME_WATCHED_withdraw = 0;
    long LAST_TIME_WATCHED_moreCoins = 0;
    long LAST_TIME_WATCHED_getCoins = 0;
    long LAST_TIME_WATCHED_superOffer = 0;
    long LAST_TIME_WATCHED_daily = 0;

    /**
     * Set only by the daily dialog, so the next Chartboost completion takes the daily branch and
     * then clears it.
     */
    boolean daily = false;

    PreferenceManager preferenceManager;

    /**
     * Gates the Chartboost and Vungle buttons; its counts rise only on completed videos.
     */
    VideoLimiter videoLimiter;

    final VunglePub vunglePub = VunglePub.getInstance();

    /**
     * Null until AdColony fills a request, and replaced on each refill after a close.
     */
    AdColonyInterstitial ad;
    /**
     * Sets up every ad network, then restores the button cooldowns from preferences and wires the
     * clicks. The listeners registered before preferenceManager is assigned use it only when they
     * fire later, so that ordering holds only while no callback fires during onCreate.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        videoLimiter = new VideoLimiter(this);

        balanceView = findViewById(R.id.balanceView);
        // Asynchronous; the view is updated when the server answers.
        getBalance();

        //Admob Banner:
        MobileAds.initialize(this, "YOUR_ADMOB_APP_ID");
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        //Vungle Super Offer Video:
        vunglePub.init(this, "YOUR_VUNGLE_APP_ID",  new String[]{"PLACEMENT_BTC_3-6809680"}, null);

        final VungleAdEventListener vungleListener = new VungleAdEventListener() {
            @Override
            public void onAdEnd(String placementReferenceId, boolean wasSuccessfulView, boolean wasCallToActionClicked) {
                // Skipped or aborted views give no count, no watch time and no report.
                if (!wasSuccessfulView) return;
                videoLimiter.increaseVungleCount();

                preferenceManager.savePreference("LAST_TIME_WATCHED_superOffer", System.currentTimeMillis());

                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                // Turns the formatted local time into the report's form, e.g. "yyyy-MM-dd
                // HH:mm:ss" with the space replaced by 'T', so the date and time are joined.
                Keys.DATE_END = sdf.format(new Date()).replace(' ', 'T');
                saveReport(25);

                LAST_TIME_WATCHED_superOffer = getLastTimeWatched("superOffer");
                // runTimer touches views and creates a CountDownTimer, so it is posted to the UI
                // thread instead of running on the ad SDK's callback thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        runTimer(R.id.timerFifth, R.id.superOfferButton, getTimeToRun(LAST_TIME_WATCHED_superOffer));
                    }
                });

                getBalance();
            }

            @Override
            public void onAdStart(String placementReferenceId) {

            }

            @Override
            public void onUnableToPlayAd(String placementReferenceId, String reason) {

            }

            @Override
            public void onAdAvailabilityUpdate(String placementReferenceId, boolean isAdAvailable) {

            }
        };
        // Starts loading the single Vungle placement this screen plays; the same id must be used
        // in playAd.
        vunglePub.loadAd("PLACEMENT_BTC_3-6809680");
        vunglePub.clearAndSetEventListeners(vungleListener);

        //AdMobReward:
        // Use an activity context to get the rewarded video instance.
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        mRewardedVideoAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
            @Override
            public void onRewardedVideoAdLeftApplication() {
            }

            @Override
            public void onRewardedVideoAdLoaded() {
            }

            @Override
            public void onRewardedVideoCompleted() {
            }

            @Override
            public void onRewardedVideoAdFailedToLoad(int errorCode) {
            }

            @Override
            public void onRewardedVideoAdOpened() {
            }

            @Override
            public void onRewardedVideoStarted() {
            }

            // A shown rewarded ad is used up, so a new one is requested each time it closes to
            // keep isLoaded true for the next click.
            @Override
            public void onRewardedVideoAdClosed() {
                loadRewardedVideoAd();
            }

            @Override
            public void onRewarded(RewardItem reward) {

                // Unlike the other branches, the balance is raised locally by 2 and shown at once
                // through setBalance. The report (type 25, the same type as the Vungle offer) then
                // refreshes it from the server when it succeeds.
                preferenceManager.savePreference("LAST_TIME_WATCHED_getCoins", System.currentTimeMillis());

                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Keys.DATE_END = sdf.format(new Date()).replace(' ', 'T');

                LAST_TIME_WATCHED_getCoins = getLastTimeWatched("getCoins");
                runTimer(R.id.timerFourth, R.id.getCoinsButton, getTimeToRun(LAST_TIME_WATCHED_getCoins));

                Keys.BALANCE += 2;
                saveReport(25);
                setBalance();

            }
        });
        loadRewardedVideoAd();

        //Chartboost First Initializing:
        String appID = "YOUR_CHARTBOOST_APP_ID";
        String appSignature = "YOUR_CHARTBOOST_APP_SIGNATURE";
        Chartboost.startWithAppId(this, appID, appSignature);
        Chartboost.onCreate(this);
        // Passes the user id to Chartboost so its rewards can be matched to this account.
        Chartboost.setCustomId(String.valueOf(Keys.USER_ID));
        // Pre-caches the location that both the daily dialog and moreCoinsButton play.
        Chartboost.cacheRewardedVideo("Campaign_BTC 3");

        ChartboostDelegate delegate = new ChartboostDelegate() {
            @Override
            public void didCacheRewardedVideo(String location) {
            }

            @Override
            public void didFailToLoadRewardedVideo(String location, CBError.CBImpressionError error) {
            }

            @Override
            public void didCompleteRewardedVideo(String location, int reward) {
                videoLimiter.increaseChartboostCount();

                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

                // A daily completion pays 20 plus the common 2, e.g. a shown balance of 100
                // becomes 122. It reports type 26 and starts no timer. Other completions report
                // type 24 and start the moreCoins cooldown.
                if (daily) {
                    // The daily bonus is paid once; later videos count as "more coins"
                    daily = false;
                    preferenceManager.savePreference("LAST_TIME_WATCHED_daily", System.currentTimeMillis());
                    Keys.DATE_END = sdf.format(new Date()).replace(' ', 'T');
                    saveReport(26);
                    // Parses the text currently shown, so balanceView must hold a plain integer
                    // whenever a Chartboost video completes.
                    balanceView.setText(String.valueOf(Integer.parseInt(balanceView.getText().toString()) + 20));
                    Keys.BALANCE = Integer.parseInt(balanceView.getText().toString());
                } else {
                    preferenceManager.savePreference("LAST_TIME_WATCHED_moreCoins", System.currentTimeMillis());
                    Keys.DATE_END = sdf.format(new Date()).replace(' ', 'T');

                    LAST_TIME_WATCHED_moreCoins = getLastTimeWatched("moreCoins");
                    saveReport(24);
                    runTimer(R.id.timerThird, R.id.moreCoinsButton, getTimeToRun(LAST_TIME_WATCHED_moreCoins));
                }
                // Both branches add 2 to the shown balance and copy the result back into
                // Keys.BALANCE.
                balanceView.setText(String.valueOf(Integer.parseInt(balanceView.getText().toString()) + 2));
                Keys.BALANCE = Integer.parseInt(balanceView.getText().toString());
            }
        };
        Chartboost.setDelegate(delegate);

        //AdColonyReward:
        AdColonyAppOptions appOptions = new AdColonyAppOptions()
                .setUserID(String.valueOf(Keys.USER_ID));

        // Hands the user id to AdColony through appOptions; the same zone id is used for every
        // interstitial request below.
        AdColony.configure(this, appOptions, "YOUR_ADCOLONY_APP_ID", "vzd40e08e478ca4a02af");

        // Keeps one ready interstitial in ad. On close the listener asks for the next one with
        // itself, so each fill replaces ad again.
        final AdColonyInterstitialListener adColonyInterstitialListener = new AdColonyInterstitialListener() {
            @Override
            public void onRequestFilled(AdColonyInterstitial adColonyInterstitial) {
                ad = adColonyInterstitial;
            }

            @Override
            public void onClosed(AdColonyInterstitial adColonyInterstitial) {
                AdColony.requestInterstitial("vzd40e08e478ca4a02af", this);
            }
        };

        // The AdColony reward stores the withdraw watch time and refreshes the balance, but sends
        // no saveReport.
        AdColony.setRewardListener(new AdColonyRewardListener() {
            @Override
            public void onReward(AdColonyReward adColonyReward) {

                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

                preferenceManager.savePreference("LAST_TIME_WATCHED_withdraw", System.currentTimeMillis());
                Keys.DATE_END = sdf.format(new Date()).replace(' ', 'T');
                getBalance();

                LAST_TIME_WATCHED_withdraw = getLastTimeWatched("withdraw");
                runTimer(R.id.timerSecond, R.id.withdrawButton, getTimeToRun(LAST_TIME_WATCHED_withdraw));

            }
        });

        // First request. Until it is filled, ad stays null and withdrawButton clicks do nothing.
        AdColony.requestInterstitial("vzd40e08e478ca4a02af", adColonyInterstitialListener);


        Button instructionButton = findViewById(R.id.instructionButton);
        Button withdrawButton = findViewById(R.id.withdrawButton);
        Button moreCoinsButton = findViewById(R.id.moreCoinsButton);
        Button getCoinsButton = findViewById(R.id.getCoinsButton);
        Button superOfferButton = findViewById(R.id.superOfferButton);
        Button moreTasksButton = findViewById(R.id.moreTasksButton);
        Button leftMenuButton = findViewById(R.id.leftMenuButton);

        TextView timerSecond = findViewById(R.id.timerSecond);
        TextView timerThird = findViewById(R.id.timerThird);
        TextView timerFourth = findViewById(R.id.timerFourth);
        TextView timerFifth = findViewById(R.id.timerFifth);

        // Must come before the getLastTimeWatched calls below, which read through it.
        preferenceManager = PreferenceManager.getInstance(getApplicationContext(), "settings");

        LAST_TIME_WATCHED_withdraw = getLastTimeWatched("withdraw");
        LAST_TIME_WATCHED_moreCoins = getLastTimeWatched("moreCoins");
        LAST_TIME_WATCHED_getCoins = getLastTimeWatched("getCoins");
        LAST_TIME_WATCHED_superOffer = getLastTimeWatched("superOffer");
        LAST_TIME_WATCHED_daily = getLastTimeWatched("daily");

        // Locks each button for whatever remains of its cooldown. When the time left is zero or
        // negative, CountDownTimer finishes at once and the button is re-enabled immediately.
        runTimer(R.id.timerSecond, R.id.withdrawButton, getTimeToRun(LAST_TIME_WATCHED_withdraw));
        runTimer(R.id.timerThird, R.id.moreCoinsButton, getTimeToRun(LAST_TIME_WATCHED_moreCoins));
        runTimer(R.id.timerFourth, R.id.getCoinsButton, getTimeToRun(LAST_TIME_WATCHED_getCoins));
        runTimer(R.id.timerFifth, R.id.superOfferButton, getTimeToRun(LAST_TIME_WATCHED_superOffer));

        // Indents all four timer labels by 1.4 times withdrawButton's start padding, e.g. a
        // padding of 20 px gives 28 px.
        timerSecond.setPadding(((int) (withdrawButton.getPaddingStart()*1.4)), 0, 0, 0);
        timerThird.setPadding(((int) (withdrawButton.getPaddingStart()*1.4)), 0, 0, 0);
        timerFourth.setPadding(((int) (withdrawButton.getPaddingStart()*1.4)), 0, 0, 0);
        timerFifth.setPadding(((int) (withdrawButton.getPaddingStart()*1.4)), 0, 0, 0);

        // Shown when more than 24 hours (86400000 ms) have passed since the last daily video. With
        // no stored value the time is 0, so a first launch always shows it.
        if ((System.currentTimeMillis() - LAST_TIME_WATCHED_daily) > 86400000) {
            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_daily);
            Button dailyButton = dialog.findViewById(R.id.dialogDailyButton);
            dailyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Keys.DATE_START = sdf.format(new Date()).replace(' ', 'T');
                    // The flag must be set before the video starts so the completion callback pays
                    // the daily bonus.
                    daily = true;
                    Chartboost.showRewardedVideo("Campaign_BTC 3");
                }
            });
            dialog.show();
        }

        // One handler for the ad buttons. It stamps DATE_START on every click before choosing the
        // network by view id, so the later report covers click to completion.
        View.OnClickListener buttonsListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Keys.DATE_START = sdf.format(new Date()).replace(' ', 'T');
                switch (v.getId()) {
                    case R.id.withdrawButton:
                        // Does nothing while no AdColony interstitial has been filled.
                        if (ad != null) {
                            ad.show();
                        }
                        break;
                    case R.id.moreCoinsButton:
                        // When the limiter refuses, a toast is shown instead of a video.
                        if (videoLimiter.isChartboostAvailable()) {
                            Chartboost.showRewardedVideo("Campaign_BTC 3");
                        } else {
                            Toast.makeText(MainActivity.this, "Вы выполнили все задания на сегодня. Попробуйте завтра.", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case R.id.getCoinsButton:
                        // Clicks before an AdMob ad is loaded are ignored without feedback.
                        if (mRewardedVideoAd.isLoaded()) {
                            mRewardedVideoAd.show();
                        }
                        break;
                    case R.id.superOfferButton:
                        if (videoLimiter.isVungleAvailable()) {
                            vunglePub.playAd("PLACEMENT_BTC_3-6809680", null);
                        } else {
                            Toast.makeText(MainActivity.this, "Вы выполнили все задания на сегодня. Попробуйте завтра.", Toast.LENGTH_SHORT).show();
                        }
                        break;
                }
            }
        };

        // instructionButton and moreTasksButton get their own listeners just below. A view keeps
        // only its last click listener, so those two never reach this handler.
        instructionButton.setOnClickListener(buttonsListener);
        withdrawButton.setOnClickListener(buttonsListener);
        moreCoinsButton.setOnClickListener(buttonsListener);
        getCoinsButton.setOnClickListener(buttonsListener);
        superOfferButton.setOnClickListener(buttonsListener);
        moreTasksButton.setOnClickListener(buttonsListener);

        instructionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog dialog = new Dialog(MainActivity.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_instruction);
                Button instructionButton = dialog.findViewById(R.id.dialogInstructionButton);
                instructionButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });

        moreTasksButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), MoreTaskActivity.class);
                startActivity(intent);
            }
        });

        leftMenuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the help, payout and extra-income screens. The popup and each Intent use
                // the application context, so FLAG_ACTIVITY_NEW_TASK is added to start them
                // outside an activity context.
                PopupMenu popupMenu = new PopupMenu(getApplicationContext(), view);

                popupMenu.inflate(R.menu.menu_left);

                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {
                            case R.id.menu_help:
                                getApplicationContext().startActivity(new Intent(getApplicationContext(), HelpActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                                return true;
                            case R.id.menu_payout:
                                getApplicationContext().startActivity(new Intent(getApplicationContext(), PaymentActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                                return true;
                            case R.id.menu_more:
                                getApplicationContext().startActivity(new Intent(getApplicationContext(), MoreIncomeActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                                return true;
                            default:
                                return false;
                        }
                    }
                });

                popupMenu.show();
            }
        });
    }

    //AdMobReward:
    private RewardedVideoAd mRewardedVideoAd;
    /**
     * Asynchronous; mRewardedVideoAd.isLoaded() turns true only after this load completes.
     */
    private void loadRewardedVideoAd() {
        mRewardedVideoAd.loadAd("YOUR_ADMOB_REWARDED_AD_UNIT_ID", new AdRequest.Builder().build());
    }

    /**
     * Disables the button and dims it to 45% alpha. It then counts timeLeft ms down in one-second
     * ticks on the timer label, and restores the button and the default label text when done.
     */
    public void runTimer(int timer, int button, long timeLeft) {
        final Button buttonResult = findViewById(button);
        final TextView timerResult = findViewById(timer);

        buttonResult.setEnabled(false);
        buttonResult.setAlpha(0.45f);

        new CountDownTimer(timeLeft, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Shows whole minutes and the remaining seconds. For example, 125000 ms gives 2
                // minutes and 125 − 120 = 5 seconds, so "02:05". Minutes are not capped, so
                // 3700000 ms shows "61:40".
                String timer = String.format("%02d:%02d",
                        TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished),
                        TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) -
                                TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))
                );
                timerResult.setText(timer);
            }

            @Override
            public void onFinish() {
                buttonResult.setEnabled(true);
                buttonResult.setAlpha(1f);
                timerResult.setText(R.string.default_time);
            }
        }.start();
    }

    /**
     * Fetches the balance with the session token as a Bearer header and, on a successful response,
     * stores it in Keys.BALANCE and shows it.
     */
    public void getBalance() {
        RetrofitClient.getApi().getBalance("Bearer " + Keys.SESSION_ID).enqueue(new Callback<Integer>() {
            @Override
            public void onResponse(Call<Integer> call, Response<Integer> response) {
                // Failures and non-2xx responses leave Keys.BALANCE and the view unchanged.
                if (response.isSuccessful()) {
                    try {
                        Integer balance = response.body();
                        Keys.BALANCE = balance;
                        balanceView.setText(String.valueOf(Keys.BALANCE));
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<Integer> call, Throwable t) {
            }
        });
    }

    /**
     * The key must match the ones the ad callbacks save, e.g. "superOffer" reads
     * "LAST_TIME_WATCHED_superOffer"; the default is 0 when none is stored.
     */
    private long getLastTimeWatched(String button) {
        return preferenceManager.getLongPreference("LAST_TIME_WATCHED_" + button, 0);
    }

    /**
     * Milliseconds left in a cooldown. For example, a watch 20000 ms ago with a 60000 ms delay
     * returns 40000. Once the delay has passed the result is zero or negative.
     */
    private long getTimeToRun(long lastTimeWatched) {
        return (lastTimeWatched + Keys.SHOW_DELAY) - System.currentTimeMillis();
    }

    /**
     * Sends one completed-video report of the given type with the current start and end stamps and
     * an MD5 digest. A successful response triggers a balance refresh.
     */
    public void saveReport(int type) {
        String dateStart = Keys.DATE_START;
        String dateEnd = Keys.DATE_END;
        // The digest input is the type, then DATE_START, DATE_END and Keys.SECRET_KEY joined
        // without separators, so the same order must be kept by whoever checks it.
        String fullHash = Integer.toString(type) + dateStart + dateEnd + Keys.SECRET_KEY;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(fullHash.getBytes());

            // MD5 gives 16 bytes, which the loop turns into 32 lowercase hex characters.
            byte byteData[] = md.digest();

            //convert the byte to hex format method
            StringBuilder hashCodeBuffer = new StringBuilder();
            for (byte aByteData : byteData) {
                // Masking with 0xff turns a negative byte into 0–255, e.g. −1 becomes "ff".
                // Padding makes 10 "0a" rather than "a", so every byte yields exactly two
                // characters.
                StringBuilder hexBuffer = new StringBuilder(Integer.toHexString(0xff & aByteData));
                while (hexBuffer.length() < 2) {
                    hexBuffer.insert(0, "0");
                }
                hashCodeBuffer.append(hexBuffer);
            }
            Keys.HASH = hashCodeBuffer.toString();
            // The type and dates sent are the same values hashed above, read once into locals at
            // the start.
            RetrofitClient.getApi().saveReport("Bearer " + Keys.SESSION_ID,
                    Integer.toString(type),
                    dateStart,
                    dateEnd,
                    Keys.HASH).enqueue(new Callback<StatusAndMessageData>() {
                @Override
                public void onResponse(Call<StatusAndMessageData> call, Response<StatusAndMessageData> response) {
                    if (response.isSuccessful()) {
                        getBalance();
                    }
                }

                @Override
                public void onFailure(Call<StatusAndMessageData> call, Throwable t) {
                }
            });
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        Chartboost.onStart(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        Chartboost.onResume(this);
        vunglePub.onResume();
        getBalance();
        // Shows the last cached balance right away, since the getBalance call above only answers
        // later.
        balanceView.setText(String.valueOf(Keys.BALANCE));
    }

    @Override
    public void onPause() {
        super.onPause();
        Chartboost.onPause(this);
        vunglePub.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        Chartboost.onStop(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Chartboost.onDestroy(this);
    }

    @Override
    public void onBackPressed() {
        // Chartboost consumes the back press while its ad is showing; otherwise the normal back
        // handling runs.
        if (Chartboost.onBackPressed())
            return;
        else
            super.onBackPressed();
    }

    /**
     * Shows Keys.BALANCE as it is, with no server call; used after a local increase.
     */
    @SuppressLint("SetTextI18n")
    public void setBalance() {
        balanceView.setText(Integer.toString(Keys.BALANCE));
    }
}
