/*
 * Tracks per-level values for a timed round: level number, countdown seconds, bonus seconds, guess
 * count and an elapsed-time counter, all seeded from integer resources. reset returns to the
 * starting level. nextLevel lowers both the starting time and the bonus toward their minimums,
 * then restarts the counters. The countdown is an AtomicInteger so that decrements and bonus
 * additions are atomic, while the other counters are plain ints.
 */
package com.zalvolia.memorygame;

import android.content.Context;
import android.content.res.Resources;

import java.util.concurrent.atomic.AtomicInteger;

public class LevelInfo {

    private Context appContext;
    private int level;
    private int numOfGuesses;
    private int initialTime;
    private int timer;
    private int bonusTime;
    /**
     * This is the remaining time, which counts down. timer is a separate count of elapsed ticks
     * that counts up.
     */
    private AtomicInteger time = new AtomicInteger();

    LevelInfo(Context context) {
        appContext = context;
        reset();
    }

    int getInitialTime() {
        return initialTime;
    }

    String getLevelString() {
        String s =  appContext.getString(R.string.level);
        s += " ";
        s += String.valueOf(level);
        s += " ";

        return s;
    }

    int getLevel() {
        return level;
    }

    String getTimeString() {
        String s = String.valueOf(time.get());
        s += "s ";
        return s;
    }

    int getTime() {
        return time.get();
    }

    void reset() {
        Resources res = appContext.getResources();
        level = res.getInteger(R.integer.initialLevel);
        initialTime = res.getInteger(R.integer.initialTime);
        bonusTime = res.getInteger(R.integer.initialBonus);
        time.set(initialTime);
        numOfGuesses = 0;
        timer = 0;
    }

    void nextLevel() {
        level++;
        Resources res = appContext.getResources();
        // decrement time
        if (initialTime > res.getInteger(R.integer.minimalTime)) {
            initialTime -= res.getInteger(R.integer.decrementTimeFactor);
        }

        // reduce bonus time
        if (bonusTime > res.getInteger(R.integer.minimalBonus)) {
            bonusTime -= res.getInteger(R.integer.decrementBonusFactor);
        }

        // Each level starts its countdown from the reduced initialTime.
        time.set(initialTime);
        numOfGuesses = 0;
        timer = 0;
    }

    int getTimeElapsed() {
        return timer;
    }

    void incrementNumOfGuesses() {
        numOfGuesses++;
    }

    int getNumOfGuesses() {
        return numOfGuesses;
    }

    String getGuessesDisplayString() {
        String guesses = appContext.getString(R.string.hs_guesses);
        guesses += " ";
        guesses += String.valueOf(numOfGuesses);
        guesses += " ";

        return guesses;
    }

    void incrementTimer() {
        timer++;
    }

    /**
     * This returns the new remaining time. Nothing here stops it at zero.
     */
    int decrementTime() {
        return time.decrementAndGet();
    }

    String getBonusTimeString() {
        String bonus = "+";
        bonus += String.valueOf(bonusTime);
        bonus += " ";
        return bonus;
    }

    void addBonus(){
        // This adds the current level's bonus, which shrinks as levels rise.
        time.addAndGet(bonusTime);
    }

    int getBonusTime() {
        return bonusTime;
    }
}
