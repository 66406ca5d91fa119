/*
 * Runs the main menu screen on an ad-serving base activity. onCreate hands the base class one
 * layout per ad network name, starts push-notification, icon and app-wall ads, and installs
 * MainMenuPlugin for the options menu. Button handlers start the game, show the about box or open
 * options. The back key is intercepted to show a yes/no exit dialog, which is built on request in
 * onCreateDialog.
 */
package com.zalvolia.memorygame;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.LtPbD.zQkQR144692.Airpush;
import com.rexapps.activities.RexAppsMAdserveActivity;
import com.twinsmedia.dialogs.MessageBox;

import java.util.HashMap;
import java.util.Map;

public class MainMenuActivity extends RexAppsMAdserveActivity {

    @Override
    protected void onCreate(Bundle inState) {
        // Naming the thread makes it show as "MainMenu" in thread dumps.
        Thread.currentThread().setName("MainMenu");
        // Keys are network names read from string resources, and each maps to the layout for that
        // network.
        Map<String,Integer> layoutResourceIds = getLayoutResourceIds();
        onCreateWithAllAds(inState, layoutResourceIds);

        Airpush airpush = new Airpush(getApplicationContext());
        airpush.startPushNotification(false);
        airpush.startIconAd();
        airpush.startAppWall();

        setMenuPlugin(new MainMenuPlugin());
    }

    protected Map<String,Integer> getLayoutResourceIds()
    {
        // A capacity of 3 matches the three entries put below.
        Map<String, Integer> layoutResourceIds = new HashMap<String, Integer>(3);
        layoutResourceIds.put(getString(R.string.REXAPPS_AD_NETWORK), R.layout.main_rexapps);
        layoutResourceIds.put(getString(R.string.NO_AD_NETWORK), R.layout.main_noads);
        layoutResourceIds.put(getString(R.string.MADSERVE_AD_NETWORK), R.layout.main_madserve);
        return layoutResourceIds;
    }

    /**
     * The public void (View) signature is the form an XML onClick attribute can bind to.
     */
    public void onNewGameClick(View view) {
        startActivity(MemoryGameActivity.class);
    }

    public void onAboutClick(View view) {
        showAbout();
    }

    public void onOptionsClick(View view) {
        startActivity(OptionsActivity.class);
    }

    @Override
    public String getAboutMessage(String version) {
        return getAboutMessage(this, version);
    }

    /**
     * This is static and needs only a Context. The about_msg format takes the app name, the
     * version and the extra text, in that order.
     */
    static String getAboutMessage(Context context, String version)
    {
        return String.format(context.getString(R.string.about_msg),
                context.getString(R.string.app_name),
                version,
                context.getString(R.string.about_msg_additional));
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // Dialogs from the base class take priority, and only an id it leaves null reaches the
        // switch.
        Dialog dialog = super.onCreateDialog(id);
        if (dialog == null){
            switch (id) {
                case RequestCode.EXIT_GAME_REQUEST_CODE: // leave confirmation
                    dialog = new MessageBox(this,
                            getString(R.string.title_warning),
                            String.format(getString(R.string.leave_msg), getString(R.string.app_name)),
                            MessageBox.Type.YES_NO,
                            new ExitListener(this));
                    break;
                default:
                    break;
            }
        }
        return dialog;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back never leaves directly. Returning true stops the system from also handling the
            // key, and the confirmation dialog appears instead.
            showDialog(RequestCode.EXIT_GAME_REQUEST_CODE);
        } else {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }
}
