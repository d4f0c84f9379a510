/*
 * Renders a two-mode bell app in one view: action 0 is a menu with start, policy, sound, vibrate,
 * rate and group buttons, and action 1 shows one of 17 bell frame sets and animates it while a
 * finger is held. onDraw lays everything out from the canvas size, decodes bitmaps on demand,
 * picks a frame from the shared actionTime counter, then posts a delayed runnable that advances
 * the counters and invalidates, so drawing keeps itself going. onTouchEvent hit-tests the same
 * geometry, changes flags and screens and plays SoundPool clips. When an interstitial ad is shown
 * for a tap, its dismiss callback completes the mode switch or screen step.
 */
package com.quavavo.lighter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Handler;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.util.Random;

/**
 * All state lives in fields of this one instance, which onDraw, onTouchEvent and the ad callbacks
 * read and write. Changing a field's meaning in one place therefore needs the other two checked:
 * touch hit zones repeat the formulas the draw code uses for placement.
 */
class DrawView extends View {
    /**
     * This is a 600x1067 reference size. The bell tap band divides by DRAW_Y.
     */
    public static final float   DRAW_X = 600.0f;// размер канвы под планшет
    /**
     * Worked example for the tap band: on a canvas 2134 px tall, canvY * 270 / DRAW_Y is 540 and
     * canvY * 735 / DRAW_Y is 1470, so bell strikes register between those two heights.
     */
    public static final float  DRAW_Y = 1067.0f;
    /**
     * canvX and canvY are refreshed from the canvas at the start of every onDraw and reused by
     * onTouchEvent for its hit tests, so before the first draw every zone is computed from 0.
     * buttonR is the side length of the square icons and is also derived in onDraw.
     */
    float                       x, y,
                                canvX, canvY,// размеры канвы
                                buttonR,// размер кнопок
                                touchX, touchY;// координаты нажатия
    StringBuilder              sb;
    /**
     * Appended to the store URIs built by the like button, both for the market scheme and for the
     * web fallback.
     */
    final String  appPackageName = "com.quavavo.lighter";

    Paint                      p;

    /**
     * action is 0 for the menu and 1 for the bell screens. screen runs from 1 to 17 and indexes
     * isScreenLoaded, sound1 and sound2 as screen - 1; lastscreen is the screen being left.
     */
    int                         i = 1,
                                action = 0,
                                screen = 1,
                                lastscreen = 1;
    /**
     * isMenuLoaded and isControlsLoaded guard one-time bitmap preparation for each mode.
     * isFramesChecked stops the per-screen load check from running on every frame. isNewScreen is
     * set when a frame set was just decoded, and it allows the set of lastscreen to be recycled.
     * right records the direction of the last arrow tap, so the arrow-ad dismiss callback knows
     * which way to step.
     */
    boolean isMenuLoaded = false, isControlsLoaded = false, isFramesChecked = false, isNewScreen = false, right = false, actionFrom = false;

    /**
     * One flag per screen. It is set right after that screen's frames are decoded and cleared by
     * bellsRecycle, so at most the current screen and the screen being left are expected to hold
     * decoded frames.
     */
    boolean[]                   isScreenLoaded = {false, false, false, false, false, false, false, false, false,
            false, false, false, false, false, false, false, false};

    /**
     * isPressed is true from a strike in the tap band until the finger lifts. isOpened1 is set by
     * a strike on the nine seven-frame screens and keeps frame 1 as their base picture. isOpened
     * marks that the opening frame was already chosen during this hold. Every lift clears all
     * three.
     */
    boolean                     isPressed = false,
                                isPressed1 = false,
                                isPressed2 = false,
                                isOpened = false,
                                isOpened1 = false,
                                isOpened2 = false;

    int                         MAX_TOUCHPOINTS = 1;

    /**
     * speedHandler is both the postDelayed delay in milliseconds and the step each counter grows
     * by per tick. Thresholds therefore count in steps of two: actionTime < 4 covers the values 0
     * and 2, which is two drawn frames.
     */
    private int                 speedHandler = 2;
    /**
     * Debounce counter shared by several taps. The sound and vibrate toggles need at least 50, the
     * arrows at least 5 and the bell clips at least 10, and each accepted action resets it to 0. A
     * fast double tap on a toggle is ignored because of this.
     */
    private int			        musicHandler = 0;
    private int                 elapsedTime = 0;
    private int                 allPlayedTime = 0;
    /**
     * Reset to 0 whenever bell mode is entered; strikes are ignored until it reaches 6, which is
     * three ticks. The ACTION_DOWN that sets action to 1 runs into the strike check later in the
     * same event, and this counter is what stops that tap from also ringing the bell.
     */
    private int                 timeFromStart = 0;
    /**
     * Drives the bell animation. A strike sets it to 0, each tick adds 2, frames change at 4, 8,
     * 12 and 16, and at 20 onDraw wraps it back to 0 while the finger is held. The starting value
     * of 100 lies outside every frame window, so nothing animates before the first strike.
     */
    private int                 actionTime = 100; // начальное значение
    /**
     * True once adsThreshold has been picked for the current ad cycle. The arrow-ad dismiss
     * callback clears it so the next bell-mode draw rolls a new threshold.
     */
    private boolean             isAds = true;
    /**
     * adsCount counts arrow taps since the last arrow ad was dismissed. An arrow ad is shown once
     * adsCount reaches adsThreshold, which starts at 2 and is later redrawn between 2 and 4.
     */
    private int                 ads = 0, adsThreshold = 2, adsCount = 0;
    /**
     * firstEntry makes onDraw count one launch per view instance. isLikeVisible switches on once
     * the stored launch count reaches 4, and it moves the group button down one row.
     */
    boolean                     firstEntry = true, isLikeVisible = false, isVibrate = false, kosanie = false, isAction = false;

    /**
     * Interstitial shown by the start and exit taps; it is null while none is loaded, and those
     * taps then switch modes at once. Being static, it is shared by every DrawView instance in the
     * process.
     */
    public static InterstitialAd mInterstitialAd;
    /**
     * Interstitial shown by the arrow taps once adsCount reaches adsThreshold. It uses its own
     * load cycle, so it does not compete with the start/exit ad.
     */
    public static InterstitialAd mInterstitialAd2;

    /**
     * Pool created in the constructor with a single stream, so only one clip plays at a time.
     */
    SoundPool sp;
    /**
     * sound1 holds the strike clip IDs and sound2 the release clip IDs, both returned by
     * SoundPool.load. Index screen - 1 selects the clip for the current bell.
     */
    int[] sound1 = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
    int[] sound2 = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
    /**
     * sound_click is the UI click clip. soundStop receives the stream ID returned by the most
     * recent strike or release play.
     */
    public int sound_click, soundStop;

    Bitmap[] bitmap_bell1 = new Bitmap[15+1], bitmap_bell2 = new Bitmap[15+1];
    /**
     * bitmap_bell holds the frame picked for the current draw and is then replaced by its scaled
     * copy. bitmap_bellN_k is frame k of screen N: screens 1, 2, 4, 6, 8, 10, 12, 14 and 17 have
     * frames 0 to 6, and the other eight have frames 0 to 5.
     */
    Bitmap bitmap_fon,
    bitmap_sound_on,
    bitmap_sound_off,
    bitmap_vibrate_on,
    bitmap_vibrate_off,
    bitmap_start,
    bitmap_fb,
    bitmap_like,
    bitmap_policy,

    bitmap_exit,

    bitmap_left,
    bitmap_right,

    bitmap_bell,

    bitmap_bell1_0,
    bitmap_bell1_1,
    bitmap_bell1_2,
    bitmap_bell1_3,
    bitmap_bell1_4,
    bitmap_bell1_5,
    bitmap_bell1_6,

    bitmap_bell2_0,
    bitmap_bell2_1,
    bitmap_bell2_2,
    bitmap_bell2_3,
    bitmap_bell2_4,
    bitmap_bell2_5,
    bitmap_bell2_6,

    bitmap_bell3_0,
    bitmap_bell3_1,
    bitmap_bell3_2,
    bitmap_bell3_3,
    bitmap_bell3_4,
    bitmap_bell3_5,

    bitmap_bell4_0,
    bitmap_bell4_1,
    bitmap_bell4_2,
    bitmap_bell4_3,
    bitmap_bell4_4,
    bitmap_bell4_5,
    bitmap_bell4_6,

    bitmap_bell5_0,
    bitmap_bell5_1,
    bitmap_bell5_2,
    bitmap_bell5_3,
    bitmap_bell5_4,
    bitmap_bell5_5,

    bitmap_bell6_0,
    bitmap_bell6_1,
    bitmap_bell6_2,
    bitmap_bell6_3,
    bitmap_bell6_4,
    bitmap_bell6_5,
    bitmap_bell6_6,

    bitmap_bell7_0,
    bitmap_bell7_1,
    bitmap_bell7_2,
    bitmap_bell7_3,
    bitmap_bell7_4,
    bitmap_bell7_5,

    bitmap_bell8_0,
    bitmap_bell8_1,
    bitmap_bell8_2,
    bitmap_bell8_3,
    bitmap_bell8_4,
    bitmap_bell8_5,
    bitmap_bell8_6,

    bitmap_bell9_0,
    bitmap_bell9_1,
    bitmap_bell9_2,
    bitmap_bell9_3,
    bitmap_bell9_4,
    bitmap_bell9_5,

    bitmap_bell10_0,
    bitmap_bell10_1,
    bitmap_bell10_2,
    bitmap_bell10_3,
    bitmap_bell10_4,
    bitmap_bell10_5,
    bitmap_bell10_6,

    bitmap_bell11_0,
    bitmap_bell11_1,
    bitmap_bell11_2,
    bitmap_bell11_3,
    bitmap_bell11_4,
    bitmap_bell11_5,

    bitmap_bell12_0,
    bitmap_bell12_1,
    bitmap_bell12_2,
    bitmap_bell12_3,
    bitmap_bell12_4,
    bitmap_bell12_5,
    bitmap_bell12_6,

    bitmap_bell13_0,
    bitmap_bell13_1,
    bitmap_bell13_2,
    bitmap_bell13_3,
    bitmap_bell13_4,
    bitmap_bell13_5,

    bitmap_bell14_0,
    bitmap_bell14_1,
    bitmap_bell14_2,
    bitmap_bell14_3,
    bitmap_bell14_4,
    bitmap_bell14_5,
    bitmap_bell14_6,

    bitmap_bell15_0,
    bitmap_bell15_1,
    bitmap_bell15_2,
    bitmap_bell15_3,
    bitmap_bell15_4,
    bitmap_bell15_5,

    bitmap_bell16_0,
    bitmap_bell16_1,
    bitmap_bell16_2,
    bitmap_bell16_3,
    bitmap_bell16_4,
    bitmap_bell16_5,

    bitmap_bell17_0,
    bitmap_bell17_1,
    bitmap_bell17_2,
    bitmap_bell17_3,
    bitmap_bell17_4,
    bitmap_bell17_5,
    bitmap_bell17_6;
    /**
     * The annotation attaches to the preferences field declared just below it.
     */
    @SuppressWarnings("deprecation")

    SharedPreferences preferences;
    /**
     * In-memory copies of the MUSIC and VIBRATE preferences. They are read once in the constructor
     * and written back on every toggle, and both default to true.
     */
    private boolean music, vibrate;
    /**
     * Loaded in the constructor and incremented once in the first onDraw of each view. From the
     * fourth counted launch onward the like button is shown.
     */
    private int openVal; //переменная, которая считает количество запусков приложения
    private Vibrator vibrator;

    /**
     * The constructor casts the hosting activity to this listener, so the activity must implement
     * MyAdListener or construction fails with a ClassCastException. onDraw calls it to show the
     * banner.
     */
    private final MyAdListener myAdListener;

    /**
     * Sets up everything except bitmaps: it reads the preferences, takes the vibrator service,
     * loads 35 clips (17 strike, 17 release, one click) into the pool, and starts loading both
     * interstitials. Bitmaps are decoded later, in onDraw, because they are scaled to the canvas
     * size.
     */
    public DrawView(Activity activity) {
        super(activity);
        preferences = PreferenceManager.getDefaultSharedPreferences(getContext()); //получаем доступ к файлу
        music = preferences.getBoolean("MUSIC", true); // получаем именно то значение, которое записано в соответствующем ключу MUSIC
        vibrate = preferences.getBoolean("VIBRATE", true);//vibrate
        openVal = preferences.getInt("OPENVAL", 0); //количество запусков приложения. 0 значение по умолчанию
        myAdListener = (MyAdListener) activity;
        vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
        p = new Paint();

        // One simultaneous stream on the music audio stream, with default source quality.
        sp = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        // Entry i is the strike clip of screen i + 1; keep this order in step with sound2 and with
        // the screen numbering.
        sound1[0]= sp.load(getContext(),R.raw.sound1_1,1);
        sound1[1]= sp.load(getContext(),R.raw.sound2_1,1);
        sound1[2]= sp.load(getContext(),R.raw.sound3_1,1);
        sound1[3]= sp.load(getContext(),R.raw.sound4_1,1);
        sound1[4]= sp.load(getContext(),R.raw.sound5_1,1);
        sound1[5]= sp.load(getContext(),R.raw.sound6_1,1);
        sound1[6]= sp.load(getContext(),R.raw.sound7_1,1);
        sound1[7]= sp.load(getContext(),R.raw.sound8_1,1);
        sound1[8]= sp.load(getContext(),R.raw.sound9_1,1);
        sound1[9]= sp.load(getContext(),R.raw.sound10_1,1);
        sound1[10]= sp.load(getContext(),R.raw.sound11_1,1);
        sound1[11]= sp.load(getContext(),R.raw.sound12_1,1);
        sound1[12]= sp.load(getContext(),R.raw.sound13_1,1);
        sound1[13]= sp.load(getContext(),R.raw.sound14_1,1);
        sound1[14]= sp.load(getContext(),R.raw.sound15_1,1);
        sound1[15]= sp.load(getContext(),R.raw.sound16_1,1);
        sound1[16]= sp.load(getContext(),R.raw.sound17_1,1);

        // Release clips, in the same screen order as sound1. Screen 5's release clip is loaded
        // here but is skipped on lift.
        sound2[0]= sp.load(getContext(),R.raw.sound1_2,1);
        sound2[1]= sp.load(getContext(),R.raw.sound2_2,1);
        sound2[2]= sp.load(getContext(),R.raw.sound3_2,1);
        sound2[3]= sp.load(getContext(),R.raw.sound4_2,1);
        sound2[4]= sp.load(getContext(),R.raw.sound5_2,1);
        sound2[5]= sp.load(getContext(),R.raw.sound6_2,1);
        sound2[6]= sp.load(getContext(),R.raw.sound7_2,1);
        sound2[7]= sp.load(getContext(),R.raw.sound8_2,1);
        sound2[8]= sp.load(getContext(),R.raw.sound9_2,1);
        sound2[9]= sp.load(getContext(),R.raw.sound10_2,1);
        sound2[10]= sp.load(getContext(),R.raw.sound11_2,1);
        sound2[11]= sp.load(getContext(),R.raw.sound12_2,1);
        sound2[12]= sp.load(getContext(),R.raw.sound13_2,1);
        sound2[13]= sp.load(getContext(),R.raw.sound14_2,1);
        sound2[14]= sp.load(getContext(),R.raw.sound15_2,1);
        sound2[15]= sp.load(getContext(),R.raw.sound16_2,1);
        sound2[16]= sp.load(getContext(),R.raw.sound17_2,1);

        // Click played on mode switches, screen steps and toggles, whenever music is on.
        sound_click = sp.load(getContext(),R.raw.click,1);
        // Both loads complete later through callbacks. Until then the ad fields are null, so early
        // taps switch modes or screens directly.
        requestNewInterstitial();
        requestNewInterstitial2();
    }
    /**
     * Loads the start/exit interstitial and attaches the callback that completes a deferred mode
     * switch. A new load starts only after this ad is dismissed. After a failed load or a failed
     * show the field stays null, and taps then switch modes directly.
     */
    public void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(getContext(),"ca-app-pub-0000000000000000/0000000000",adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                // The mInterstitialAd reference will be null until
                // an ad is loaded.
                mInterstitialAd = interstitialAd;
                mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // Called when fullscreen content is dismissed.
                        // Make sure to set your reference to null so you don't
                        // show it a second time.
                        if (action == 0) {
                            // A toggle serves both callers: the start tap shows the ad from the
                            // menu (0 becomes 1) and the exit tap shows it from bell mode (1
                            // becomes 0). The caller leaves action unchanged while the ad is up,
                            // which is why the switch happens here.
                            action = 1;
                        } else {
                            action = 0;
                        }
                        if (music)
                            sp.play(sound_click, 1, 1, 1, 0, 1f);
                        // Forces the next bell-mode draw to re-run the frame-load check for the
                        // current screen.
                        isFramesChecked = false;
                        // The reference is dropped before reloading, so this ad object is never
                        // shown twice. A start or exit tap that comes in while the reload is
                        // pending switches modes directly.
                        mInterstitialAd = null;
                        requestNewInterstitial();
                    }

                    // When the ad cannot be shown, action stays as it was. A start tap therefore
                    // leaves the menu up, and the next tap finds the field null and switches
                    // directly.
                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        // Called when fullscreen content failed to show.
                        // Make sure to set your reference to null so you don't
                        // show it a second time.
                        mInterstitialAd = null;
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Called when fullscreen content is shown.
                    }
                });
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                //Значит не подгрузилось рекламы
                mInterstitialAd = null;
            }
        });
    }
    /**
     * Loads the arrow interstitial. Its dismiss callback performs the screen step that the arrow
     * tap deferred, using right for the direction, and then restarts the ad cycle.
     */
    public void requestNewInterstitial2() {
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(getContext(),"ca-app-pub-0000000000000000/1111111111",adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                // The mInterstitialAd2 reference will be null until
                // an ad is loaded.
                mInterstitialAd2 = interstitialAd;
                mInterstitialAd2.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // Called when fullscreen content is dismissed.
                        // Make sure to set your reference to null so you don't
                        // show it a second time.
                        mInterstitialAd2 = null;

                        // Wrap-around matches the arrow handlers' direct path: stepping left from
                        // 1 gives 17 and stepping right from 17 gives 1.
                        if (!right) {
                            if (screen == 1) {
                                screen = 17;
                            } else {
                                screen--;
                            }
                        } else {
                            if (screen == 17) {
                                screen = 1;
                            } else
                                screen++;
                        }
                        if (music)
                            sp.play(sound_click, 1, 1, 1, 0, 1f);
                        // The same resets the arrow handlers do on a direct step, so the new
                        // screen's frames are checked and the bell starts at rest.
                        isFramesChecked = false;
                        isPressed = false;
                        // Clearing isAds lets the next bell-screen draw pick a new adsThreshold.
                        // adsCount restarts, so that many more arrow taps pass before this ad
                        // shows again.
                        isAds = false;
                        adsCount = 0;

                        // The next arrow ad loads while adsCount climbs back toward the newly
                        // drawn threshold.
                        requestNewInterstitial2();
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        // Called when fullscreen content failed to show.
                        // Make sure to set your reference to null so you don't
                        // show it a second time.
                        mInterstitialAd2 = null;
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Called when fullscreen content is shown.
                    }
                });
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                //Значит не подгрузилось рекламы
                mInterstitialAd2 = null;
            }
        });
    }

    /**
     * Draws one frame and then schedules the next. In order it measures the canvas, counts a
     * launch on the first call, requests the banner, draws either the menu or the current bell
     * frame, and posts the tick runnable. Frame bitmaps are decoded only for the screen being
     * shown.
     */
    @SuppressLint({"ClickableViewAccessibility", "DrawAllocation"})
    @Override
    protected void onDraw(Canvas canvas) {
        // ran is used only to draw a new arrow-ad threshold; paint only clears the bell
        // background.
        Random ran = new Random();
        Paint paint = new Paint();

        sb = new StringBuilder();

    // Read on every draw, so a size change is picked up by the layout math and the bell scaling.
    // Menu and arrow bitmaps keep the size they were first scaled to.
    canvX = canvas.getWidth();
    canvY = canvas.getHeight();

    // buttonR is one fifth of the space above the start button, whose width is canvX * 3/4 and
    // whose top lies at canvY/2 - width/6. Example: canvX 1080, canvY 1920 gives width 810, top
    // 960 - 135 = 825, and buttonR 825 / 5 = 165 px.
    buttonR = ((canvY/2) - ((canvX - canvX / 8 - canvX / 8)/6))/5;

    if (firstEntry) { // если это первый запуск
        openVal++;
        // The count is persisted at once with apply, so it survives even if the view is never
        // drawn again.
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getContext()).edit();
        editor.putInt("OPENVAL", openVal);
        editor.apply(); // пишем
        firstEntry = false; //это уже не первое открытие приложения
    }

    // Checked on every draw, so the like button appears in the same session in which the count
    // reaches 4.
    if (openVal >= 4) isLikeVisible = true;

        // Both modes call showBannerAd on every frame, so the activity's implementation runs at
        // the redraw rate.
        if (action == 0) {
            // BANNER AD
            myAdListener.showBannerAd();
        }

        if (action == 1) {
            // BANNER AD
            myAdListener.showBannerAd();
        }
        if (action == 0) {
            // Menu bitmaps are decoded and scaled once, on the first menu draw, at that draw's
            // canvas size; each scaled copy replaces the decoded original.
            if (!isMenuLoaded) {
                bitmap_fon = BitmapFactory.decodeResource(getResources(), R.drawable.fon1);
                bitmap_sound_on = BitmapFactory.decodeResource(getResources(), R.drawable.sound_on);
                bitmap_sound_off = BitmapFactory.decodeResource(getResources(), R.drawable.sound_off);

                bitmap_vibrate_on = BitmapFactory.decodeResource(getResources(), R.drawable.vibrate_on);
                bitmap_vibrate_off = BitmapFactory.decodeResource(getResources(), R.drawable.vibrate_off);

                bitmap_start = BitmapFactory.decodeResource(getResources(), R.drawable.button_start);
                bitmap_fb = BitmapFactory.decodeResource(getResources(), R.drawable.fb);
                bitmap_like = BitmapFactory.decodeResource(getResources(), R.drawable.like);
                bitmap_policy = BitmapFactory.decodeResource(getResources(), R.drawable.policy);

                bitmap_sound_on = Bitmap.createScaledBitmap(bitmap_sound_on, (int) buttonR, (int) buttonR, true);
                bitmap_sound_off = Bitmap.createScaledBitmap(bitmap_sound_off, (int) buttonR, (int) buttonR, true);

                bitmap_vibrate_on = Bitmap.createScaledBitmap(bitmap_vibrate_on, (int) buttonR, (int) buttonR, true);
                bitmap_vibrate_off = Bitmap.createScaledBitmap(bitmap_vibrate_off, (int) buttonR, (int) buttonR, true);

                // The start button is canvX * 3/4 wide and a third of that tall: 810 by 270 px for
                // a canvas 1080 px wide.
                bitmap_start = Bitmap.createScaledBitmap(bitmap_start, (int) (canvX - canvX / 8 - canvX / 8), (int) (canvX - canvX / 8 - canvX / 8) / 3, true);
                bitmap_fb = Bitmap.createScaledBitmap(bitmap_fb, (int) buttonR, (int) buttonR, true);
                bitmap_like = Bitmap.createScaledBitmap(bitmap_like, (int) buttonR, (int) buttonR, true);
                bitmap_policy = Bitmap.createScaledBitmap(bitmap_policy, (int) buttonR, (int) buttonR, true);

                    bitmap_fon = Bitmap.createScaledBitmap(bitmap_fon, (int) canvX, (int) canvY, true);
                isMenuLoaded = true;
            }

            canvas.drawBitmap(bitmap_fon, 0, 0, null);

            // Left edge canvX/8, top canvY/2 - width/6: the button starts centred horizontally
            // with its top width/6 above the middle. The start touch zone uses width/6 on both
            // sides of canvY/2.
            canvas.drawBitmap(bitmap_start, canvX / 8, canvY/2 - (canvX - canvX / 8 - canvX / 8)/6, null);

            // Icons sit in a top-left or top-right grid with a margin of buttonR/5. The policy
            // icon takes the top-left slot.
            canvas.drawBitmap(bitmap_policy, (buttonR/5), (buttonR/5), null);

            // The sound icon takes the top-right slot; the vibrate icon below is shifted one slot
            // (buttonR plus margin) further left.
            if (music) canvas.drawBitmap(bitmap_sound_on, canvX - (buttonR)- (buttonR/5), (buttonR/5), null);
            if (!music) canvas.drawBitmap(bitmap_sound_off, canvX - (buttonR)- (buttonR/5), (buttonR/5), null);

            //vibrate
            if (vibrate) canvas.drawBitmap(bitmap_vibrate_on, canvX - (buttonR)- (buttonR/5)-(buttonR)-(buttonR/5), (buttonR/5), null);
            if (!vibrate) canvas.drawBitmap(bitmap_vibrate_off, canvX - (buttonR)- (buttonR/5)-(buttonR)-(buttonR/5), (buttonR/5), null);

            // With the like button visible it takes the second row under the sound icon and the
            // group icon moves to the third row; otherwise the group icon uses the second row. The
            // touch handlers test the same rows.
            if (isLikeVisible) {
                canvas.drawBitmap(bitmap_like, canvX - (buttonR) - (buttonR / 5), (buttonR / 5) + (buttonR) + (buttonR / 5), null);
                canvas.drawBitmap(bitmap_fb, canvX - (buttonR) - (buttonR / 5), (buttonR / 5) + (buttonR) + (buttonR / 5) + (buttonR) + (buttonR / 5), null);
            }
            if (!isLikeVisible) {
                canvas.drawBitmap(bitmap_fb, canvX - (buttonR) - (buttonR / 5), (buttonR / 5) + (buttonR) + (buttonR / 5), null);
            }
        }

            // Bell mode: the controls are prepared once, the current screen's frames are loaded if
            // needed, a frame is chosen from isPressed, isOpened1 and actionTime, and the frame
            // and controls are drawn.
            if (action == 1) {
            // The arrow and exit bitmaps are prepared once. isScreenLoaded is cleared here so
            // every screen's frames load on its first visit.
            if (!isControlsLoaded) {
                bitmap_left = BitmapFactory.decodeResource(getResources(), R.drawable.arrow_left);
                bitmap_right = BitmapFactory.decodeResource(getResources(), R.drawable.arrow_right);
                bitmap_exit = BitmapFactory.decodeResource(getResources(), R.drawable.exit);

                // Arrows are canvX/16 wide and canvX/8 tall, for example 67 by 135 px on a canvas
                // 1080 px wide.
                bitmap_left = Bitmap.createScaledBitmap(bitmap_left, (int) (canvX / 16), (int) (canvX / 8), true);
                bitmap_right = Bitmap.createScaledBitmap(bitmap_right, (int) (canvX / 16), (int) (canvX / 8), true);

                // The exit icon matches the menu icons in size and sits in the same top-right slot
                // as the sound icon.
                bitmap_exit = Bitmap.createScaledBitmap(bitmap_exit, (int) buttonR, (int) buttonR, true);

                for (i = 0; i <= 16; i++) {
                    isScreenLoaded[i] = false;
                }
                isNewScreen = false;
                isControlsLoaded = true;
            }

                if (!isFramesChecked) {
                        // Each screen's frames are decoded once while isScreenLoaded marks them
                        // loaded. isFramesChecked keeps this check from running again until a
                        // screen change or a finger lift clears it.
                        if (!isScreenLoaded[screen - 1]) {
                            // Frames are decoded at resource size, not scaled; scaling happens on
                            // every draw at the bitmap_bell step, so one decoded set serves any
                            // canvas size.
                            if (screen == 1) {
                                bitmap_bell1_0 = BitmapFactory.decodeResource(getResources(), R.drawable.bell1_0);
                                bitmap_bell1_1 = BitmapFactory.decodeResource(getResources(), R.drawable.bell1_1);
                                bitmap_bell1_2 = BitmapFactory.decodeResource(getResources(), R.drawable.bell1_2);
                                bitmap_bell1_3 = BitmapFactory.decodeResource(getResources(), R.drawable.bell1_3);
                                bitmap_bell1_4 = BitmapFactory.decodeResource(getResources(), R.drawable.bell1_4);
                                bitmap_bell1_5 = BitmapFactory.decodeResource(getResources(), R.drawable.bell1_5);
                                bitmap_bell1_6 = BitmapFactory.decodeResource(getResources(), R.drawable.bell1_6);
                            }
                            if (screen == 2) {
                                bitmap_bell2_0 = BitmapFactory.decodeResource(getResources(), R.drawable.bell2_0);
                                bitmap_bell2_1 = BitmapFactory.decodeResource(getResources(), R.drawable.bell2_1);
                                bitmap_bell2_2 = BitmapFactory.decodeResource(getResources(), R.drawable.bell2_2);
                                bitmap_bell2_3 = BitmapFactory.decodeResource(getResources(), R.drawable.bell2_3);
                                bitmap_bell2_4 = BitmapFactory.decodeResource(getResources(), R.drawable.bell2_4);
                                bitmap_bell2_5 = BitmapFactory.decodeResource(getResources(), R.drawable.bell2_5);
                                bitmap_bell2_6 = BitmapFactory.decodeResource(getResources(), R.drawable.bell2_6);
                            }
                            if (screen == 3) {
                                bitmap_bell3_0 = BitmapFactory.decodeResource(getResources(), R.drawable.bell3_0);

                                bitmap_bell3_1 = BitmapFactory.decodeResource(getResources(), R.drawable.bell3_1);
                                bitmap_bell3_2 = BitmapFactory.decodeResource(getResources(), R.drawable.bell3_2);
                                bitmap_bell3_3 = BitmapFactory.decodeResource(getResources(), R.drawable.bell3_3);
                                bitmap_bell3_4 = BitmapFactory.decodeResource(getResources(), R.drawable.bell3_4);
                                bitmap_bell3_5 = BitmapFactory.decodeResource(getResources(), R.drawable.bell3_5);
                            }
                            if (screen == 4) {
                                bitmap_bell4_0 = BitmapFactory.decodeResource(getResources(), R.drawable.bell4_0);

                                bitmap_bell4_1 = BitmapFactory.decodeResource(getResources(), R.drawable.bell4_1);
                                bitmap_bell4_2 = BitmapFactory.decodeResource(getResources(), R.drawable.bell4_2);
                                bitmap_bell4_3 = BitmapFactory.decodeResource(getResources(), R.drawable.bell4_3);
                                bitmap_bell4_4 = BitmapFactory.decodeResource(getResources(), R.drawable.bell4_4);
                                bitmap_bell4_5 = BitmapFactory.decodeResource(getResources(), R.drawable.bell4_5);
                                bitmap_bell4_6 = BitmapFactory.decodeResource(getResources(), R.drawable.bell4_6);
                            }
                            if (screen == 5) {
                                bitmap_bell5_0 = BitmapFactory.decodeResource(getResources(), R.drawable.bell5_0);

                                bitmap_bell5_1 = BitmapFactory.decodeResource(getResources(), R.drawable.bell5_1);
                                bitmap_bell5_2 = BitmapFactory.decodeResource(getResources(), R.drawable.bell5_2);
                                bitmap_bell5_3 = BitmapFactory.decodeResource(getResources(), R.drawable.bell5_3);
                                bitmap_bell5_4 = BitmapFactory.decodeResource(getResources(), R.drawable.bell5_4);
                                bitmap_bell5_5 = BitmapFactory.decodeResource(getResources(), R.drawable.bell5_5);
                            }
                            if (screen == 6) {
                                bitmap_bell6_0 = BitmapFactory.decodeResource(getResources(), R.drawable.bell6_0);

                                bitmap_bell6_1 = BitmapFactory.decodeResource(getResources(), R.drawable.bell6_1);
                                bitmap_bell6_2 = BitmapFactory.decodeResource(getResources(), R.drawable.bell6_2);
                                bitmap_bell6_3 = BitmapFactory.decodeResource(getResources(), R.drawable.bell6_3);
                                bitmap_bell6_4 = BitmapFactory.decodeResource(getResources(), R.drawable.bell6_4);
                                bitmap_bell6_5 = BitmapFactory.decodeResource(getResources(), R.drawable.bell6_5);
                                bitmap_bell6_6 = BitmapFactory.decodeResource(getResources(), R.drawable.bell6_6);
                            }
                            if (screen == 7) {
                                bitmap_bell7_0 = BitmapFactory.decodeResource(getResources(), R.drawable.bell7_0);

                                bitmap_bell7_1 = BitmapFactory.decodeResource(getResources(), R.drawable.bell7_1);
                                bitmap_bell7_2 = BitmapFactory.decodeResource(getResources(), R.drawable.bell7_2);
                                bitmap_bell7_3 = BitmapFactory.decodeResource(getResources(), R.drawable.bell7_3);
                                bitmap_bell7_4 = BitmapFactory.decodeResource(getResources(), R.drawable.bell7_4);
                                bitmap_bell7_5 = BitmapFactory.decodeResource(getResources(), R.drawable.bell7_5);
                            }
                            if (screen == 8) {
                                bitmap_bell8_0 = BitmapFactory.decodeResource(getResources(), R.drawable.bell8_0);

                                bitmap_bell8_1 = BitmapFactory.decodeResource(getResources(), R.drawable.bell8_1);
                                bitmap_bell8_2 = BitmapFactory.decodeResource(getResources(), R.drawable.bell8_2);
                                bitmap_bell8_3 = BitmapFactory.decodeResource(getResources(), R.drawable.bell8_3);
                                bitmap_bell8_4 = BitmapFactory.decodeResource(getResources(), R.drawable.bell8_4);
                                bitmap_bell8_5 = BitmapFactory.decodeResource(getResources(), R.drawable.bell8_5);
                                bitmap_bell8_6 = BitmapFactory.decodeResource(getResources(), R.drawable.bell8_6);
                            }
                            if (screen == 9) {
                                bitmap_bell9_0 = BitmapFactory.decodeResource(getResources(), R.drawable.bell9_0);

                                bitmap_bell9_1 = BitmapFactory.decodeResource(getResources(), R.drawable.bell9_1);
                                bitmap_bell9_2 = BitmapFactory.decodeResource(getResources(), R.drawable.bell9_2);
                                bitmap_bell9_3 = BitmapFactory.decodeResource(getResources(), R.drawable.bell9_3);
                                bitmap_bell9_4 = BitmapFactory.decodeResource(getResources(), R.drawable.bell9_4);
                                bitmap_bell9_5 = BitmapFactory.decodeResource(getResources(), R.drawable.bell9_5);
                            }
                            if (screen == 10) {
                                bitmap_bell10_0 = BitmapFactory.decodeResource(getResources(), R.drawable.bell10_0);

                                bitmap_bell10_1 = BitmapFactory.decodeResource(getResources(), R.drawable.bell10_1);
                                bitmap_bell10_2 = BitmapFactory.decodeResource(getResources(), R.drawable.bell10_2);
                                bitmap_bell10_3 = BitmapFactory.decodeResource(getResources(), R.drawable.bell10_3);
                                bitmap_bell10_4 = BitmapFactory.decodeResource(getResources(), R.drawable.bell10_4);
                                bitmap_bell10_5 = BitmapFactory.decodeResource(getResources(), R.drawable.bell10_5);
                                bitmap_bell10_6 = BitmapFactory.decodeResource(getResources(), R.drawable.bell10_6);
                            }
                            if (screen == 11) {
                                bitmap_bell11_0 = BitmapFactory.decodeResource(getResources(), R.drawable.bell11_0);

                                bitmap_bell11_1 = BitmapFactory.decodeResource(getResources(), R.drawable.bell11_1);
                                bitmap_bell11_2 = BitmapFactory.decodeResource(getResources(), R.drawable.bell11_2);
                                bitmap_bell11_3 = BitmapFactory.decodeResource(getResources(), R.drawable.bell11_3);
                                bitmap_bell11_4 = BitmapFactory.decodeResource(getResources(), R.drawable.bell11_4);
                                bitmap_bell11_5 = BitmapFactory.decodeResource(getResources(), R.drawable.bell11_5);
                            }
                            if (screen == 12) {
                                bitmap_bell12_0 = BitmapFactory.decodeResource(getResources(), R.drawable.bell12_0);

                                bitmap_bell12_1 = BitmapFactory.decodeResource(getResources(), R.drawable.bell12_1);
                                bitmap_bell12_2 = BitmapFactory.decodeResource(getResources(), R.drawable.bell12_2);
                                bitmap_bell12_3 = BitmapFactory.decodeResource(getResources(), R.drawable.bell12_3);
                                bitmap_bell12_4 = BitmapFactory.decodeResource(getResources(), R.drawable.bell12_4);
                                bitmap_bell12_5 = BitmapFactory.decodeResource(getResources(), R.drawable.bell12_5);
                                bitmap_bell12_6 = BitmapFactory.decodeResource(getResources(), R.drawable.bell12_6);
                            }
                            if (screen == 13) {
                                bitmap_bell13_0 = BitmapFactory.decodeResource(getResources(), R.drawable.bell13_0);

                                bitmap_bell13_1 = BitmapFactory.decodeResource(getResources(), R.drawable.bell13_1);
                                bitmap_bell13_2 = BitmapFactory.decodeResource(getResources(), R.drawable.bell13_2);
                                bitmap_bell13_3 = BitmapFactory.decodeResource(getResources(), R.drawable.bell13_3);
                                bitmap_bell13_4 = BitmapFactory.decodeResource(getResources(), R.drawable.bell13_4);
                                bitmap_bell13_5 = BitmapFactory.decodeResource(getResources(), R.drawable.bell13_5);
                            }
                            if (screen == 14) {
                                bitmap_bell14_0 = BitmapFactory.decodeResource(getResources(), R.drawable.bell14_0);

                                bitmap_bell14_1 = BitmapFactory.decodeResource(getResources(), R.drawable.bell14_1);
                                bitmap_bell14_2 = BitmapFactory.decodeResource(getResources(), R.drawable.bell14_2);
                                bitmap_bell14_3 = BitmapFactory.decodeResource(getResources(), R.drawable.bell14_3);
                                bitmap_bell14_4 = BitmapFactory.decodeResource(getResources(), R.drawable.bell14_4);
                                bitmap_bell14_5 = BitmapFactory.decodeResource(getResources(), R.drawable.bell14_5);
                                bitmap_bell14_6 = BitmapFactory.decodeResource(getResources(), R.drawable.bell14_6);
                            }
                            if (screen == 15) {
                                bitmap_bell15_0 = BitmapFactory.decodeResource(getResources(), R.drawable.bell15_0);

                                bitmap_bell15_1 = BitmapFactory.decodeResource(getResources(), R.drawable.bell15_1);
                                bitmap_bell15_2 = BitmapFactory.decodeResource(getResources(), R.drawable.bell15_2);
                                bitmap_bell15_3 = BitmapFactory.decodeResource(getResources(), R.drawable.bell15_3);
                                bitmap_bell15_4 = BitmapFactory.decodeResource(getResources(), R.drawable.bell15_4);
                                bitmap_bell15_5 = BitmapFactory.decodeResource(getResources(), R.drawable.bell15_5);
                            }
                            if (screen == 16) {
                                bitmap_bell16_0 = BitmapFactory.decodeResource(getResources(), R.drawable.bell16_0);

                                bitmap_bell16_1 = BitmapFactory.decodeResource(getResources(), R.drawable.bell16_1);
                                bitmap_bell16_2 = BitmapFactory.decodeResource(getResources(), R.drawable.bell16_2);
                                bitmap_bell16_3 = BitmapFactory.decodeResource(getResources(), R.drawable.bell16_3);
                                bitmap_bell16_4 = BitmapFactory.decodeResource(getResources(), R.drawable.bell16_4);
                                bitmap_bell16_5 = BitmapFactory.decodeResource(getResources(), R.drawable.bell16_5);
                            }
                            if (screen == 17) {
                                bitmap_bell17_0 = BitmapFactory.decodeResource(getResources(), R.drawable.bell17_0);

                                bitmap_bell17_1 = BitmapFactory.decodeResource(getResources(), R.drawable.bell17_1);
                                bitmap_bell17_2 = BitmapFactory.decodeResource(getResources(), R.drawable.bell17_2);
                                bitmap_bell17_3 = BitmapFactory.decodeResource(getResources(), R.drawable.bell17_3);
                                bitmap_bell17_4 = BitmapFactory.decodeResource(getResources(), R.drawable.bell17_4);
                                bitmap_bell17_5 = BitmapFactory.decodeResource(getResources(), R.drawable.bell17_5);
                                bitmap_bell17_6 = BitmapFactory.decodeResource(getResources(), R.drawable.bell17_6);
                            }
                            // isNewScreen tells the recycling step below that a fresh set is in
                            // place and the set of lastscreen may now be freed.
                            isScreenLoaded[screen - 1] = true;
                            isNewScreen = true;
                        }
                // isFramesChecked is set even when the frames were already loaded, and
                // elapsedTime restarts with each screen entry.
                isFramesChecked = true;
                elapsedTime = 0;
                }
                    // The canvas is cleared to white before the full-size bell frame covers it.
                    paint.setColor(Color.WHITE);
                    paint.setStyle(Paint.Style.FILL);
                    canvas.drawPaint(paint);

                // At rest each screen shows frame 0. For the seven-frame screens that happens only
                // while isOpened1 is false; otherwise the block below keeps frame 1.
                if (!isPressed) {
                    if (screen == 1 && !isOpened1) bitmap_bell = bitmap_bell1_0;
                    if (screen == 2 && !isOpened1) bitmap_bell = bitmap_bell2_0;
                    if (screen == 3) bitmap_bell = bitmap_bell3_0;
                    if (screen == 4 && !isOpened1) bitmap_bell = bitmap_bell4_0;
                    if (screen == 5) bitmap_bell = bitmap_bell5_0;
                    if (screen == 6 && !isOpened1) bitmap_bell = bitmap_bell6_0;
                    if (screen == 7) bitmap_bell = bitmap_bell7_0;
                    if (screen == 8 && !isOpened1) bitmap_bell = bitmap_bell8_0;
                    if (screen == 9) bitmap_bell = bitmap_bell9_0;
                    if (screen == 10 && !isOpened1) bitmap_bell = bitmap_bell10_0;
                    if (screen == 11) bitmap_bell = bitmap_bell11_0;
                    if (screen == 12 && !isOpened1) bitmap_bell = bitmap_bell12_0;
                    if (screen == 13) bitmap_bell = bitmap_bell13_0;
                    if (screen == 14 && !isOpened1) bitmap_bell = bitmap_bell14_0;
                    if (screen == 15) bitmap_bell = bitmap_bell15_0;
                    if (screen == 16) bitmap_bell = bitmap_bell16_0;
                    if (screen == 17 && !isOpened1) bitmap_bell = bitmap_bell17_0;
                }

                // Seven-frame screens. Trace of a hold starting with a strike (actionTime 0,
                // isOpened1 true, isOpened false): frame 1 is set, isOpened becomes true and frame
                // 2 replaces it in the same pass, so frame 2 shows at 0 and 2. Frames 3 to 6
                // follow for 4–7, 8–11, 12–15 and 16–19. At 20 no window matches and frame 1 shows
                // before actionTime wraps to 0.
                if (screen == 1 || screen == 2 || screen == 4 || screen == 6 || screen == 8 || screen == 10 || screen == 12 || screen == 14 || screen == 17) {
                    if (isOpened1) {
                        if (screen == 1) bitmap_bell = bitmap_bell1_1;
                        if (screen == 2) bitmap_bell = bitmap_bell2_1;
                        if (screen == 4) bitmap_bell = bitmap_bell4_1;
                        if (screen == 6) bitmap_bell = bitmap_bell6_1;
                        if (screen == 8) bitmap_bell = bitmap_bell8_1;
                        if (screen == 10) bitmap_bell = bitmap_bell10_1;
                        if (screen == 12) bitmap_bell = bitmap_bell12_1;
                        if (screen == 14) bitmap_bell = bitmap_bell14_1;
                        if (screen == 17) bitmap_bell = bitmap_bell17_1;
                    }
                    if (isPressed) {
                        // Once isOpened1 is true this branch is skipped; it sets isOpened so the
                        // opening-frame step below goes straight to frame 2.
                        if (!isOpened1) {
                            if (screen == 1) bitmap_bell = bitmap_bell1_1;
                            if (screen == 2) bitmap_bell = bitmap_bell2_1;
                            if (screen == 4) bitmap_bell = bitmap_bell4_1;
                            if (screen == 6) bitmap_bell = bitmap_bell6_1;
                            if (screen == 8) bitmap_bell = bitmap_bell8_1;
                            if (screen == 10) bitmap_bell = bitmap_bell10_1;
                            if (screen == 12) bitmap_bell = bitmap_bell12_1;
                            if (screen == 14) bitmap_bell = bitmap_bell14_1;
                            if (screen == 17) bitmap_bell = bitmap_bell17_1;
                            isOpened = true;
                        }
                        if (!isOpened && actionTime < 4) {
                            if (screen == 1) bitmap_bell = bitmap_bell1_1;
                            if (screen == 2) bitmap_bell = bitmap_bell2_1;
                            if (screen == 4) bitmap_bell = bitmap_bell4_1;
                            if (screen == 6) bitmap_bell = bitmap_bell6_1;
                            if (screen == 8) bitmap_bell = bitmap_bell8_1;
                            if (screen == 10) bitmap_bell = bitmap_bell10_1;
                            if (screen == 12) bitmap_bell = bitmap_bell12_1;
                            if (screen == 14) bitmap_bell = bitmap_bell14_1;
                            if (screen == 17) bitmap_bell = bitmap_bell17_1;
                            isOpened = true;
                        }
                        if (isOpened && actionTime < 4) {
                            if (screen == 1) bitmap_bell = bitmap_bell1_2;
                            if (screen == 2) bitmap_bell = bitmap_bell2_2;
                            if (screen == 4) bitmap_bell = bitmap_bell4_2;
                            if (screen == 6) bitmap_bell = bitmap_bell6_2;
                            if (screen == 8) bitmap_bell = bitmap_bell8_2;
                            if (screen == 10) bitmap_bell = bitmap_bell10_2;
                            if (screen == 12) bitmap_bell = bitmap_bell12_2;
                            if (screen == 14) bitmap_bell = bitmap_bell14_2;
                            if (screen == 17) bitmap_bell = bitmap_bell17_2;
                            isOpened = true;
                        }
                        if (actionTime >= 4 && actionTime < 8) {
                            if (screen == 1) bitmap_bell = bitmap_bell1_3;
                            if (screen == 2) bitmap_bell = bitmap_bell2_3;
                            if (screen == 4) bitmap_bell = bitmap_bell4_3;
                            if (screen == 6) bitmap_bell = bitmap_bell6_3;
                            if (screen == 8) bitmap_bell = bitmap_bell8_3;
                            if (screen == 10) bitmap_bell = bitmap_bell10_3;
                            if (screen == 12) bitmap_bell = bitmap_bell12_3;
                            if (screen == 14) bitmap_bell = bitmap_bell14_3;
                            if (screen == 17) bitmap_bell = bitmap_bell17_3;
                        }
                        if (actionTime >= 8 && actionTime < 12) {
                            if (screen == 1) bitmap_bell = bitmap_bell1_4;
                            if (screen == 2) bitmap_bell = bitmap_bell2_4;
                            if (screen == 4) bitmap_bell = bitmap_bell4_4;
                            if (screen == 6) bitmap_bell = bitmap_bell6_4;
                            if (screen == 8) bitmap_bell = bitmap_bell8_4;
                            if (screen == 10) bitmap_bell = bitmap_bell10_4;
                            if (screen == 12) bitmap_bell = bitmap_bell12_4;
                            if (screen == 14) bitmap_bell = bitmap_bell14_4;
                            if (screen == 17) bitmap_bell = bitmap_bell17_4;
                        }
                        if (actionTime >= 12 && actionTime < 16) {
                            if (screen == 1) bitmap_bell = bitmap_bell1_5;
                            if (screen == 2) bitmap_bell = bitmap_bell2_5;
                            if (screen == 4) bitmap_bell = bitmap_bell4_5;
                            if (screen == 6) bitmap_bell = bitmap_bell6_5;
                            if (screen == 8) bitmap_bell = bitmap_bell8_5;
                            if (screen == 10) bitmap_bell = bitmap_bell10_5;
                            if (screen == 12) bitmap_bell = bitmap_bell12_5;
                            if (screen == 14) bitmap_bell = bitmap_bell14_5;
                            if (screen == 17) bitmap_bell = bitmap_bell17_5;
                        }

                        if (actionTime >= 16 && actionTime < 20) {
                            if (screen == 1) bitmap_bell = bitmap_bell1_6;
                            if (screen == 2) bitmap_bell = bitmap_bell2_6;
                            if (screen == 4) bitmap_bell = bitmap_bell4_6;
                            if (screen == 6) bitmap_bell = bitmap_bell6_6;
                            if (screen == 8) bitmap_bell = bitmap_bell8_6;
                            if (screen == 10) bitmap_bell = bitmap_bell10_6;
                            if (screen == 12) bitmap_bell = bitmap_bell12_6;
                            if (screen == 14) bitmap_bell = bitmap_bell14_6;
                            if (screen == 17) bitmap_bell = bitmap_bell17_6;
                        }
                    }
                }

                // Six-frame screens: while held, frames 1 to 5 show for the bands 0–3, 4–7, 8–11,
                // 12–15 and 16–19. At 20 nothing is assigned, so the previous scaled frame 5 is
                // drawn once more before the wrap.
                if (screen == 3 || screen == 5 || screen == 7 || screen == 9 || screen == 11 || screen == 13 || screen == 15 || screen == 16) {
                    if (isPressed) {
                        if (actionTime < 4) {
                            if (screen == 3) bitmap_bell = bitmap_bell3_1;
                            if (screen == 5) bitmap_bell = bitmap_bell5_1;
                            if (screen == 7) bitmap_bell = bitmap_bell7_1;
                            if (screen == 9) bitmap_bell = bitmap_bell9_1;
                            if (screen == 11) bitmap_bell = bitmap_bell11_1;
                            if (screen == 13) bitmap_bell = bitmap_bell13_1;
                            if (screen == 14) bitmap_bell = bitmap_bell14_1;
                            if (screen == 15) bitmap_bell = bitmap_bell15_1;
                            if (screen == 16) bitmap_bell = bitmap_bell16_1;
                        }
                        if (actionTime >= 4 && actionTime < 8) {
                            if (screen == 3) bitmap_bell = bitmap_bell3_2;
                            if (screen == 5) bitmap_bell = bitmap_bell5_2;
                            if (screen == 7) bitmap_bell = bitmap_bell7_2;
                            if (screen == 9) bitmap_bell = bitmap_bell9_2;
                            if (screen == 11) bitmap_bell = bitmap_bell11_2;
                            if (screen == 13) bitmap_bell = bitmap_bell13_2;
                            if (screen == 14) bitmap_bell = bitmap_bell14_2;
                            if (screen == 15) bitmap_bell = bitmap_bell15_2;
                            if (screen == 16) bitmap_bell = bitmap_bell16_2;
                        }
                        if (actionTime >= 8 && actionTime < 12) {
                            if (screen == 3) bitmap_bell = bitmap_bell3_3;
                            if (screen == 5) bitmap_bell = bitmap_bell5_3;
                            if (screen == 7) bitmap_bell = bitmap_bell7_3;
                            if (screen == 9) bitmap_bell = bitmap_bell9_3;
                            if (screen == 11) bitmap_bell = bitmap_bell11_3;
                            if (screen == 13) bitmap_bell = bitmap_bell13_3;
                            if (screen == 14) bitmap_bell = bitmap_bell14_3;
                            if (screen == 15) bitmap_bell = bitmap_bell15_3;
                            if (screen == 16) bitmap_bell = bitmap_bell16_3;
                        }
                        if (actionTime >= 12 && actionTime < 16) {
                            if (screen == 3) bitmap_bell = bitmap_bell3_4;
                            if (screen == 5) bitmap_bell = bitmap_bell5_4;
                            if (screen == 7) bitmap_bell = bitmap_bell7_4;
                            if (screen == 9) bitmap_bell = bitmap_bell9_4;
                            if (screen == 11) bitmap_bell = bitmap_bell11_4;
                            if (screen == 13) bitmap_bell = bitmap_bell13_4;
                            if (screen == 14) bitmap_bell = bitmap_bell14_4;
                            if (screen == 15) bitmap_bell = bitmap_bell15_4;
                            if (screen == 16) bitmap_bell = bitmap_bell16_4;
                        }
                        if (actionTime >= 16 && actionTime < 20) {
                            if (screen == 3) bitmap_bell = bitmap_bell3_5;
                            if (screen == 5) bitmap_bell = bitmap_bell5_5;
                            if (screen == 7) bitmap_bell = bitmap_bell7_5;
                            if (screen == 9) bitmap_bell = bitmap_bell9_5;
                            if (screen == 11) bitmap_bell = bitmap_bell11_5;
                            if (screen == 13) bitmap_bell = bitmap_bell13_5;
                            if (screen == 14) bitmap_bell = bitmap_bell14_5;
                            if (screen == 15) bitmap_bell = bitmap_bell15_5;
                            if (screen == 16) bitmap_bell = bitmap_bell16_5;
                        }
                    }
                }

                // The wrap runs only while held. After a lift actionTime keeps climbing, which has
                // no effect because every frame window also requires isPressed.
                if (isPressed) if (actionTime >= 20) actionTime = 0;

                // Recycling waits until the new screen's frames were decoded in this same pass. It
                // only touches a different screen whose set is still loaded, and
                // isScreenLoaded[lastscreen - 1] stops the same set being recycled twice.
                if (isNewScreen) {
                    if (lastscreen != screen) {
                        if (isScreenLoaded[lastscreen - 1]) {
                            // bellsRecycle frees the set named by lastscreen, which the arrow
                            // handlers record before changing screen. By this point bitmap_bell
                            // already points at the new screen's frame, because the rest branch
                            // above picked it.
                            bellsRecycle();
                            isNewScreen = false;
                        }
                    }
                }

                // Scaling runs on every draw. Its result replaces bitmap_bell while the decoded
                // frame fields stay at resource size, and the next frame choice starts again from
                // those fields.
                bitmap_bell = Bitmap.createScaledBitmap(bitmap_bell, (int) canvX, (int) canvY, true);
                canvas.drawBitmap(bitmap_bell, 0, 0, null);

                // Each arrow is vertically centred, top canvY/2 - canvX/16 and height canvX/8, and
                // inset canvX/30 from its edge. With canvX 1080 the left arrow spans x 36 to 103,
                // and its touch zone runs from 0 to the same right edge.
                canvas.drawBitmap(bitmap_left, canvX / 30, canvY / 2 - (canvX / 16), null);
                canvas.drawBitmap(bitmap_right, canvX - canvX / 30 - canvX / 16, canvY / 2 - (canvX / 16), null);
                canvas.drawBitmap(bitmap_exit, canvX - (buttonR)- (buttonR/5), (buttonR/5), null);

                // nextInt(3) gives 0 to 2, so the threshold is 2, 3 or 4 arrow taps.
                if (!isAds) {
                    adsThreshold = ran.nextInt(3)+2;
                    isAds = true;
                }

            }

        // A Handler built with no argument binds to the thread running onDraw. Each draw posts
        // exactly one runnable, and the runnable's postInvalidate triggers the next draw, so the
        // redraw loop and the counters keep advancing as long as the view keeps drawing.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                // Invalidation only schedules the next draw, so the counter increments below still
                // land before that draw reads them. These are the only places the counters grow.
                postInvalidate();
                elapsedTime += speedHandler;
                allPlayedTime += speedHandler;
                musicHandler += speedHandler;
                timeFromStart += speedHandler;
                actionTime += speedHandler;
            }
        }, speedHandler);
    }
    /**
     * Recycles every frame of lastscreen and marks its set unloaded, so a later visit decodes it
     * again. It expects that set to be loaded, which the caller checks through isScreenLoaded; a
     * set that was never decoded would leave these fields null.
     */
    private void bellsRecycle() {
        if (lastscreen == 1) {
            bitmap_bell1_0.recycle();
            bitmap_bell1_1.recycle();
            bitmap_bell1_2.recycle();
            bitmap_bell1_3.recycle();
            bitmap_bell1_4.recycle();
            bitmap_bell1_5.recycle();
            bitmap_bell1_6.recycle();
        }
        if (lastscreen == 2) {
            bitmap_bell2_0.recycle();
            bitmap_bell2_1.recycle();
            bitmap_bell2_2.recycle();
            bitmap_bell2_3.recycle();
            bitmap_bell2_4.recycle();
            bitmap_bell2_5.recycle();
            bitmap_bell2_6.recycle();
        }
        if (lastscreen == 3) {
            bitmap_bell3_0.recycle();
            bitmap_bell3_1.recycle();
            bitmap_bell3_2.recycle();
            bitmap_bell3_3.recycle();
            bitmap_bell3_4.recycle();
            bitmap_bell3_5.recycle();
        }
        if (lastscreen == 4) {
            bitmap_bell4_0.recycle();
            bitmap_bell4_1.recycle();
            bitmap_bell4_2.recycle();
            bitmap_bell4_3.recycle();
            bitmap_bell4_4.recycle();
            bitmap_bell4_5.recycle();
            bitmap_bell4_6.recycle();
        }
        if (lastscreen == 5) {
            bitmap_bell5_0.recycle();
            bitmap_bell5_1.recycle();
            bitmap_bell5_2.recycle();
            bitmap_bell5_3.recycle();
            bitmap_bell5_4.recycle();
            bitmap_bell5_5.recycle();
        }
        if (lastscreen == 6) {
            bitmap_bell6_0.recycle();
            bitmap_bell6_1.recycle();
            bitmap_bell6_2.recycle();
            bitmap_bell6_3.recycle();
            bitmap_bell6_4.recycle();
            bitmap_bell6_5.recycle();
            bitmap_bell6_6.recycle();
        }
        if (lastscreen == 7) {
            bitmap_bell7_0.recycle();
            bitmap_bell7_1.recycle();
            bitmap_bell7_2.recycle();
            bitmap_bell7_3.recycle();
            bitmap_bell7_4.recycle();
            bitmap_bell7_5.recycle();
        }
        if (lastscreen == 8) {
            bitmap_bell8_0.recycle();
            bitmap_bell8_1.recycle();
            bitmap_bell8_2.recycle();
            bitmap_bell8_3.recycle();
            bitmap_bell8_4.recycle();
            bitmap_bell8_5.recycle();
            bitmap_bell8_6.recycle();
        }
        if (lastscreen == 9) {
            bitmap_bell9_0.recycle();
            bitmap_bell9_1.recycle();
            bitmap_bell9_2.recycle();
            bitmap_bell9_3.recycle();
            bitmap_bell9_4.recycle();
            bitmap_bell9_5.recycle();
        }
        if (lastscreen == 10) {
            bitmap_bell10_0.recycle();
            bitmap_bell10_1.recycle();
            bitmap_bell10_2.recycle();
            bitmap_bell10_3.recycle();
            bitmap_bell10_4.recycle();
            bitmap_bell10_5.recycle();
            bitmap_bell10_6.recycle();
        }
        if (lastscreen == 11) {
            bitmap_bell11_0.recycle();
            bitmap_bell11_1.recycle();
            bitmap_bell11_2.recycle();
            bitmap_bell11_3.recycle();
            bitmap_bell11_4.recycle();
            bitmap_bell11_5.recycle();
        }
        if (lastscreen == 12) {
            bitmap_bell12_0.recycle();
            bitmap_bell12_1.recycle();
            bitmap_bell12_2.recycle();
            bitmap_bell12_3.recycle();
            bitmap_bell12_4.recycle();
            bitmap_bell12_5.recycle();
            bitmap_bell12_6.recycle();
        }
        if (lastscreen == 13) {
            bitmap_bell13_0.recycle();
            bitmap_bell13_1.recycle();
            bitmap_bell13_2.recycle();
            bitmap_bell13_3.recycle();
            bitmap_bell13_4.recycle();
            bitmap_bell13_5.recycle();
        }

        if (lastscreen == 14) {
            bitmap_bell14_0.recycle();
            bitmap_bell14_1.recycle();
            bitmap_bell14_2.recycle();
            bitmap_bell14_3.recycle();
            bitmap_bell14_4.recycle();
            bitmap_bell14_5.recycle();
            bitmap_bell14_6.recycle();
        }

        if (lastscreen == 15) {
            bitmap_bell15_0.recycle();
            bitmap_bell15_1.recycle();
            bitmap_bell15_2.recycle();
            bitmap_bell15_3.recycle();
            bitmap_bell15_4.recycle();
            bitmap_bell15_5.recycle();
        }
        if (lastscreen == 16) {
            bitmap_bell16_0.recycle();
            bitmap_bell16_1.recycle();
            bitmap_bell16_2.recycle();
            bitmap_bell16_3.recycle();
            bitmap_bell16_4.recycle();
            bitmap_bell16_5.recycle();
        }
        if (lastscreen == 17) {
            bitmap_bell17_0.recycle();
            bitmap_bell17_1.recycle();
            bitmap_bell17_2.recycle();
            bitmap_bell17_3.recycle();
            bitmap_bell17_4.recycle();
            bitmap_bell17_5.recycle();
            bitmap_bell17_6.recycle();
        }

        // Clearing the flag makes the load check in onDraw decode the set again on a return visit.
        isScreenLoaded[lastscreen-1] = false;
    }

    private int thatAction;

    /**
     * Handles touches through independent ifs, so later checks in the same ACTION_DOWN see changes
     * made by earlier ones. For example, the start tap sets action 1 and then reaches the strike
     * check, where timeFromStart 0 blocks it. Returning true keeps the view receiving the rest of
     * each gesture.
     */
    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {

        // The masked action separates second-finger events from the primary ones; only pointer 0's
        // coordinates are read for hit testing.
        int touchAction = motionEvent.getActionMasked();
        int actionIndex = motionEvent.getActionIndex();

        switch (touchAction) {
            case MotionEvent.ACTION_DOWN:
                touchX = motionEvent.getX(0);
                touchY = motionEvent.getY(0);

                // The start zone spans x from canvX/8 to canvX * 7/8 and y within width/6 of the
                // vertical middle, the same rectangle the menu draws. With an ad loaded, the
                // switch to bell mode waits for that ad's dismiss callback.
                if (this.action == 0 && (touchX >= canvX / 8 && touchX <= canvX - canvX / 8) && (touchY >= canvY / 2 - ((canvX - canvX / 8 - canvX / 8) / 6) && touchY <= canvY / 2 + ((canvX - canvX / 8 - canvX / 8) / 6))) {
                    //start
                    musicHandler = 0;
                    // Cleared so no frame set is recycled until a new set has actually been
                    // decoded in bell mode.
                    isNewScreen = false;
                    if (mInterstitialAd != null) {
                        mInterstitialAd.show((Activity) getContext());
                        // Reset in both branches: timeFromStart restarts the strike delay, and
                        // actionTime 100 keeps the animation windows closed until a strike.
                        timeFromStart = 0;
                        actionTime = 100;
                        if (music) sp.play(sound_click, 1, 1, 1, 0, 1f);
                    } else {
                        this.action = 1;
                        timeFromStart = 0;
                        actionTime = 100;
                        if (music) sp.play(sound_click, 1, 1, 1, 0, 1f);
                    }
                    actionFrom = false;
                }
                // The policy zone is the top-left icon square; the tap opens the policy page with
                // an ACTION_VIEW intent.
                if (this.action == 0 && (touchX >= buttonR / 5 && touchX <= buttonR / 5 + buttonR) && (touchY >= buttonR / 5 && touchY <= buttonR + buttonR / 5)) { //policy
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://privacy-policy.example/lighter"));
                    getContext().startActivity(browserIntent);
                }

                // The on and off checks are tested one after another on the same tap. The first
                // one that fires resets musicHandler to 0, so the other one's musicHandler >= 50
                // fails and one tap flips the setting only once.
                if (this.action == 0 && !vibrate && musicHandler >= 50 && (touchX > canvX - (buttonR) - (buttonR / 5) - (buttonR) - (buttonR / 5) && touchX <= canvX - (buttonR / 5) - (buttonR) - (buttonR / 5)) && (touchY >= buttonR / 5 && touchY <= buttonR + buttonR / 5)) { // vibrate on
                    vibrate = true;
                    musicHandler = 0;
                    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getContext()).edit();
                    editor.putBoolean("VIBRATE", true);
                    editor.apply();
                    if (music) sp.play(sound_click, 1, 1, 1, 0, 1f);
                }
                // The zone spans one icon width ending buttonR/5 left of the sound icon, matching
                // where the vibrate icon is drawn.
                if (this.action == 0 && vibrate && musicHandler >= 50 && (touchX > canvX - (buttonR) - (buttonR / 5) - (buttonR) - (buttonR / 5) && touchX <= canvX - (buttonR / 5) - (buttonR) - (buttonR / 5)) && (touchY >= buttonR / 5 && touchY <= buttonR + buttonR / 5)) { // vibrate off
                    vibrate = false;
                    musicHandler = 0;
                    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getContext()).edit();
                    editor.putBoolean("VIBRATE", false);
                    editor.apply();
                    if (music) sp.play(sound_click, 1, 1, 1, 0, 1f);
                }

                // The sound toggles use the same guard trick as vibrate: musicHandler reset to 0
                // keeps the opposite check from firing on the same tap.
                if (this.action == 0 && !music && musicHandler >= 50 && (touchX > canvX - (buttonR) - (buttonR / 5) && touchX <= canvX - (buttonR / 5)) && (touchY >= buttonR / 5 && touchY <= buttonR + buttonR / 5)) { // music on
                    music = true;
                    musicHandler = 0;
                    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getContext()).edit();
                    editor.putBoolean("MUSIC", true);
                    editor.apply(); // пишем
                    // The click plays when sound is turned on, but not when it is turned off.
                    if (music) sp.play(sound_click, 1, 1, 1, 0, 1f);

                }
                if (this.action == 0 && music && musicHandler >= 50 && (touchX > canvX - (buttonR) - (buttonR / 5) && touchX <= canvX - (buttonR / 5)) && (touchY >= buttonR / 5 && touchY <= buttonR + buttonR / 5)) { // music off
                    music = false;
                    musicHandler = 0;
                    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getContext()).edit();
                    editor.putBoolean("MUSIC", false);
                    editor.apply(); // пишем
                }
                // The like zone is the second row under the sound icon. The tap opens the store
                // app through the market scheme and, if no activity handles it, the store web
                // page.
                if (this.action == 0 && isLikeVisible && (touchX > canvX - (buttonR) - (buttonR / 5) && touchX <= canvX - (buttonR / 5)) && (touchY >= (buttonR / 5) + (buttonR) + (buttonR / 5) && touchY <= (buttonR / 5) + (buttonR) + (buttonR / 5) + buttonR)) { // like
                    try { getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName))); } catch (ActivityNotFoundException e) { getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id="+appPackageName))); }
                }
                // With the like button visible, the group button sits one row lower, in the third
                // row.
                if (this.action == 0 && isLikeVisible && (touchX > canvX - (buttonR) - (buttonR / 5) && touchX <= canvX - (buttonR / 5)) && (touchY >= (buttonR / 5) + (buttonR) + (buttonR / 5) + (buttonR) + (buttonR / 5) && touchY <= (buttonR / 5) + (buttonR) + (buttonR / 5) + (buttonR) + (buttonR / 5) + buttonR)) { // FACEBOOK
                    openFacebookPage("000000000000000");

                }
                // Without the like button, the group button takes the second row.
                if (this.action == 0 && !isLikeVisible && (touchX > canvX - (buttonR) - (buttonR / 5) && touchX <= canvX - (buttonR / 5)) && (touchY >= (buttonR / 5)+(buttonR) + (buttonR / 5) && touchY <= (buttonR / 5)+(buttonR) + (buttonR / 5)+buttonR)) { // FACEBOOK
                    openFacebookPage("000000000000000");
                }

                // The left zone runs from the screen edge to the drawn arrow's right edge, within
                // canvX/16 of the vertical middle. Every accepted tap counts toward adsCount and
                // records lastscreen before anything moves, so a later recycle or callback knows
                // which screen was left.
                if (this.action == 1 && musicHandler >= 5 && (touchX >= 0 && touchX <= canvX / 16 + canvX / 30) && (touchY >= canvY / 2 - (canvX / 16) && touchY <= canvY / 2 + (canvX / 16))) { //моя кнопка влево
                    right = false;
                    musicHandler = 0;
                    adsCount++;
                    lastscreen = screen;
                    isNewScreen = false;
                    // Example with threshold 2: the first tap has adsCount 1 and steps directly;
                    // the second tap reaches 2 and shows the ad, and the step happens on dismiss.
                    // While the ad is null adsCount keeps rising and every tap steps directly.
                    if (adsCount >= adsThreshold && mInterstitialAd2 != null) {
                        mInterstitialAd2.show((Activity) getContext());
                    } else {
                        if (screen == 1) {
                            screen = 17;
                        } else {
                            screen--;
                        }
                        if (music) sp.play(sound_click, 1, 1, 1, 0, 1f);
                        isFramesChecked = false;
                        isPressed = false;
                    }
                    actionFrom = false;
                }

                // This is the mirror image of the left arrow: the zone runs from the drawn arrow's
                // left edge to the screen edge, and right is set so a deferred step goes forward.
                if (this.action == 1 && musicHandler >= 5 && (touchX >= canvX - canvX / 30 - canvX / 16 && touchX <= canvX) && (touchY >= canvY / 2 - (canvX / 16) && touchY <= canvY / 2 + (canvX / 16))) { //моя кнопка вправо
                    right = true;
                    musicHandler = 0;
                    adsCount++;
                    lastscreen = screen;
                    isNewScreen = false;
                    if (adsCount >= adsThreshold && mInterstitialAd2 != null) {
                        mInterstitialAd2.show((Activity) getContext());
                    } else {
                        if (screen == 17) {
                            screen = 1;
                        } else {
                            screen++;
                        }
                        if (music) sp.play(sound_click, 1, 1, 1, 0, 1f);
                        isFramesChecked = false;
                        isPressed = false;
                    }
                    actionFrom = false;
                }

                // The exit zone is the top-right icon square. It follows the same ad rule as
                // start: with an ad loaded, the dismiss callback toggles action back to 0. No
                // debounce applies here.
                if (this.action == 1 && (touchX > canvX - (buttonR) - (buttonR / 5) && touchX <= canvX - (buttonR / 5)) && (touchY >= (buttonR / 5) && touchY <= (buttonR / 5) + buttonR)) { //моя кнопка выхода
                    if (mInterstitialAd != null) {
                        mInterstitialAd.show((Activity) getContext());
                    } else {
                        this.action = 0;
                        if (music) sp.play(sound_click, 1, 1, 1, 0, 1f);
                    }
                    actionFrom = false;
                }

                    if (this.action == 1 && timeFromStart >= 6) {
                        if (this.action == 1) {
                            // The strike zone lies between the two arrow zones horizontally and in
                            // the DRAW_Y-scaled band vertically. It starts a hold: actionTime and
                            // elapsedTime restart and isPressed is set, which onDraw turns into
                            // the animation.
                            if ((touchX > canvX / 16 + canvX / 30 && touchX < canvX - canvX / 30 - canvX / 16) && (touchY >= canvY * 270 / DRAW_Y && touchY <= canvY * 735 / DRAW_Y)) {
                                elapsedTime = 0;
                                actionTime = 0;
                                isPressed = true;
                                // Only the seven-frame screens use isOpened1; it makes their frame
                                // 1 the base picture for the rest of the hold.
                                if ((screen == 1 || screen == 2 || screen == 4 || screen == 6 || screen == 8 || screen == 10 || screen == 12 || screen == 14 || screen == 17) && !isOpened1)
                                    isOpened1 = true;
                                // The strike clip plays only when sound is on and at least 10 has
                                // passed since the last debounced action, and the stream ID is
                                // kept in soundStop.
                                if (music && musicHandler >= 10) {
                                    sp.play(sound1[screen - 1], 1, 1, 1, 0, 1f);
                                    soundStop = sp.play(sound1[screen - 1], 1, 1, 1, 0, 1f);
                                    musicHandler = 0;
                                }
                                actionFrom = true;
                                // The one-argument vibrate call takes a duration in milliseconds,
                                // so each strike gives a 200 ms pulse when vibration is on.
                                if (vibrate) vibrator.vibrate(200);
                            }
                        }
                    }

                postInvalidate();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // A second finger going down only triggers a redraw; it changes no state.
                if (actionIndex == 1) {
                    postInvalidate();
                }
                break;

            // On lift the release clip for the current screen plays, except on screen 5. isPressed
            // is cleared before falling through, so the release block in the next case is skipped
            // for this same event.
            case MotionEvent.ACTION_UP:
                if (isPressed) {
                    if (music && musicHandler >= 10) {
                        if (screen != 5) {
                            sp.play(sound2[screen - 1], 1, 1, 1, 0, 1f);
                            soundStop = sp.play(sound2[screen - 1], 1, 1, 0, 0, 1f);
                        }
                        musicHandler = 0;
                    }
                }
                isPressed = false;
                postInvalidate();
                // fall through
            case MotionEvent.ACTION_POINTER_UP:
                // Any lift ends the hold, including a second finger lifting while the first stays
                // down, and the next draw shows the rest frame.
                elapsedTime = 0;
                if (isPressed) {
                    if (music && musicHandler >= 10) {
                        if (screen != 5) {
                            sp.play(sound2[screen - 1], 1, 1, 1, 0, 1f);
                            soundStop = sp.play(sound2[screen - 1], 1, 1, 1, 0, 1f);
                        }
                        musicHandler = 0;
                    }
                }
                // Every lift clears the open state and isFramesChecked, so the next draw rechecks
                // the frame set and returns to the rest frame.
                isPressed = false;
                isOpened = false;
                isOpened1 = false;
                isFramesChecked = false;
                postInvalidate();
                break;

        }
        return true;
    }


    /**
     * Opens the group page built from id. If the Facebook app is installed and enabled, a URI in
     * the form its versionCode selects is opened in the app; any exception along the way, such as
     * the package not being found, it being disabled, or no activity for the URI, falls back to
     * the web URL.
     */
    private void openFacebookPage(String id) {
        String url = "https://www.facebook.com/groups/" + id;
        try {
            // Check if FB is installed
            ApplicationInfo fbInfo = getContext().getPackageManager().getApplicationInfo("com.facebook.katana", 0);

            // Throwing here sends a disabled app to the same browser fallback as a missing one.
            if (!fbInfo.enabled) throw new Exception("Facebook is disabled");

            // Check installed FB version
            int versionCode = getContext().getPackageManager().getPackageInfo("com.facebook.katana", 0).versionCode;

            // Build URI from FB version
            String uri = (versionCode >= 3002850)? "fb://facewebmodal/f?href=" + url : "fb://page/" + id;

            getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));

        }catch (Exception e){
            // Fall back to browser
            getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));

        }
    }

}
