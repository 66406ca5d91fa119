// Stand-in for the maker's library com.rexapps (see README): the base of every screen. No ad
// network is in use, so a screen shows its NO_AD_NETWORK layout; More apps opens the store's page
// of the publisher through a view intent and contacts nothing itself.
package com.rexapps.activities;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MenuItem;

import com.rexapps.R;
import com.rexapps.activities.plugins.ActivityPlugin;
import com.twinsmedia.activities.MenuSupported;
import com.twinsmedia.activities.plugins.TwinsMediaDefaultMenuPlugin;
import com.twinsmedia.dialogs.MessageBox;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class RexAppsMAdserveActivity extends Activity implements MenuSupported {

    private static final String PUBLISHER_PAGE = "market://search?q=pub:Zalvolia";

    private TwinsMediaDefaultMenuPlugin menuPlugin;
    /** Plugins may be added from a background thread. */
    private final List<ActivityPlugin> plugins = new CopyOnWriteArrayList<ActivityPlugin>();

    /**
     * Creates the screen with the layout that layoutResourceIds maps to the ad network in use.
     */
    protected void onCreateWithAllAds(Bundle savedInstanceState, Map<String, Integer> layoutResourceIds) {
        super.onCreate(savedInstanceState);
        setContentView(layoutResourceIds.get(getString(R.string.NO_AD_NETWORK)));
    }

    public void setMenuPlugin(TwinsMediaDefaultMenuPlugin menuPlugin) {
        this.menuPlugin = menuPlugin;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(menuPlugin.getMenuResourceId(this), menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return menuPlugin.onOptionsItemSelected(item, this) || super.onOptionsItemSelected(item);
    }

    @Override
    public void startActivity(Class<?> activityClass) {
        startActivity(new Intent(this, activityClass));
    }

    /**
     * The started screen finds the request code in the int extra REQUEST_CODE.
     */
    @Override
    public void startActivityForResult(Class<?> activityClass, int requestCode) {
        startActivityForResult(new Intent(this, activityClass).putExtra("REQUEST_CODE", requestCode), requestCode);
    }

    @Override
    public void showAbout() {
        String version;
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            version = "";
        }
        new MessageBox(this, getString(R.string.about), getAboutMessage(version), MessageBox.Type.OK, null).show();
    }

    public abstract String getAboutMessage(String version);

    public void messageBoxYesNo(String title, String message, DialogInterface.OnClickListener listener) {
        new MessageBox(this, title, message, MessageBox.Type.YES_NO, listener).show();
    }

    @Override
    public void showMoreApps() {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(PUBLISHER_PAGE)));
    }

    public void addPlugin(ActivityPlugin plugin) {
        plugins.add(plugin);
    }

    public void sleep(long ms) {
        SystemClock.sleep(ms);
    }

    @Override
    protected void onDestroy() {
        for (ActivityPlugin plugin : plugins) {
            plugin.onDestroy();
        }
        super.onDestroy();
    }
}
