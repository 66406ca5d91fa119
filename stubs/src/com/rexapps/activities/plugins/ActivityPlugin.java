// Stand-in for the maker's library com.rexapps (see README): a part that an activity keeps through
// addPlugin and tells of its end.
package com.rexapps.activities.plugins;

public abstract class ActivityPlugin {

    public void onDestroy() {
    }
}
