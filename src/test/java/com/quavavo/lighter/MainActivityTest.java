/*
 * Checks MainActivity and its DrawView together under Robolectric by drawing passes into an
 * offscreen bitmap, sending touch events and reading back pixels, SoundPool plays, vibration time,
 * preferences and started intents. Each draw pass idles the main looper for 2 ms, and that idle is
 * what runs the interstitial load and dismissal callbacks posted there, so state that waits on an
 * ad changes only after the next draw. The first group of tests covers visible jobs; the second
 * pins down the guards, wrap-around and fallbacks those jobs rely on.
 */
package com.quavavo.lighter;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSoundPool;

/**
 * Runs the app as it is joined: MainActivity launched on a 1080x1920 screen, its DrawView drawn and
 * tapped, the ads stand-in answering. At that size buttonR is 165.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class MainActivityTest {
    static final int SOUND_X = 964, VIBRATE_X = 766, SLOT1_Y = 66, SLOT2_Y = 264, SLOT3_Y = 462;
    MainActivity activity;
    DrawView view;
    Bitmap screen = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);

    @Before
    public void launch() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The content view's first child is MainActivity's FrameLayout, and its first child is the
        // DrawView because it is added before the banner.
        view = (DrawView) ((ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
    }

    void relaunchWithOpenVal(int openVal) {
        // commit() writes synchronously, so the fresh activity built by launch() reads this count.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putInt("OPENVAL", openVal).commit();
        launch();
    }

    /** Draws n passes, letting each pass's 2 ms timer run (it adds 2 to every timer). */
    void draw(int n) {
        for (int i = 0; i < n; i++) {
            // Every pass paints over the same bitmap, so pixel checks read the latest pass.
            view.draw(new Canvas(screen));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2));
        }
    }

    void touch(int action, float x, float y) {
        // Arguments are downTime, eventTime, action, x, y, metaState.
        view.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0));
    }

    void tap(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
    }

    /** True when the screen at (x, y) has the colour of the button image a fifth of the way down its middle. */
    boolean shows(Bitmap image, int x, int y) {
        // A single-pixel match is enough to tell the on and off images apart at the sampled spot.
        return screen.getPixel(x, y) == image.getPixel(image.getWidth() / 2, image.getHeight() / 5);
    }

    /** True when the bell frame drawn over the whole screen is this one. */
    boolean showsFrame(Bitmap frame) {
        // 540,960 is the centre of the 1080x1920 screen.
        return screen.getPixel(540, 960) == frame.getPixel(frame.getWidth() / 2, frame.getHeight() / 2);
    }

    boolean played(int resId) {
        // Robolectric's ShadowSoundPool records every resource id passed to play on view.sp.
        return shadowOf(view.sp).wasResourcePlayed(resId);
    }

    long vibrated() {
        // ShadowVibrator reports the last requested duration, and 0 when nothing vibrated.
        return shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds();
    }

    int storedInt(String key) {
        // The -1 default lets an absent key be told from a stored count.
        return PreferenceManager.getDefaultSharedPreferences(activity).getInt(key, -1);
    }

    boolean stored(String key) {
        // The true default means assertFalse can pass only once the view has written false.
        return PreferenceManager.getDefaultSharedPreferences(activity).getBoolean(key, true);
    }

    Uri opened() {
        // Pops the next started intent; an empty queue gives null, which the rate test relies on.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        return intent.getData();
    }

    /** Taps start, lets its interstitial close and the guards on the bell screen pass. */
    void openBells() {
        draw(1);
        tap(540, 960);
        draw(7);
    }

    void installFacebook(int versionCode) {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.facebook.katana";
        info.versionCode = versionCode;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        info.applicationInfo.enabled = true;
        // After this, package-manager lookups for the Facebook package find the given version
        // code.
        shadowOf(activity.getPackageManager()).installPackage(info);
    }

    // Jobs

    @Test
    public void launchDrawsMenuAndCountsLaunch() {
        draw(3);
        assertEquals(0, view.action);
        assertTrue(shows(view.bitmap_fon, 540, 1700));
        assertTrue(shows(view.bitmap_sound_on, SOUND_X, SLOT1_Y));
        assertTrue(shows(view.bitmap_vibrate_on, VIBRATE_X, SLOT1_Y));
        assertTrue(shows(view.bitmap_fb, SOUND_X, SLOT2_Y));
        assertEquals(1, storedInt("OPENVAL"));
    }

    @Test
    public void firstDrawShowsBanner() {
        // Before any draw the banner is still GONE; the first pass calls showBannerAd through
        // MyAdListener.
        assertEquals(View.GONE, activity.adView.getVisibility());
        draw(1);
        assertEquals(View.VISIBLE, activity.adView.getVisibility());
    }

    @Test
    public void soundToggleStoresAndSwitchesImage() {
        // The 25 passes clear the guard that makes toggles ignore earlier taps.
        draw(25);
        tap(SOUND_X, SLOT1_Y);
        draw(1);
        assertFalse(stored("MUSIC"));
        assertTrue(shows(view.bitmap_sound_off, SOUND_X, SLOT1_Y));
    }

    @Test
    public void vibrationToggleStoresAndSwitchesImage() {
        draw(25);
        tap(VIBRATE_X, SLOT1_Y);
        draw(1);
        assertFalse(stored("VIBRATE"));
        assertTrue(shows(view.bitmap_vibrate_off, VIBRATE_X, SLOT1_Y));
    }

    @Test
    public void policyOpensBrowser() {
        draw(1);
        tap(100, 100);
        assertEquals("https://privacy-policy.example/lighter", opened().toString());
    }

    @Test
    public void rateButtonOpensMarket() {
        relaunchWithOpenVal(3);
        draw(1);
        assertTrue(shows(view.bitmap_like, SOUND_X, SLOT2_Y));
        assertTrue(shows(view.bitmap_fb, SOUND_X, SLOT3_Y));
        tap(SOUND_X, SLOT2_Y);
        assertEquals("market://details?id=com.quavavo.lighter", opened().toString());
    }

    @Test
    public void groupButtonOpensGroupPage() {
        installFacebook(3002850);
        draw(1);
        tap(SOUND_X, SLOT2_Y);
        assertEquals("fb://facewebmodal/f?href=https://www.facebook.com/groups/000000000000000", opened().toString());
    }

    @Test
    public void startShowsAdThenBells() {
        draw(1);
        // Action stays 0 until the interstitial's dismissal, posted to the main looper, runs
        // during the draw idles.
        tap(540, 960);
        assertEquals(0, view.action);
        draw(2);
        assertEquals(1, view.action);
        assertTrue(played(R.raw.click));
        assertTrue(showsFrame(view.bitmap_bell1_0));
    }

    @Test
    public void arrowsChangeBell() {
        openBells();
        // A tap at the right edge steps from bell 1 to bell 2 and recycles the old bell's first
        // frame.
        tap(1030, 960);
        draw(1);
        assertEquals(2, view.screen);
        assertTrue(showsFrame(view.bitmap_bell2_0));
        assertTrue(view.bitmap_bell1_0.isRecycled());
        assertTrue(played(R.raw.click));
    }

    @Test
    public void tapStrikesBell() {
        openBells();
        // While held, the frame moves to 2 after one pass and to 3 after two more, with the first
        // sound and a 200 ms vibration; release plays the second sound and returns to frame 0.
        touch(MotionEvent.ACTION_DOWN, 540, 700);
        draw(1);
        assertTrue(showsFrame(view.bitmap_bell1_2));
        draw(2);
        assertTrue(showsFrame(view.bitmap_bell1_3));
        assertTrue(played(R.raw.sound1_1));
        assertEquals(200, vibrated());
        draw(3);
        touch(MotionEvent.ACTION_UP, 540, 700);
        draw(1);
        assertTrue(played(R.raw.sound1_2));
        assertTrue(showsFrame(view.bitmap_bell1_0));
    }

    @Test
    public void exitReturnsToMenuThroughAd() {
        openBells();
        // On the bell screen this spot exits, but action stays 1 until the next pass lets the ad
        // close.
        tap(SOUND_X, SLOT1_Y);
        assertEquals(1, view.action);
        draw(1);
        assertEquals(0, view.action);
    }

    // Rules the jobs rest on

    @Test
    public void arrowsWrapAtBothEnds() {
        openBells();
        // Left from bell 1 wraps to 17 at once.
        tap(50, 960);
        assertEquals(17, view.screen);
        draw(3);
        // Clearing the static second ad makes the next right tap change the bell immediately, so
        // 17 wraps to 1.
        DrawView.mInterstitialAd2 = null;
        tap(1030, 960);
        assertEquals(1, view.screen);
    }

    @Test
    public void secondAdShowsOnItsTurnAndStepsOnDismissal() {
        openBells();
        // The first tap moves at once; the second waits for its ad to close on the next pass; the
        // third moves at once again.
        tap(1030, 960);
        draw(3);
        tap(1030, 960);
        assertEquals(2, view.screen);
        draw(1);
        assertEquals(3, view.screen);
        draw(3);
        tap(1030, 960);
        assertEquals(4, view.screen);
    }

    @Test
    public void togglesIgnoreTapsWithin25Passes() {
        // A tap after 24 passes is ignored and one after 25 is taken; the count then restarts, so
        // 24 more passes again block the toggle.
        draw(24);
        tap(SOUND_X, SLOT1_Y);
        assertTrue(stored("MUSIC"));
        draw(1);
        tap(SOUND_X, SLOT1_Y);
        assertFalse(stored("MUSIC"));
        draw(24);
        tap(SOUND_X, SLOT1_Y);
        assertFalse(stored("MUSIC"));
    }

    @Test
    public void rateButtonOnlyFromFourthLaunch() {
        // With a stored count of 2, slot 2 still shows the group button and nothing sits at slot 3
        // to open.
        relaunchWithOpenVal(2);
        draw(1);
        assertTrue(shows(view.bitmap_fb, SOUND_X, SLOT2_Y));
        tap(SOUND_X, SLOT3_Y);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void rateFallsBackToStorePage() {
        relaunchWithOpenVal(3);
        // With activity checks on, the market: intent has no resolver and fails, so the view falls
        // back to the https store page, the only one given a resolver.
        shadowOf(activity.getApplication()).checkActivities(true);
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=com.quavavo.lighter")), browser);
        draw(1);
        tap(SOUND_X, SLOT2_Y);
        assertEquals("https://play.google.com/store/apps/details?id=com.quavavo.lighter", opened().toString());
    }

    @Test
    public void groupPageForOldAppAndWithoutApp() {
        // Without the app the group opens as a web page; with a version code one below the one
        // used in the group test it opens as a page link instead.
        draw(1);
        tap(SOUND_X, SLOT2_Y);
        assertEquals("https://www.facebook.com/groups/000000000000000", opened().toString());
        installFacebook(3002849);
        tap(SOUND_X, SLOT2_Y);
        assertEquals("fb://page/000000000000000", opened().toString());
    }

    @Test
    public void screenFiveHasNoReleaseSound() {
        openBells();
        view.screen = 5;
        // The forced screen change bypasses the arrows, so the flag is cleared and six passes run
        // before the press.
        view.isFramesChecked = false;
        draw(6);
        touch(MotionEvent.ACTION_DOWN, 540, 700);
        draw(6);
        touch(MotionEvent.ACTION_UP, 540, 700);
        assertTrue(played(R.raw.sound5_1));
        assertFalse(played(R.raw.sound5_2));
    }

    @Test
    public void soundAndVibrationOffSilenceStrike() {
        // Each toggle needs its own 25 passes because of the tap guard.
        draw(25);
        tap(SOUND_X, SLOT1_Y);
        draw(25);
        tap(VIBRATE_X, SLOT1_Y);
        openBells();
        touch(MotionEvent.ACTION_DOWN, 540, 700);
        draw(1);
        assertTrue(showsFrame(view.bitmap_bell1_2));
        assertFalse(played(R.raw.sound1_1));
        assertEquals(0, vibrated());
    }

    @Test
    public void openingTapDoesNotStrikeBell() {
        draw(1);
        // With the first ad cleared, the start tap switches to bells at once, and that same down
        // must not strike the bell.
        DrawView.mInterstitialAd = null;
        touch(MotionEvent.ACTION_DOWN, 540, 960);
        assertEquals(1, view.action);
        assertFalse(view.isPressed);
        assertFalse(played(R.raw.sound1_1));
        assertEquals(0, vibrated());
    }
}
