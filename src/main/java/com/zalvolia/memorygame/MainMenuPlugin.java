/*
 * Handles the main menu's options items. New game and options each start their screen on top of
 * this menu, which stays open, and any other item goes to the default plugin.
 */
package com.zalvolia.memorygame;

import android.view.MenuItem;

import com.twinsmedia.activities.MenuSupported;
import com.twinsmedia.activities.plugins.TwinsMediaDefaultMenuPlugin;

public class MainMenuPlugin extends TwinsMediaDefaultMenuPlugin
{
    @Override
    public boolean onOptionsItemSelected(MenuItem item, MenuSupported context)
    {
        boolean ret = true;

        switch (item.getItemId()) {
            case R.id.newGameMenuItem:
                context.startActivity(MemoryGameActivity.class);
                break;
            case R.id.optionsMenuItem:
                // Unlike the in-game menu, options opens without a request code, because no result
                // is read here.
                context.startActivity(OptionsActivity.class);
                break;
            default:
                ret = super.onOptionsItemSelected(item, context);
                break;
        }
        return ret;
    }
}
