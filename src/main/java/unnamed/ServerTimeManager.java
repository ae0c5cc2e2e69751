/*
 * Keeps an offset between server time and the device clock in ServerTimeStore and applies it in
 * currentTime. setServerTime records the offset directly. updateTimeDifference recomputes it from
 * the stored boot and base times, which covers a device clock changed after the offset was set.
 * Offsets of 3 minutes or less are stored as 0. If no base time is stored, updateTimeDifference
 * resets the offset to 0.
 */
package unnamed;

import android.os.SystemClock;

import com.fenrovel.common.utils.log.ILogger;
import com.fenrovel.common.utils.log.LoggerFactory;

public class ServerTimeManager {
	
	private static ServerTimeManager instance;
	
	private final static ILogger logger = LoggerFactory
			.getLogger(ServerTimeManager.class);
	
	private ServerTimeStore store;

	/**
	 * 180000 ms, that is, three minutes.
	 */
	private static final long TIME_THRESHOLD = 1000 * 60 * 3;

	static {
		instance = new ServerTimeManager();
	}

	private ServerTimeManager() {
		store = ServerTimeStore.getInstance();
	}

	public static ServerTimeManager getInstance() {
		return instance;
	}
	public final void setServerTime(long serverTime){
		logger.info("ServerTime is {}", serverTime);
		// For example, server 1000000 and device 800000 give 200000, which is over the threshold
		// and kept; a difference of 60000 would be stored as 0.
		long timeDifference = serverTime - System.currentTimeMillis();
		if(Math.abs(timeDifference)>TIME_THRESHOLD){
			logger.info("set server timeDifference = {} > the TIME_THRESHOLD ( {} ) ,Valid!",timeDifference,TIME_THRESHOLD);				
		}else{
			logger.info("set server timeDifference = {} <= the TIME_THRESHOLD ( {} ) ,Invalid!",timeDifference,TIME_THRESHOLD);				
			timeDifference = 0L;
		}
		store.setServerTimeDifference(timeDifference);
	}

	public final boolean isInitialized(){
		return store.isInitialized();
	}
	
	public final void initBootTime() {
		logger.info("initBootTime init");
		store.initBootTime();
	}

	public final void removeBootTime() {
		logger.info("initBootTime removed");
		store.resetTimes();	
	}
	
	public final boolean hasBootTime(){
		// Returns false when the stored base time is -1.
		if(store.getBaseTime() == -1 || store.getBaseTime() == -1 ){
			return false;
		}
		return true;
	}
	
	public final void updateTimeDifference(){
		if(hasBootTime()){
			logger.info("has init BootTime,Calculate new server timeDifference");
			long newRealTime = SystemClock.elapsedRealtime();
			long newSystemTime = System.currentTimeMillis();
			// Elapsed realtime minus boot time is the real time passed, and current time minus
			// base time is the wall-clock time passed. Their gap is how far the device clock was
			// moved, and it is added to the previous offset. For example, 600000 ms real, 300000
			// ms wall-clock and an old offset of 0 give 300000.
			long timeDifference = (newRealTime-store.getBootTime())-(newSystemTime-store.getBaseTime())+store.getServerTimeDifference();
			if(Math.abs(timeDifference)>TIME_THRESHOLD){
				logger.info("new server timeDifference = {} > the TIME_THRESHOLD ( {} ) ,Valid!",timeDifference,TIME_THRESHOLD);				
				
			}else{
				logger.info("new server timeDifference = {} <= the TIME_THRESHOLD ( {} ) ,Invalid!",timeDifference,TIME_THRESHOLD);				
				timeDifference = 0L;
			}
			store.setServerTimeDifference(timeDifference);
		}else{
			logger.warn("has't init BootTime,can't calculate new server timeDifference!!");
			logger.warn("timeDifference Invalid ,be set 0");
			store.setServerTimeDifference(0);
		}
	}
	

	/**
	 * Device time plus the stored offset; the offset is 0 when no valid one was set.
	 */
	public final long currentTime(){
		long currentTime =System.currentTimeMillis()+store.getServerTimeDifference();
		logger.info("currentTime is {}", currentTime);
		return currentTime;
	}
	

}
