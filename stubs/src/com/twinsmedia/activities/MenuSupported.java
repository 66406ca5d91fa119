// Stand-in for the maker's library com.twinsmedia (see README): what a menu plugin may ask of its
// screen.
package com.twinsmedia.activities;

public interface MenuSupported {
    String getString(int resId);

    void startActivity(Class<?> activityClass);

    void startActivityForResult(Class<?> activityClass, int requestCode);

    void finish();

    void showAbout();

    void showMoreApps();
}
