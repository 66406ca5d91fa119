/*
 * Picks the options menu layout from a string resource and handles the new-game item itself,
 * handing every other item to the inherited default plugin.
 */
package com.zalvolia.memorygame;

import android.view.MenuItem;

import com.twinsmedia.activities.MenuSupported;
import com.twinsmedia.activities.plugins.TwinsMediaDefaultMenuPlugin;

public class OptionsMenuPlugin extends TwinsMediaDefaultMenuPlugin {

	@Override
	public int getMenuResourceId(MenuSupported activity) {
		final String menuType = activity.getString(R.string.menu_type);
		
		// Only an exact match gives the reduced menu; any other value selects the full one.
		if (activity.getString(R.string.MENU_NO_MORE).equals(menuType)){
			return R.menu.options_menu_no_more;
		}
		
		return R.menu.options_menu_all;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item, MenuSupported activity) {
		
		final int itemId = item.getItemId();
		
		if (itemId == R.id.newGameMenuItem){
			activity.startActivity(MemoryGameActivity.class);
			return true;
		}
		
		return super.onOptionsItemSelected(item, activity);
		
	}

}
