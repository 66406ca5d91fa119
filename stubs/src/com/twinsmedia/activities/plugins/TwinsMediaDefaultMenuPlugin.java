// Stand-in for the maker's library com.twinsmedia (see README): the default options menu (New game,
// Options, About, More apps) and its About and More apps items.
package com.twinsmedia.activities.plugins;

import android.view.MenuItem;

import com.twinsmedia.R;
import com.twinsmedia.activities.MenuSupported;

public class TwinsMediaDefaultMenuPlugin {

    public int getMenuResourceId(MenuSupported activity) {
        if (activity.getString(R.string.MENU_NO_MORE).equals(activity.getString(R.string.menu_type))) {
            return R.menu.default_menu_no_more;
        }
        return R.menu.default_menu_all;
    }

    /**
     * Handles About and More apps; false for any other item.
     */
    public boolean onOptionsItemSelected(MenuItem item, MenuSupported activity) {
        if (item.getItemId() == R.id.aboutMenuItem) {
            activity.showAbout();
        } else if (item.getItemId() == R.id.moreAppsMenuItem) {
            activity.showMoreApps();
        } else {
            return false;
        }
        return true;
    }
}
