/*
 * Sends boot-time and server-time calls to ServerTimeManager only when isAndroid is true;
 * otherwise each method logs, and the query methods return false or the local clock. Callers set a
 * server time with setServerTime, read it back with getCurrentServerTime, and call
 * notifyTimeChanged after a user clock change so the stored difference is recalculated. Unlike the
 * other methods, hasInitPreferences queries ServerTimeManager without the platform check.
 */
package com.fenrovel.common.utils.time;

import com.fenrovel.common.phone.util.PhoneSystemStatus;
import com.fenrovel.common.utils.log.ILogger;
import com.fenrovel.common.utils.log.LoggerFactory;

import unnamed.ServerTimeManager;

/**
 * Singleton facade over ServerTimeManager. On non-Android platforms every call only logs, and time
 * falls back to the local clock.
 */
public class ServerTimeSynchronizer {

    private static final ILogger log = LoggerFactory.getLogger(ServerTimeSynchronizer.class);
    /**
     * Read once when the class is initialized and never changed afterwards.
     */
    private static boolean isAndroid = PhoneSystemStatus.isAndroidPlatform();

    private ServerTimeSynchronizer() {

    }

    private static ServerTimeSynchronizer instance = new ServerTimeSynchronizer();

    public static ServerTimeSynchronizer getInstance() {
        return instance;
    }

    public boolean hasInitPreferences() {
        return ServerTimeManager.getInstance().isInitialized();
    }

    public void initBootTime() {
        if (isAndroid)
            ServerTimeManager.getInstance().initBootTime();
        else
            log.info("ServerTimeSynchronizer is't under android.");
    }

    public void removeBootTime() {
        if (isAndroid)
            ServerTimeManager.getInstance().removeBootTime();
        else
            log.info("ServerTimeSynchronizer is't under android.");
    }

    public boolean hasInitBootTime() {
        if (isAndroid)
            return ServerTimeManager.getInstance().hasBootTime();
        else {
            log.info("ServerTimeSynchronizer is't under android.");
            // Off Android, a boot time is always reported as absent.
            return false;
        }
    }

    public long getCurrentServerTime() {
        if (isAndroid)
            try {
                // Any exception from currentTime falls back to the local clock, so callers always
                // get a value but cannot tell which source it came from.
                return ServerTimeManager.getInstance().currentTime();
            } catch (Exception e) {
                log.warn("getCurrentServerTime error,return  System.currentTimeMillis()");
                return System.currentTimeMillis();
            }
        else {
            log.info("ServerTimeSynchronizer is't under android.");
            return System.currentTimeMillis();
        }
    }

    public void setServerTime(long serverTime) {
        if (isAndroid)
            ServerTimeManager.getInstance().setServerTime(serverTime);
        else
            log.info("ServerTimeSynchronizer is't under android.");
    }


    public void notifyTimeChanged() {
        if (isAndroid) {
            // ServerTimeSyncBroadtcast calls this on ACTION_TIME_CHANGED.
            ServerTimeManager.getInstance().updateTimeDifference();
        } else
            log.info("ServerTimeSynchronizer is't under android.");
    }


}
