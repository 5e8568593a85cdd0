/*
 * Robolectric tests of the main screen against a live RewardServer on localhost and the ad stubs.
 * Each test starts a fresh server, so balances start at 0, and resets Keys.BALANCE. The helpers
 * launch MainActivity as the launcher intent does and pump the main looper while waiting for
 * Retrofit replies. They also check that a clicked reward button disables itself and starts a
 * countdown. Cooldowns and daily limits are set up by writing the LAST_TIME_WATCHED_ keys and the
 * VideoLimiter counts directly.
 */
package com.alrozo.crane.earnmoney;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.adcolony.sdk.AdColonyInterstitial;
import com.alrozo.crane.earnmoney.Utils.Keys;
import com.alrozo.crane.earnmoney.Utils.PreferenceManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.Callable;

import server.RewardServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * BUTTONS[i] pairs with TIMERS[i], so each button's countdown is read from the timer at the
     * same index.
     */
    static final int[] BUTTONS = {R.id.withdrawButton, R.id.moreCoinsButton, R.id.getCoinsButton, R.id.superOfferButton};
    static final int[] TIMERS = {R.id.timerSecond, R.id.timerThird, R.id.timerFourth, R.id.timerFifth};
    /**
     * The toast that a click gives once its video network has reached the daily limit.
     */
    static final String LIMIT_TOAST = "Вы выполнили все задания на сегодня. Попробуйте завтра.";

    final Application app = RuntimeEnvironment.getApplication();
    /**
     * The tests read and write each button's LAST_TIME_WATCHED_ key here.
     */
    final PreferenceManager settings = PreferenceManager.getInstance(app, "settings");
    /**
     * Shares the video_limiter file with the activity, so counts added here block the activity's
     * buttons.
     */
    final VideoLimiter videoLimiter = new VideoLimiter(app);
    RewardServer server;

    @Before
    public void startServer() throws Exception {
        server = new RewardServer();
        // The field is static and would otherwise carry a balance over from an earlier test.
        Keys.BALANCE = 0;
    }

    @After
    public void stopServer() {
        // Frees the port of Keys.BASE_URL so the next test's server can bind it.
        server.stop();
    }

    // As the manifest's launcher entry opens it
    ActivityController<MainActivity> launch() {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Fails at once if the manifest launches anything other than MainActivity.
        assertEquals(MainActivity.class.getName(), launcher.getComponent().getClassName());
        // setup() drives the activity through create, start, resume and visible, so its views are
        // laid out and shown.
        return Robolectric.buildActivity(MainActivity.class, launcher).setup();
    }

    MainActivity openAfterDaily() {
        // Marks the daily bonus as just taken, so the screen opens without the daily dialog.
        settings.savePreference("LAST_TIME_WATCHED_daily", System.currentTimeMillis());
        return launch().get();
    }

    static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    // The server answers later: runs the main looper until the condition holds
    static void await(Callable<Boolean> condition) throws Exception {
        // Allows up to 250 rounds of 20 ms, about five seconds, and each round idles the main
        // looper so posted callbacks run.
        for (int i = 0; !condition.call(); i++) {
            assertTrue("timed out", i < 250);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    // Lets the last answers arrive, then forgets the balance that they gave
    static void settle() throws InterruptedException {
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        // Without this, a new launch could show 2 from the static field alone, and an await on
        // balanceView would pass with no server answer.
        Keys.BALANCE = 0;
    }

    static int serverBalance() throws Exception {
        // Calls synchronously with execute(), bypassing the main-thread callback, using the Bearer
        // token the server keys balances by. On a non-2xx reply body() is null and unboxing
        // throws.
        return RetrofitClient.getApi().getBalance("Bearer " + Keys.SESSION_ID).execute().body();
    }

    // Gives the balance shown at once, before any answer of the server
    static String clickAndAssertCoolingDown(MainActivity activity, int button, int timer) {
        activity.findViewById(button).performClick();
        // Read before idling, so it is the value the click set synchronously, with no server reply
        // applied yet.
        String balance = text(activity, R.id.balanceView);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.findViewById(button).isEnabled());
        // A fresh 15-minute cooldown reads about 14:59, and the pattern accepts 10:00 to 14:59.
        assertTrue(text(activity, timer).matches("1[0-4]:[0-5]\\d"));
        return balance;
    }

    @Test
    public void firstStartShowsMainScreenAndDailyDialog() {
        MainActivity activity = launch().get();
        assertEquals("0", text(activity, R.id.balanceView));
        for (int i = 0; i < 4; i++) {
            assertTrue(activity.findViewById(BUTTONS[i]).isEnabled());
            assertEquals("00:00", text(activity, TIMERS[i]));
        }
        for (int id : new int[]{R.id.adView, R.id.instructionButton, R.id.moreTasksButton, R.id.leftMenuButton}) {
            assertTrue(activity.findViewById(id).isShown());
        }
        // With no LAST_TIME_WATCHED_daily saved, the daily bonus dialog opens on first start.
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.dialogDailyButton).isShown());
    }

    @Test
    public void instructionDialogOpensAndCloses() {
        launch().get().findViewById(R.id.instructionButton).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.dialogInstructionButton).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void moreTasksButtonOpensItsScreen() {
        launch().get().findViewById(R.id.moreTasksButton).performClick();
        // Robolectric records started intents instead of launching them, so the next screen is
        // built by hand from the intent.
        Intent started = shadowOf(app).getNextStartedActivity();
        MoreTaskActivity screen = Robolectric.buildActivity(MoreTaskActivity.class, started).setup().get();
        // One child under the content view means the layout was inflated.
        assertEquals(1, ((ViewGroup) screen.findViewById(android.R.id.content)).getChildCount());
    }

    @Test
    public void menuItemsOpenTheirScreens() {
        launch().get().findViewById(R.id.leftMenuButton).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        assertTrue(shadowOf(menu).isShowing());
        int[] items = {R.id.menu_help, R.id.menu_payout, R.id.menu_more};
        Class<?>[] screens = {HelpActivity.class, PaymentActivity.class, MoreIncomeActivity.class};
        for (int i = 0; i < 3; i++) {
            // Fires the popup's listener for each item as a tap would, then checks which activity
            // it asked to start.
            shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(items[i]));
            assertEquals(screens[i].getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void backClosesTheScreen() {
        MainActivity activity = launch().get();
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void showsServerBalanceOnOpeningAndOnResume() throws Exception {
        // moreCoins earns 2 on the server. The second launch must show 2 from the server, because
        // settle cleared Keys.BALANCE, and must show 2 again after pause and resume.
        openAfterDaily().findViewById(R.id.moreCoinsButton).performClick();
        await(() -> serverBalance() == 2);
        settle();
        ActivityController<MainActivity> second = launch();
        await(() -> text(second.get(), R.id.balanceView).equals("2"));
        settle();
        second.pause().resume();
        await(() -> text(second.get(), R.id.balanceView).equals("2"));
    }

    @Test
    public void dailyBonusIsReportedOnceIn24Hours() throws Exception {
        launch();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogDailyButton).performClick();
        await(() -> serverBalance() == 22);
        settle();
        MainActivity again = launch().get();
        // Only the first launch's dialog was shown, because the saved daily time suppresses it
        // within 24 hours.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        await(() -> text(again, R.id.balanceView).equals("22"));
    }

    @Test
    public void withdrawPlaysFilledInterstitialAndCoolsDown() {
        MainActivity activity = openAfterDaily();
        Object firstAd = activity.ad;
        // The first ad is closed before its end, so no reward or cooldown follows, but the
        // activity must load a new interstitial, which the stub fills at once.
        AdColonyInterstitial.watchedToEnd = false;
        activity.findViewById(R.id.withdrawButton).performClick();
        // Restored so the next show rewards.
        AdColonyInterstitial.watchedToEnd = true;
        assertNotSame(firstAd, activity.ad);
        clickAndAssertCoolingDown(activity, R.id.withdrawButton, R.id.timerSecond);

        long watched = settings.getLongPreference("LAST_TIME_WATCHED_withdraw", 0);
        // With no ad loaded, a click must not record a new watch time.
        activity.ad = null;
        activity.findViewById(R.id.withdrawButton).performClick();
        assertEquals(watched, settings.getLongPreference("LAST_TIME_WATCHED_withdraw", 0));
    }

    @Test
    public void moreCoinsIsReportedUntilDailyLimit() throws Exception {
        MainActivity activity = launch().get();
        // Closes the daily dialog, since this test starts without a saved daily time.
        ShadowDialog.getLatestDialog().onBackPressed();
        clickAndAssertCoolingDown(activity, R.id.moreCoinsButton, R.id.timerThird);
        await(() -> serverBalance() == 2 && text(activity, R.id.balanceView).equals("2"));

        long watched = settings.getLongPreference("LAST_TIME_WATCHED_moreCoins", 0);
        // The one Chartboost play above plus these 10 passes VideoLimiter's daily limit of 10.
        for (int i = 0; i < 10; i++) {
            videoLimiter.increaseChartboostCount();
        }
        // performClick calls the listener even though the cooldown disabled the button, so this
        // tests the limit check.
        activity.findViewById(R.id.moreCoinsButton).performClick();
        assertEquals(LIMIT_TOAST, ShadowToast.getTextOfLatestToast());
        assertEquals(watched, settings.getLongPreference("LAST_TIME_WATCHED_moreCoins", 0));
    }

    @Test
    public void getCoinsIsReportedAndLoadedAgain() throws Exception {
        MainActivity activity = openAfterDaily();
        // The screen shows 2 coins before the server has answered.
        assertEquals("2", clickAndAssertCoolingDown(activity, R.id.getCoinsButton, R.id.timerFourth));
        await(() -> serverBalance() == 2);

        // Advancing the looper by SHOW_DELAY, 15 minutes, ends the cooldown, so a second report
        // raises the server balance from 2 to 4.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Keys.SHOW_DELAY));
        activity.findViewById(R.id.getCoinsButton).performClick();
        await(() -> serverBalance() == 4);
    }

    @Test
    public void superOfferIsReportedUntilDailyLimit() throws Exception {
        MainActivity activity = openAfterDaily();
        // A skipped Vungle ad must neither reward nor start the cooldown, so the button stays
        // enabled.
        activity.vunglePub.watchedToEnd = false;
        activity.findViewById(R.id.superOfferButton).performClick();
        activity.vunglePub.watchedToEnd = true;
        assertTrue(activity.findViewById(R.id.superOfferButton).isEnabled());
        clickAndAssertCoolingDown(activity, R.id.superOfferButton, R.id.timerFifth);
        await(() -> serverBalance() == 2 && text(activity, R.id.balanceView).equals("2"));

        long watched = settings.getLongPreference("LAST_TIME_WATCHED_superOffer", 0);
        for (int i = 0; i < 10; i++) {
            videoLimiter.increaseVungleCount();
        }
        activity.findViewById(R.id.superOfferButton).performClick();
        assertEquals(LIMIT_TOAST, ShadowToast.getTextOfLatestToast());
        assertEquals(watched, settings.getLongPreference("LAST_TIME_WATCHED_superOffer", 0));
    }

    @Test
    public void cooldownsLastAcrossScreensUntilTimeIsUp() {
        for (String button : new String[]{"withdraw", "moreCoins", "getCoins", "superOffer"}) {
            // Each watch time is 10 s short of the 15-minute delay, so each timer reads under
            // 00:10 and runs out within the 11 s idled below.
            settings.savePreference("LAST_TIME_WATCHED_" + button, System.currentTimeMillis() - Keys.SHOW_DELAY + 10000);
        }
        MainActivity activity = openAfterDaily();
        for (int i = 0; i < 4; i++) {
            assertFalse(activity.findViewById(BUTTONS[i]).isEnabled());
            assertTrue(text(activity, TIMERS[i]).matches("00:0[1-9]"));
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        for (int i = 0; i < 4; i++) {
            assertTrue(activity.findViewById(BUTTONS[i]).isEnabled());
            assertEquals("00:00", text(activity, TIMERS[i]));
        }
    }

    @Test
    public void videoLimiterStopsAtDailyLimitUntilNextDay() {
        for (int i = 0; i < 10; i++) {
            assertTrue(videoLimiter.isChartboostAvailable());
            videoLimiter.increaseChartboostCount();
        }
        assertFalse(videoLimiter.isChartboostAvailable());
        assertTrue(videoLimiter.isVungleAvailable());

        // A stored day other than today makes getCount return 0 for both networks.
        app.getSharedPreferences("video_limiter", 0).edit().putString("day", "2026-01-01").apply();
        assertTrue(videoLimiter.isChartboostAvailable());
    }
}
