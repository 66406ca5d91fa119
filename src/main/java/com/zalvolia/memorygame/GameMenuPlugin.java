/*
 * Handles the in-game options menu. New game restarts the game screen, options opens
 * OptionsActivity for a result, and any other item goes to the default plugin.
 */
package com.zalvolia.memorygame;

import android.view.MenuItem;

import com.twinsmedia.activities.MenuSupported;
import com.twinsmedia.activities.plugins.TwinsMediaDefaultMenuPlugin;

public class GameMenuPlugin extends TwinsMediaDefaultMenuPlugin {

    @Override
    public boolean onOptionsItemSelected(MenuItem item, MenuSupported context) {

        boolean ret = true;

        switch (item.getItemId()) {
            case R.id.newGameMenuItem:
                context.startActivity(MemoryGameActivity.class);
                // The current game screen is finished after the new one starts, so the old game is
                // removed from the back stack.
                context.finish();
                break;
            case R.id.optionsMenuItem:
                // The request code lets MemoryGameActivity recognise the options result when that
                // screen returns.
                context.startActivityForResult(OptionsActivity.class, MemoryGameActivity.OPTIONS_REQUEST_CODE);
                break;
            default:
                ret = super.onOptionsItemSelected(item, context);
                break;
        }
        return ret;
    }
}
