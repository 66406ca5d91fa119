// Stand-in for the maker's library com.rexapps (see README): keeps the screen of its activity from
// dimming while that screen shows.
package com.rexapps.activities.plugins;

import android.app.Activity;
import android.view.WindowManager;

public class ScreenNoDimPlugin extends ActivityPlugin {

    /**
     * May be created off the UI thread, after the screen has resumed, so the window is changed on
     * the UI thread.
     */
    public ScreenNoDimPlugin(final Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        });
    }
}
