/*
 * Application subclass holding one process-wide flag that chaines sets after its interstitial ad
 * is shown.
 */
package com.elmeren.ktv;

import android.app.Application;

public class global extends Application {

    private boolean isFirstTime = false;

    @Override
    public void onCreate() {
        super.onCreate();
    }

    public void setFirstTime(boolean isFirst) {
        isFirstTime = isFirst;
    }

    public boolean getFirstTime() {
        return isFirstTime;
    }

}
