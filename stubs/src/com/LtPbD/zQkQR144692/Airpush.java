// Stand-in for the Airpush ad SDK (see README): no ad is fetched or shown and nothing is contacted.
package com.LtPbD.zQkQR144692;

import android.content.Context;

public class Airpush {

    public Airpush(Context context) {
    }

    public void startPushNotification(boolean testMode) {
    }

    public void startIconAd() {
    }

    public void startAppWall() {
    }
}
