/*
 * Checks the board and level rules directly on Game and LevelInfo, with Robolectric giving only
 * the application context and no screen. pairs groups every board cell by the image it holds, so
 * moves can be chosen by what the cards hold rather than by where they lie.
 */
package com.zalvolia.memorygame;

import static org.junit.Assert.*;

import android.content.Context;

import com.twinsmedia.model.Coordinate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The rules of a board and of the levels. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /** The board's cells, grouped by the image they hold. */
    private static Map<Integer, List<Coordinate>> pairs(Game game) {
        Map<Integer, List<Coordinate>> pairs = new HashMap<>();
        for (int x = 0; x < Game.BOARD_WIDTH; x++) {
            for (int y = 0; y < Game.BOARD_HEIGHT; y++) {
                // A new Coordinate for each cell, because the lists keep the objects.
                Coordinate c = new Coordinate();
                c.x = x;
                c.y = y;
                pairs.computeIfAbsent(game.getBoardImageResource(c), k -> new ArrayList<>()).add(c);
            }
        }
        return pairs;
    }

    @Test
    public void boardHoldsTenImagesTwiceEach() {
        Game game = new Game(context);
        game.initBoard();
        Map<Integer, List<Coordinate>> pairs = pairs(game);
        // Ten images, each on two cells, so the board has 20 cells in all.
        assertEquals(10, pairs.size());
        for (List<Coordinate> cells : pairs.values()) {
            assertEquals(2, cells.size());
        }
    }

    @Test
    public void firstMovePassesSecondIsJudgedAndTheTenthMatchWins() {
        Game game = new Game(context);
        game.initBoard();
        // HashMap order is not fixed, but any order works: each list only has to keep a pair's two
        // cells together.
        List<List<Coordinate>> pairs = new ArrayList<>(pairs(game).values());
        assertEquals(Game.MoveResult.PASS, game.move(pairs.get(0).get(0)));
        // Cells of two different images make the second move wrong, and both cells can still be
        // played in the loop below.
        assertEquals(Game.MoveResult.PAIR_WRONG, game.move(pairs.get(1).get(0)));
        for (int i = 0; i < 10; i++) {
            assertEquals(Game.MoveResult.PASS, game.move(pairs.get(i).get(0)));
            // i = 0 through 8 give PAIR_MATCH; the tenth match, i = 9, clears the board and gives
            // WIN.
            assertEquals(i < 9 ? Game.MoveResult.PAIR_MATCH : Game.MoveResult.WIN, game.move(pairs.get(i).get(1)));
        }
    }

    @Test
    public void nextLevelLowersTimeAndBonusDownToTheMinimums() {
        LevelInfo level = new LevelInfo(context);
        // One guess is counted, so the check at the end shows that nextLevel resets the count to
        // 0.
        level.incrementNumOfGuesses();
        // Level 2 gets 55s and a bonus of 4; each level takes 5s and 1 bonus off, down to 30s and
        // 1, which levels 7 and 8 both keep.
        int[] times = { 55, 50, 45, 40, 35, 30, 30 };
        int[] bonuses = { 4, 3, 2, 1, 1, 1, 1 };
        for (int i = 0; i < times.length; i++) {
            level.nextLevel();
            assertEquals(i + 2, level.getLevel());
            assertEquals(times[i], level.getTime());
            assertEquals(bonuses[i], level.getBonusTime());
        }
        assertEquals(0, level.getNumOfGuesses());
    }
}
