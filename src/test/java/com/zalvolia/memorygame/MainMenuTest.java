/*
 * Starts from the launcher intent and checks each way out of the main menu: its three buttons, its
 * four-item options menu, the About and leave dialogs and the store intent. Most checks read the
 * intent the menu recorded as started, or the latest dialog's texts, without building the next
 * screen; New game is the exception and is built through startGame.
 */
package com.zalvolia.memorygame;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.Menu;
import android.widget.Button;

import org.junit.Test;

/** What the main menu does, from the launcher intent on. */
public class MainMenuTest extends AppTestBase {

    @Test
    public void startShowsTheMainMenuAndItsOptionsMenu() {
        MainMenuActivity menu = startApp();
        assertEquals("New game", ((Button) menu.findViewById(R.id.btnNewGame)).getText().toString());
        assertEquals("Options", ((Button) menu.findViewById(R.id.btnOptions)).getText().toString());
        assertEquals("About", ((Button) menu.findViewById(R.id.btnAbout)).getText().toString());
        Menu options = shadowOf(menu).getOptionsMenu();
        assertEquals(4, options.size());
        assertNotNull(options.findItem(R.id.moreAppsMenuItem));
    }

    @Test
    public void newGameMenuItemStartsAGameAndKeepsTheMenu() {
        MainMenuActivity menu = startApp();
        shadowOf(menu).clickMenuItem(R.id.newGameMenuItem);
        // The menu stays open under the game it starts.
        assertFalse(menu.isFinishing());
        // Builds the game from the intent that the menu item recorded; text() then reads that
        // game's labels.
        startGame(menu);
        assertEquals("Level 1 ", text(R.id.lblLevel));
    }

    @Test
    public void optionsButtonAndMenuItemOpenTheOptions() {
        MainMenuActivity menu = startApp();
        tap(menu.findViewById(R.id.btnOptions));
        Intent intent = shadowOf(menu).getNextStartedActivity();
        assertEquals(OptionsActivity.class.getName(), intent.getComponent().getClassName());
        // Opened as a plain start with no REQUEST_CODE extra, so the menu expects no result back.
        assertFalse(intent.hasExtra("REQUEST_CODE"));
        shadowOf(menu).clickMenuItem(R.id.optionsMenuItem);
        // The button's intent was taken off the queue above, so this one is the menu item's.
        assertEquals(OptionsActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aboutShowsNameVersionAndText() {
        MainMenuActivity menu = startApp();
        tap(menu.findViewById(R.id.btnAbout));
        String text = dialogText();
        // Dialog texts are joined one per line, so the name and the version must appear as
        // consecutive lines.
        assertTrue(text, text.contains("Memory Game\nVersion 1.0\n"));
        assertTrue(text, text.contains(menu.getString(R.string.about_msg_additional)));
    }

    @Test
    public void backAsksToLeaveAndOnlyYesCloses() {
        MainMenuActivity menu = startApp();
        pressBack(menu);
        assertTrue(dialogText().contains("Do you want to leave Memory Game?"));
        press("No");
        assertFalse(menu.isFinishing());
        // Each Back opens a new dialog, and press acts on the latest one.
        pressBack(menu);
        press("Yes");
        assertTrue(menu.isFinishing());
    }

    @Test
    public void moreAppsOpensThePublishersStorePage() {
        MainMenuActivity menu = startApp();
        shadowOf(menu).clickMenuItem(R.id.moreAppsMenuItem);
        Intent intent = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // Only the action and scheme are checked: a view intent for a market link.
        assertEquals("market", intent.getData().getScheme());
    }
}
