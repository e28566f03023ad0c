package com.elmeren.ktv;

import android.app.Application;

/**
 * Application subclass holding a flag shared by every activity for the life of the process.
 */
public class global extends Application {

    /**
     * Starts false at each process start.
     */
    private boolean isFistTime = false;

    @Override
    public void onCreate() {
        super.onCreate();
    }

    public void setFirtTime(boolean isFirt) {
        isFistTime = isFirt;
    }

    public boolean getFirstTime() {
        return isFistTime;
    }

}
