/*
 * Models the memory board as a 4x5 grid of image resource IDs, with ten chosen images each placed
 * twice, plus a two-step move state machine. initBoard must run before move, getBoardImageResource
 * or getRandomImageResourceId. On its first call it loads the image ID list from resources, and on
 * every call it lays out a new random board. move alternates between storing a first pick and
 * judging the second pick against it, counting matches until all pairs are found. getLastPair
 * exposes the cells of the latest pick.
 */
package com.zalvolia.memorygame;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;

import com.twinsmedia.model.Coordinate;
import com.twinsmedia.model.Pair;

import java.util.HashSet;
import java.util.Set;

public class Game {

    static final int BOARD_WIDTH = 4;
    static final int BOARD_HEIGHT = 5;
    /**
     * (4 * 5) / 2 = 10 distinct images per board, each shown twice.
     */
    static final int NUM_OF_PICS_ON_BOARD = (BOARD_WIDTH * BOARD_HEIGHT) / 2;
    /**
     * This marks an empty slot while initBoard fills the grid. It is also the fallback passed to
     * getResourceId.
     */
    private static final int UNDEFINED_IMAGE_INDEX = -1;

    private Context appContext;
    private int[][] board;

    private int[] imagesResourceIds;
    private int numOfCorrectPairs;

    /**
     * These hold the cells of the current pick. lastSecondMove stays null until the first second
     * pick is made.
     */
    private Coordinate lastFirstMove;
    private Coordinate lastSecondMove;

    private State state;

    public static enum MoveResult {
        WIN,
        PAIR_MATCH,
        PAIR_WRONG,
        PASS
    }

    private static enum State {
        MOVE1,
        MOVE2
    }

    Game(Context context) {
        board = new int[BOARD_WIDTH][BOARD_HEIGHT];
        imagesResourceIds = null;
        numOfCorrectPairs = 0;
        state = State.MOVE1;
        appContext = context;
    }

    /**
     * The first call stores c and returns PASS, and the next call compares c with the stored cell
     * by image ID. For example, after 9 matches a tenth match raises the count to 10 and returns
     * WIN instead of PAIR_MATCH.
     */
    MoveResult move(Coordinate c) {
        MoveResult ret;
        switch (state) {
            case MOVE1:
                lastFirstMove = c;
                state = State.MOVE2;
                ret = MoveResult.PASS;
                break;
            case MOVE2:
                lastSecondMove = c;
                state = State.MOVE1;
                if (moveWasMatch()) {
                    numOfCorrectPairs++;
                    ret = gameWon() ? MoveResult.WIN : MoveResult.PAIR_MATCH;
                } else {
                    ret = MoveResult.PAIR_WRONG;
                }
                break;
            // State has only two values, but the default branch keeps ret definitely assigned for
            // the compiler.
            default:
                ret = MoveResult.PASS;
                break;

        }
        return ret;
    }

    private boolean moveWasMatch() {
        return board[lastFirstMove.x][lastFirstMove.y] == board[lastSecondMove.x][lastSecondMove.y];
    }

    private boolean gameWon() {
        return numOfCorrectPairs == NUM_OF_PICS_ON_BOARD;
    }

    void initBoard() {
        int i,ii;

        // initialize the board (with no valid resource IDs)
        for(i = 0; i < BOARD_HEIGHT; i++) {
            for(ii = 0; ii < BOARD_WIDTH; ii++) {
                board[ii][i] = UNDEFINED_IMAGE_INDEX;
            }
        }

        // The image list is loaded only once and reused by later initBoard calls.
        if (imagesResourceIds == null) {
            // initialize the images ids array
            Resources resource = appContext.getResources();
            TypedArray imagesTypedArray = resource.obtainTypedArray(R.array.images);
            imagesResourceIds = new int[imagesTypedArray.length()];
            for (i = 0; i < imagesTypedArray.length(); i++) {
                imagesResourceIds[i] = imagesTypedArray.getResourceId(i, UNDEFINED_IMAGE_INDEX);
            }
        }

        Set<Integer> chosenImagesIndexesSet = new HashSet<Integer>(NUM_OF_PICS_ON_BOARD);
        int numOfImages = imagesResourceIds.length;
        int x,y;

        // pick images
        while (chosenImagesIndexesSet.size() < NUM_OF_PICS_ON_BOARD) {
            int index = (int)(Math.random() * numOfImages);
            chosenImagesIndexesSet.add(index);
        }

        for (Integer imageIndex : chosenImagesIndexesSet) {
            for (i = 0; i < 2; i++) {
                // choose an empty slot
                do {
                    x = (int)(Math.random() * BOARD_WIDTH);
                    y = (int)(Math.random() * BOARD_HEIGHT);
                } while (board[x][y] != UNDEFINED_IMAGE_INDEX);

                // place image in board
                board[x][y] = imagesResourceIds[imageIndex];
            }
        }
    }

    int getBoardImageResource(Coordinate c) {
        return board[c.x][c.y];
    }

    Pair<Coordinate,Coordinate> getLastPair()  {
        return new Pair<Coordinate,Coordinate>(lastFirstMove, lastSecondMove);
    }

    /**
     * Only the match count is cleared here. The move state and the board stay as they are.
     */
    void reset() {
        numOfCorrectPairs = 0;
    }

    /**
     * This picks from the whole image list, not only the images on the board.
     */
    int getRandomImageResourceId() {
        int index = (int)(Math.random() * imagesResourceIds.length);
        return imagesResourceIds[index];
    }
}
