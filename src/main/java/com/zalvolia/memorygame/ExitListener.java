/*
 * Turns a dialog's numeric answer into an action on the activity given at construction: answer 1
 * finishes it, and the listener holds no other state.
 */
package com.zalvolia.memorygame;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * Answers the main menu's leave confirmation: Yes (1) closes the activity, any other answer keeps
 * it open.
 */
public class ExitListener implements DialogInterface.OnClickListener {

    private final Activity activity;

    public ExitListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == 1) {
            activity.finish();
        }
    }
}
