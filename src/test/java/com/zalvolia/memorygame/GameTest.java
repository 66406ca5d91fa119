/*
 * Plays a game from the main menu's New game through AppTestBase, checking labels, card
 * backgrounds, sounds, vibration, dialogs and the countdown after each step. Time moves only under
 * idleFor, so a label read after a plain idle shows the clock as it stood; labels end in a space,
 * as in "60s ". Because tap idles and performClick does not, a second click made with performClick
 * lets a test look or act before the main thread settles.
 */
package com.zalvolia.memorygame;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Vibrator;
import android.view.WindowManager;

import org.junit.Test;
import org.robolectric.Robolectric;

/** What the game screen does, from the main menu's New game on. */
public class GameTest extends AppTestBase {

    @Test
    public void newGameShowsLevelOneAndStartsTheCountdown() {
        startGame();
        assertEquals("Level 1 ", text(R.id.lblLevel));
        assertEquals("Guesses: 0 ", text(R.id.lblGuesses));
        // The countdown starts at 60 and loses one second per second of looper time, so one second
        // later it reads 59s.
        assertEquals("60s ", text(R.id.lblTime));
        // Checks only that the level image was made from some resource.
        assertNotEquals(0, shown(activity.findViewById(R.id.imgLevel)));
        idleFor(1);
        assertEquals("59s ", text(R.id.lblTime));
    }

    @Test
    public void turnedCardShowsItsFaceAndStaysUp() {
        startGame();
        CellImageView card = card(0, 0);
        tap(card);
        assertEquals(face(card), shown(card));
        assertFalse(card.isEnabled());
        assertTrue(sounds().wasResourcePlayed(R.raw.sound_click));
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        // The shadow keeps the length of the last vibration: 50 ms for a turned card.
        assertEquals(50, shadowOf(vibrator).getMilliseconds());
    }

    @Test
    public void pairFoundCountsAndAddsTheBonus() {
        startGame();
        CellImageView first = card(0, 0);
        CellImageView second = other(first, true);
        tap(first);
        // No idle after the second click, so the bonus label can be caught before the game clears
        // it.
        second.performClick();
        // Runs main-looper tasks one at a time until the bonus shows, at most 100; a full idle
        // would run past both the setting and the clearing of the label.
        for (int i = 0; i < 100 && text(R.id.lblBonus).isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        assertEquals("+5 ", text(R.id.lblBonus));
        idle();
        // The idle has run the rest of the queued work, and the label is empty again.
        assertEquals("", text(R.id.lblBonus));
        assertEquals("Guesses: 1 ", text(R.id.lblGuesses));
        assertFalse(first.isEnabled() || second.isEnabled());
        assertEquals(R.drawable.transparent, shown(first));
        assertEquals(R.drawable.transparent, shown(second));
        assertTrue(sounds().wasResourcePlayed(R.raw.sound_match));
        // No time has passed, so the sum is the starting 60 plus the +5 bonus: 65.
        assertEquals(65, levelInfo().getTime() + levelInfo().getTimeElapsed());
    }

    @Test
    public void wrongPairTurnsBackAndLocksInputMeanwhile() {
        startGame();
        CellImageView first = card(0, 0);
        // second shows a different face from first, and third shows the same face as first.
        CellImageView second = other(first, false);
        CellImageView third = other(first, true);
        tap(first);
        second.performClick();
        // Clicked while the wrong pair is still showing; after the idle the guess count is still 1
        // and third is face down and enabled, so this click was not taken as a move.
        third.performClick();
        idle();
        assertEquals("Guesses: 1 ", text(R.id.lblGuesses));
        for (CellImageView card : new CellImageView[] { first, second, third }) {
            assertTrue(card.isEnabled());
            assertEquals(R.drawable.back, shown(card));
        }
        assertTrue(sounds().wasResourcePlayed(R.raw.sound_wrong));
    }

    @Test
    public void lastPairWinsAndTheNextLevelHasLessTimeAndBonus() {
        startGame();
        for (int x = 0; x < Game.BOARD_WIDTH; x++) {
            for (int y = 0; y < Game.BOARD_HEIGHT; y++) {
                CellImageView card = card(x, y);
                // Matched cards are disabled, and tap idles before the loop moves on, so each pair
                // is played once, starting from whichever of its cards the scan reaches first.
                if (card.isEnabled()) {
                    tap(card);
                    tap(other(card, true));
                }
            }
        }
        assertTrue(sounds().wasResourcePlayed(R.raw.sound_win));
        assertTrue(dialogText().contains("On to level 2."));
        // Next level builds a new board in a background task, so runTasks must run before the
        // labels and cards are checked.
        press("Next level");
        runTasks();
        assertEquals("Level 2 ", text(R.id.lblLevel));
        assertEquals("Guesses: 0 ", text(R.id.lblGuesses));
        // Level 2 takes 5 seconds and 1 bonus second off level 1's 60 and 5: 55s and 4.
        assertEquals("55s ", text(R.id.lblTime));
        assertEquals(4, levelInfo().getBonusTime());
        assertTrue(card(0, 0).isEnabled());
        assertEquals(R.drawable.back, shown(card(0, 0)));
    }

    @Test
    public void timeRunningOutLosesAndPlayAgainStartsANewGame() {
        startGame();
        tap(card(0, 0));
        // 60 ticks reach 0s; the extra second makes sure the last tick and the loss have run.
        idleFor(61);
        assertEquals("0s ", text(R.id.lblTime));
        assertFalse(card(0, 0).isEnabled());
        // The card turned before the loss is face down again and stays disabled.
        assertEquals(R.drawable.back, shown(card(0, 0)));
        assertTrue(sounds().wasResourcePlayed(R.raw.sound_lose));
        assertTrue(dialogText().contains("More apps"));
        press("Play again");
        // Play again closes this game; startGame(activity) checks that the next started screen is
        // a game and builds it.
        assertTrue(activity.isFinishing());
        startGame(activity);
    }

    @Test
    public void loseDialogMoreAppsOpensTheStoreAndBackOnlyCloses() {
        startGame();
        idleFor(61);
        press("More apps");
        assertTrue(activity.isFinishing());
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());

        // A second game replaces the fields, so activity below refers to the new one.
        startGame();
        idleFor(61);
        // Cancelling the lose dialog closes the game without starting any screen.
        cancelDialog();
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void lostLevelStaysStoppedAfterPauseAndResume() {
        startGame();
        idleFor(61);
        // Pausing and resuming must not restart a countdown that has reached 0.
        controller.pause().resume();
        idleFor(2);
        assertEquals(0, levelInfo().getTime());
    }

    @Test
    public void backAsksToLeaveAndPausesTheCountdown() {
        startGame();
        pressBack(activity);
        // The leave dialog stops the clock: five seconds pass and the label still reads 60s.
        idleFor(5);
        assertEquals("60s ", text(R.id.lblTime));
        assertTrue(dialogText().contains("Leave this game?"));
        // No resumes the countdown; cancelling the next dialog resumes it too, which gives 58s
        // after one more second.
        press("No");
        idleFor(1);
        assertEquals("59s ", text(R.id.lblTime));
        assertFalse(activity.isFinishing());

        pressBack(activity);
        cancelDialog();
        idleFor(1);
        assertEquals("58s ", text(R.id.lblTime));

        pressBack(activity);
        press("Yes");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pauseStopsTheCountdownAndResumeGoesOn() {
        startGame();
        controller.pause();
        idleFor(5);
        assertEquals("60s ", text(R.id.lblTime));
        controller.resume();
        idleFor(1);
        assertEquals("59s ", text(R.id.lblTime));
    }

    @Test
    public void optionsSavedFromTheGameApplyAtOnce() {
        startGame();
        shadowOf(activity).clickMenuItem(R.id.optionsMenuItem);
        Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The options screen is opened for a result, and the request code also travels as the int
        // extra REQUEST_CODE.
        assertEquals(MemoryGameActivity.OPTIONS_REQUEST_CODE, intent.getIntExtra("REQUEST_CODE", -1));
        OptionsActivity options = Robolectric.buildActivity(OptionsActivity.class, intent).setup().get();
        // Click sounds start on, so this click turns them off.
        options.findViewById(R.id.chkClickSounds).performClick();
        tap(options.findViewById(R.id.btnSave));
        assertTrue(options.isFinishing());
        // Hands the options screen's result back to the game, as the system would on return; the
        // game has to apply it without restarting.
        shadowOf(activity).receiveResult(intent, shadowOf(options).getResultCode(), shadowOf(options).getResultIntent());
        tap(card(0, 0));
        // The game's own sound pool has not played the click sound, so the saved option took
        // effect at once.
        assertFalse(sounds().wasResourcePlayed(R.raw.sound_click));
    }

    @Test
    public void gameMenuNewGameReplacesTheRunningGame() {
        startGame();
        // Four items; New game here finishes the running game, while the main menu's New game
        // leaves the menu open.
        assertEquals(4, shadowOf(activity).getOptionsMenu().size());
        shadowOf(activity).clickMenuItem(R.id.newGameMenuItem);
        assertTrue(activity.isFinishing());
        startGame(activity);
    }

    @Test
    public void runningGameKeepsTheScreenOn() {
        startGame();
        int flags = activity.getWindow().getAttributes().flags;
        assertTrue((flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
    }
}
