/*
 * Drives the welcome activity under Robolectric as a launcher would, with a MAIN intent in the
 * LAUNCHER category, and checks where the splash hands off: to the login screen with nothing
 * stored, to the main screen with a stored login, and by a stored expiry time for a login that can
 * run out. launchWelcome starts the screen and prints its name. afterSplash moves the clock past
 * the ad and its countdown and returns the intent the splash started. Two tests build the activity
 * through splash instead, so they can press back or destroy it mid-splash and then check that
 * nothing is started or shown afterwards.
 */
package com.peldaza.businessScholl;

import android.content.Intent;
import android.view.View;

import com.peldaza.businessScholl.controller.activity.MainActivity;
import com.peldaza.businessScholl.controller.activity.WelcomeActivity;
import com.peldaza.businessScholl.controller.activity.login.LoginActivity;
import com.lzy.okgo.OkGo;
import com.peldaza.businessScholl.model.utils.PreferencesUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.CountDownLatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start as its launcher starts it: WelcomeActivity with MAIN/LAUNCHER, the splash ad
 * from the stand-in, then Login or Main. Prints each screen it reaches.
 */
public class StartTest extends AppTestBase {

    private WelcomeActivity launchWelcome() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        WelcomeActivity welcome = launch(WelcomeActivity.class, intent);
        System.out.println("screen: " + welcome.getClass().getSimpleName());
        return welcome;
    }

    /**
     * Unlike launchWelcome this keeps the ActivityController, so a test can run pause, stop and
     * destroy itself; setup runs create, start and resume first.
     */
    private static ActivityController<WelcomeActivity> splash() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        return Robolectric.buildActivity(WelcomeActivity.class, intent).setup();
    }

    private Intent afterSplash(WelcomeActivity welcome) {
        View ad = welcome.findViewById(R.id.rl_ad);
        // the ad list arrives, then at 3 s the ad shows with its countdown
        quiet();
        advance(3000);
        assertEquals(View.VISIBLE, ad.getVisibility());
        System.out.println("  ad shown, " + text(welcome, R.id.tv_countdown));
        // Another 4000 ms lets the countdown run out, so by then the welcome screen must already
        // have started the next screen, which nextStarted reads back.
        advance(4000);
        Intent next = nextStarted(welcome);
        System.out.println("screen: " + next.getComponent().getShortClassName());
        return next;
    }

    @Test
    public void nothingStoredGoesFromSplashToLogin() {
        Intent next = afterSplash(launchWelcome());
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void storedLoginGoesFromSplashToMain() {
        loginAs("1");
        Intent next = afterSplash(launchWelcome());
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = launch(MainActivity.class, next);
        for (int id : new int[]{R.id.tvHome, R.id.tvSchool, R.id.tvMaterial, R.id.tvMine}) {
            System.out.println("  tab " + text(main, id));
        }
        assertTrue(main.findViewById(R.id.fragment).isShown());
    }

    @Test
    public void wechatLoginOpensMainUntilItExpires() {
        loginAs("1");
        // One week in milliseconds: 7 × 24 × 3600 × 1000 = 604,800,000; the 7L keeps the product
        // in a long.
        long week = 7L * 24 * 3600 * 1000;
        PreferencesUtil.putLongFromSPMap(RuntimeEnvironment.getApplication(), "login_wechat_expired", System.currentTimeMillis() + week);
        WelcomeActivity welcome = launchWelcome();
        // Tapping the countdown skips the rest of the splash, so the next screen is chosen at once
        // from the stored expiry.
        click(welcome, R.id.tv_countdown);
        assertEquals(MainActivity.class.getName(), nextStarted(welcome).getComponent().getClassName());

        // An expiry 1 ms in the past, with the same stored login, must now send the user to the
        // login screen.
        PreferencesUtil.putLongFromSPMap(RuntimeEnvironment.getApplication(), "login_wechat_expired", System.currentTimeMillis() - 1);
        welcome = launchWelcome();
        click(welcome, R.id.tv_countdown);
        assertEquals(LoginActivity.class.getName(), nextStarted(welcome).getComponent().getClassName());
    }

    @Test
    public void backDuringTheSplashOpensNothingLater() {
        ActivityController<WelcomeActivity> splash = splash();
        // Back is pressed and the activity destroyed before the 3 s ad delay. The 8000 ms advance
        // covers the ad delay plus the 4 s countdown, so any start still pending would have fired
        // by then.
        splash.get().onBackPressed();
        splash.pause().stop().destroy();
        advance(8000);
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
    }

    @Test
    public void anAdListThatArrivesAfterTheSplashLeftIsDropped() {
        CountDownLatch late = new CountDownLatch(1);
        // Holds the ad-list request until the latch opens; restore undoes the hold and runs in
        // finally, so later tests get normal responses.
        Runnable restore = holdUntil("advertisement/getAdvertisementList.shtml", late);
        try {
            ActivityController<WelcomeActivity> splash = splash();
            advance(3000);
            // With the ad list still held, the splash moves on to login by itself at 3 s.
            assertEquals(LoginActivity.class.getName(), nextStarted(splash.get()).getComponent().getClassName());
            splash.pause().stop().destroy();
            late.countDown();
            // Opening the latch lets the held response arrive after the activity is gone. Waiting
            // until OkGo's dispatcher has no running calls makes sure its callback has run before
            // the toast is checked.
            waitFor("the late ad list", () -> OkGo.getOkHttpClient().dispatcher().runningCallsCount() == 0);
            advance(100);
            assertFalse(ShadowToast.showedToast("数据异常"));
        } finally {
            // countDown on a latch already at zero does nothing, so this only matters when an
            // assertion failed before the release above; it frees the held call either way.
            late.countDown();
            restore.run();
        }
    }
}
