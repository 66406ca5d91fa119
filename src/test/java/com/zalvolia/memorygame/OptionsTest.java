/*
 * Opens the options screen the way the main menu's Options button does, then checks what saving
 * writes and what the screen's menu offers. openOptions builds a new main menu on each call, so a
 * second call shows a fresh options screen that must read back what the first one saved.
 */
package com.zalvolia.memorygame;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.widget.CheckBox;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The options screen opened from the main menu. */
public class OptionsTest extends AppTestBase {

    private OptionsActivity openOptions() {
        MainMenuActivity menu = startApp();
        tap(menu.findViewById(R.id.btnOptions));
        Intent intent = shadowOf(menu).getNextStartedActivity();
        return Robolectric.buildActivity(OptionsActivity.class, intent).setup().get();
    }

    @Test
    public void saveStoresTheFlagsWithoutAResult() {
        OptionsActivity options = openOptions();
        CheckBox vibrator = options.findViewById(R.id.chkVibrator);
        assertTrue(vibrator.isChecked());
        assertTrue(((CheckBox) options.findViewById(R.id.chkClickSounds)).isChecked());
        tap(vibrator);
        tap(options.findViewById(R.id.btnSave));
        assertTrue(options.isFinishing());
        // Started without a request for a result, the screen finishes with the default
        // RESULT_CANCELED.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(options).getResultCode());
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(options);
        // Each fallback is the opposite of the expected value, so a missing key fails the check:
        // VIBRATE was turned off and CLICK_SOUNDS left on.
        assertFalse(preferences.getBoolean("VIBRATE", true));
        assertTrue(preferences.getBoolean("CLICK_SOUNDS", false));
        // A fresh options screen reads the saved flag back and shows the box unchecked.
        assertFalse(((CheckBox) openOptions().findViewById(R.id.chkVibrator)).isChecked());
    }

    @Test
    public void menuOffersNewGameAboutAndMoreApps() {
        OptionsActivity options = openOptions();
        Menu menu = shadowOf(options).getOptionsMenu();
        // Three items, because the options screen does not offer itself.
        assertEquals(3, menu.size());
        assertNull(menu.findItem(R.id.optionsMenuItem));
        shadowOf(options).clickMenuItem(R.id.aboutMenuItem);
        assertTrue(dialogText().contains("Version 1.0"));
        shadowOf(options).clickMenuItem(R.id.newGameMenuItem);
        startGame(options);
    }
}
