// Stand-in for the maker's library com.twinsmedia (see README): shows a progress indicator until the
// ExecuteWithProgressTask that was given this task ends it.
package com.twinsmedia.utils;

import android.app.Activity;
import android.app.Dialog;
import android.os.AsyncTask;
import android.widget.ProgressBar;

public class ProgressDrawTask extends AsyncTask<Integer, Void, Void> {

    private final Activity activity;
    private Dialog dialog;

    public ProgressDrawTask(Activity activity) {
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        dialog = new Dialog(activity);
        dialog.setContentView(new ProgressBar(activity));
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Returns at once: tasks run one after another, so waiting here for the work would block it.
     */
    @Override
    protected Void doInBackground(Integer... params) {
        return null;
    }

    void end() {
        dialog.dismiss();
    }
}
