/*
 * Runs the app once under Robolectric and prints its visible text. main hands the class to JUnit,
 * whose Robolectric runner calls start. start boots RewardServer, builds whatever activity the
 * launch intent names, and pumps the main looper so server replies are applied. It then walks the
 * content view and any showing dialog with print, and stops the server so its port is freed.
 */
package com.alrozo.crane.earnmoney;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import server.RewardServer;

import static org.robolectric.Shadows.shadowOf;

// The start: runs the server stand-in, opens the manifest's launcher activity under
// Robolectric, the app's host here, lets the balance arrive and prints the screen.
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    public static void main(String[] args) {
        // Makes Robolectric instrument the framework jars itself instead of using pre-instrumented
        // ones.
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        // JUnitCore runs the test class and exits the JVM with a status from the result.
        JUnitCore.main(AppLauncher.class.getName());
    }

    @Test
    public void start() throws Exception {
        RewardServer server = new RewardServer();
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The class comes from the launch intent's component, so the activity the manifest marks
        // as launcher is the one built.
        Class<?> screen = Class.forName(launcher.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(screen.asSubclass(Activity.class), launcher).setup().get();
        // Twenty rounds of 50 ms give about one second for replies to reach the main queue, and
        // each idle runs what was posted, such as Retrofit callbacks.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        System.out.println(screen.getSimpleName() + ":");
        print(activity.findViewById(android.R.id.content));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // getLatestDialog is null when no dialog was made, and a dismissed dialog is skipped.
        if (dialog != null && dialog.isShowing()) {
            System.out.println("Dialog:");
            print(dialog.findViewById(android.R.id.content));
        }
        server.stop();
    }

    // Each text with its view's id
    private static void print(View view) {
        if (view instanceof TextView) {
            // A view with no id prints bare, and others get their resource entry name first, e.g.
            // balanceView "0".
            String id = view.getId() == View.NO_ID ? "" : view.getResources().getResourceEntryName(view.getId()) + " ";
            System.out.println(id + '"' + ((TextView) view).getText() + '"' + (view.isEnabled() ? "" : " (disabled)"));
        }
        // Recurses depth-first into each child, so nested texts print in layout order.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            print(((ViewGroup) view).getChildAt(i));
        }
    }
}
