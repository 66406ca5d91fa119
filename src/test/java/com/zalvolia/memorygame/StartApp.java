/*
 * Prints the main menu's texts and then the game's level, guesses and time labels under headings,
 * asserting only what startApp and startGame check on the way.
 */
package com.zalvolia.memorygame;

import org.junit.Test;

/**
 * Starts the app with Robolectric as its host (left out of the test run): mvn test -Dtest=StartApp.
 * Opens the launcher activity, prints its screen, presses New game and prints the game screen.
 */
public class StartApp extends AppTestBase {

    @Test
    public void start() {
        MainMenuActivity menu = startApp();
        System.out.println("== Main menu\n" + texts(menu.getWindow().getDecorView()));
        menu.findViewById(R.id.btnNewGame).performClick();
        startGame(menu);
        System.out.println("== Game\n" + text(R.id.lblLevel) + "| " + text(R.id.lblGuesses) + "| " + text(R.id.lblTime));
    }
}
