/*
 * Turns live wallpaper service lifecycle events and wallpaper id changes into wallpaper_show_time
 * statistics through UADataStatistics. onCreate and onDestroy feed a small state machine that
 * times how long the service ran; signalID times how long each id stayed shown, and a service
 * destroy also closes the current id interval.
 */
package com.fenrovel.connection.statistics.common;

import com.fenrovel.common.utils.Cross;
import com.fenrovel.common.utils.log.ILogger;
import com.fenrovel.common.utils.log.LoggerFactory;
import com.fenrovel.connection.statistics.IUAData;
import com.fenrovel.connection.statistics.UADataStatistics;

import unnamed.LifecycleEvent;

public class LiveWallpaperUA implements Cross {
    private static final ILogger logger = LoggerFactory.getLogger(LiveWallpaperUA.class);
    private static IUAData uaData = UADataStatistics.getInstance();
    private static LiveWallpaperUA instance = new LiveWallpaperUA();
    private String wallpaperId;
    private long idStartTime;
    private long idEndTime;
    private long serviceStartTime;
    private long serviceEndTime;
    private LifecycleEvent state = null;

    private LiveWallpaperUA() {
    }

    /**
     * Zero or negative durations, for example two events in the same millisecond, are never
     * reported.
     */
    private static boolean isPositive(long time) {
        if (time > 0) {
            return true;
        }
        return false;
    }

    public static LiveWallpaperUA getInstance() {
        return instance;
    }

    /**
     * Every accepted event ends by storing itself as the state and restarting the service clock;
     * only ondestroy arriving while the state is non-null and not oncreate is rejected before
     * that.
     */
    private void dispatchState(LifecycleEvent eventState) {
        if (this.state == null) {
            logger.info("WallpaperService init!");
        } else if (this.state.equals(LifecycleEvent.oncreate)) {
            if (eventState.equals(LifecycleEvent.oncreate)) {
                logger.warn("WallpaperService not destroy, but oncreate again!");
            } else {
                logger.info("WallpaperService destroy");
                this.serviceEndTime = System.currentTimeMillis();
                // Example: created at 1000 and destroyed at 6000 gives 5000 ms, appended with id
                // "0" to mark service time rather than a wallpaper id.
                long time = this.serviceEndTime - this.serviceStartTime;
                if (isPositive(time)) {
                    uaData.append("wallpaper_show_time", String.valueOf(time), "0");
                    logger.info("send service , time ={}", Long.valueOf(time));
                } else {
                    logger.warn("time <threshold,this service can't send.");
                }
                this.idEndTime = this.serviceEndTime;
                if (this.wallpaperId != null) {
                    uploadIdShowTime();
                }
                this.wallpaperId = null;
                // The fall-through below then replaces this null with ondestroy, so a following
                // onDestroy hits the rejection branch and a following onCreate is logged as a
                // fresh create.
                this.state = null;
            }
        } else if (!eventState.equals(LifecycleEvent.oncreate)) {
            logger.error("WallpaperService not create, but ondestroy again! ");
            return;
        } else {
            logger.info("WallpaperService create");
        }
        this.state = eventState;
        this.serviceStartTime = System.currentTimeMillis();
    }

    private void uploadIdShowTime() {
        long time = this.idEndTime - this.idStartTime;
        if (isPositive(time)) {
            uaData.append("wallpaper_show_time", String.valueOf(time), this.wallpaperId);
            logger.info("send id ={}, time ={}", this.wallpaperId, Long.valueOf(time));
            return;
        }
        logger.warn("time <threshold,this id can't send.  id = {}", this.wallpaperId);
    }

    public void onCreate() {
        dispatchState(LifecycleEvent.oncreate);
    }

    public void onDestroy() {
        dispatchState(LifecycleEvent.ondestroy);
    }

    /**
     * A null id counts as the empty string; repeating the current id keeps its interval running,
     * while a new id closes and uploads the old interval before starting its own.
     */
    public void signalID(String id) {
        if (id == null) {
            id = "";
        }
        if (this.wallpaperId != null) {
            if (id.equals(this.wallpaperId)) {
                logger.info("the same id,not ua,id is {}", id);
                return;
            } else {
                this.idEndTime = System.currentTimeMillis();
                uploadIdShowTime();
            }
        }
        this.wallpaperId = id;
        this.idStartTime = System.currentTimeMillis();
        logger.info("reg new id is {}, time ={}", id, Long.valueOf(this.idStartTime));
    }
}
