// Stand-in for the maker's library com.twinsmedia (see README): background work whose end also ends
// the progress indicator shown for it.
package com.twinsmedia.utils;

import android.os.AsyncTask;

public abstract class ExecuteWithProgressTask<T> extends AsyncTask<T, Void, Void> {

    private final ProgressDrawTask progressDrawTask;

    protected ExecuteWithProgressTask(ProgressDrawTask progressDrawTask) {
        this.progressDrawTask = progressDrawTask;
    }

    @Override
    protected void onPostExecute(Void result) {
        progressDrawTask.end();
    }
}
