/*
 * Sets up the process. onCreate records the instance, turns off all logging, creates the shared
 * NotificationHelper and initialises the preference and status helpers. Static fields hold
 * app-wide state reachable from anywhere in the process.
 */
package com.selrorix;

import android.app.Application;
import android.os.Bundle;

import com.fenrovel.common.phone.util.ApplicationStatus;
import com.fenrovel.common.phone.util.PhoneSystemStatus;
import com.fenrovel.common.utils.log.LoggerFactory;
import com.fenrovel.common.utils.sync.SyncSharedPreferences;

import unnamed.NotificationHelper;
import unnamed.SystemStatusPrefs;

public class FenrovelApplication extends Application {
    private static FenrovelApplication instance;
    public static PhoneSystemStatus.LanguageType languageType;
    public static boolean flagOne = false;
    public static boolean flagTwo = false;
    private static Bundle bundle = new Bundle();

    public static NotificationHelper appController;

    /**
     * Returns the one static Bundle shared across the process, not a copy.
     */
    public static Bundle getBundle() {
        return bundle;
    }

    public static FenrovelApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        // instance is set before super.onCreate so getInstance returns this object from here on.
        instance = this;
        super.onCreate();
        LoggerFactory.setLoggerEnable(false);
        LoggerFactory.setLoggerFileEnable(false);
        LoggerFactory.setProguardLogEnable(false);
        FenrovelApplication.appController = new NotificationHelper(getApplicationContext());

        SystemStatusPrefs.init(getApplicationContext());
        SyncSharedPreferences.getInstance().initialize(getApplicationContext());
        ApplicationStatus.onCreated(this);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

}
