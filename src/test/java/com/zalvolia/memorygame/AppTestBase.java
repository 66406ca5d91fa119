/*
 * Gives the screen tests one harness. startApp and startGame drive the launcher intent into the
 * main menu and then into a game. startGame stores the game's controller and activity in fields
 * that the card, label, level and sound helpers all read, so those helpers work only after a
 * startGame call. Background tasks wait in a paused executor until runTasks runs them and then
 * idles the main looper to deliver what they posted. The tap, press and back helpers each act and
 * then idle, so a test sees the screen after the main thread has settled.
 */
package com.zalvolia.memorygame;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.SoundPool;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowView;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

/**
 * Runs the app's screens with real view animations, and with background tasks run when a test
 * calls runTasks().
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTestBase {

    /**
     * Holds every AsyncTask the app submits until runAll is called, so a test decides when
     * background work such as building the board happens.
     */
    final PausedExecutorService executor = new PausedExecutorService();
    /**
     * Set by startGame and replaced on each call; after a second startGame the helpers no longer
     * see the first game.
     */
    ActivityController<MemoryGameActivity> controller;
    MemoryGameActivity activity;

    @Before
    public void setUpHost() {
        // Views go through real draw passes, so the screens' view animations run as they would on
        // a device.
        ShadowView.setUseRealDrawTraversals(true);
        // From here on every AsyncTask queues on executor instead of running, until runTasks.
        ShadowPausedAsyncTask.overrideExecutor(executor);
    }

    @After
    public void resetHost() {
        // The switch is set through a static method, so it is turned back off here to keep it from
        // reaching test classes that do not extend this one, such as RulesTest.
        ShadowView.setUseRealDrawTraversals(false);
    }

    /** Opens the main menu from the launcher intent. */
    static MainMenuActivity startApp() {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Fails here, before any screen is built, if the manifest's launcher entry names anything
        // but MainMenuActivity.
        assertEquals(MainMenuActivity.class.getName(), launch.getComponent().getClassName());
        // setup() runs create, start, post-create, resume and visible, so the returned menu is on
        // screen and its buttons can be clicked.
        return Robolectric.buildActivity(MainMenuActivity.class, launch).setup().get();
    }

    /** Opens the game that a screen started, and builds its board. */
    MemoryGameActivity startGame(Activity from) {
        // Takes the intent off the from screen's queue of started activities, so each started
        // screen is used once and a later call sees the next one.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(MemoryGameActivity.class.getName(), intent.getComponent().getClassName());
        controller = Robolectric.buildActivity(MemoryGameActivity.class, intent).setup();
        activity = controller.get();
        // Runs the held tasks that build the board before any card is read.
        runTasks();
        return activity;
    }

    MemoryGameActivity startGame() {
        MainMenuActivity menu = startApp();
        menu.findViewById(R.id.btnNewGame).performClick();
        return startGame(menu);
    }

    void runTasks() {
        // Order matters: runAll finishes the background work, which posts its results to the main
        // looper, and idle then delivers them.
        executor.runAll();
        idle();
    }

    static void idle() {
        // Runs only what is already due on the main looper; the clock does not move, so countdown
        // ticks wait for idleFor.
        shadowOf(getMainLooper()).idle();
    }

    static void idleFor(int seconds) {
        // Moves the main looper's clock forward and runs everything that falls due on the way;
        // idleFor(61) from a fresh 60s countdown lets it reach 0s.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    CellImageView card(int x, int y) {
        // Cards are found by resource name, pic followed by column, underscore and row: card(1, 3)
        // looks up the id named pic1_3.
        int id = activity.getResources().getIdentifier("pic" + x + "_" + y, "id", activity.getPackageName());
        return activity.findViewById(id);
    }

    /** The image that the board holds under a card. */
    int face(CellImageView card) {
        // Reads the activity's private field named game, so renaming that field breaks this helper
        // and every test that uses face or other.
        Game game = ReflectionHelpers.getField(activity, "game");
        return game.getBoardImageResource(card.getCoordinate());
    }

    /** The resource that a view's background was made from. */
    static int shown(View view) {
        // Compares by resource id rather than by picture, so tests can check for the back, the
        // transparent image or the card's face.
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    /** The card whose face matches the given card's, or, with match false, one whose face differs. */
    CellImageView other(CellImageView card, boolean match) {
        // Scans columns, then rows, and returns the first hit; with match true and each image on
        // two cards, that is the card's only partner.
        for (int x = 0; x < Game.BOARD_WIDTH; x++) {
            for (int y = 0; y < Game.BOARD_HEIGHT; y++) {
                CellImageView candidate = card(x, y);
                // candidate != card compares views by identity, so the given card is never its own
                // match; the inner test holds when faces are equal and match is true, or when they
                // differ and match is false.
                if (candidate != card && (face(candidate) == face(card)) == match) {
                    return candidate;
                }
            }
        }
        // Reached only when every other card has the same face (match false) or none does (match
        // true).
        throw new AssertionError("no such card");
    }

    static void tap(View view) {
        view.performClick();
        // Idles so that what the click posts to the main thread has run before the test checks the
        // screen.
        idle();
    }

    String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    LevelInfo levelInfo() {
        return ReflectionHelpers.getField(activity, "levelInfo");
    }

    ShadowSoundPool sounds() {
        // Reads private fields by name: playSoundPlugin of the activity, then soundPool of that
        // plugin; the pool's shadow records which resources were played.
        Object plugin = ReflectionHelpers.getField(activity, "playSoundPlugin");
        SoundPool pool = ReflectionHelpers.getField(plugin, "soundPool");
        return shadowOf(pool);
    }

    /** The texts that a view and the views in it show, its buttons' included, one a line. */
    static String texts(View view) {
        StringBuilder texts = new StringBuilder();
        // A null buttonText matches no button, so the walk covers the whole tree.
        collect(view, texts, null);
        return texts.toString();
    }

    static String dialogText() {
        return texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    /** Presses the latest dialog's button that shows the given text. */
    static void press(String buttonText) {
        // The walk stops at the first Button showing buttonText, and the texts gathered on the way
        // are thrown away.
        View button = collect(ShadowDialog.getLatestDialog().getWindow().getDecorView(), new StringBuilder(), buttonText);
        assertTrue("no button " + buttonText, button != null);
        tap(button);
    }

    static void pressBack(Activity screen) {
        // Sends only the key-down event, with no key-up after it.
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle();
    }

    static void cancelDialog() {
        // Cancelling runs the dialog's cancel listener, as Back would, rather than any button's
        // click listener.
        ShadowDialog.getLatestDialog().cancel();
        idle();
    }

    private static View collect(View view, StringBuilder texts, String buttonText) {
        // A TextView is a leaf here: its text ends with a newline and nothing under it is
        // searched; Button extends TextView, so button labels are collected too.
        if (view instanceof TextView) {
            String text = ((TextView) view).getText().toString();
            texts.append(text).append('\n');
            // Only a Button whose text equals buttonText is returned; a plain label with the same
            // text is not.
            return view instanceof Button && text.equals(buttonText) ? view : null;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Depth-first in child order; the first match found ends the whole walk.
                View found = collect(((ViewGroup) view).getChildAt(i), texts, buttonText);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
