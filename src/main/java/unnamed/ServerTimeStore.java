/*
 * Single process-wide store keeping a server time difference and two reference times in
 * SyncSharedPreferences as strings. setServerTimeDifference and initBootTime record
 * elapsedRealtime and currentTimeMillis at the same moment, so a reader can relate the two clocks;
 * resetTimes writes -1 to both. Each group of writes ends with commit.
 */
package unnamed;

import android.os.SystemClock;

import com.fenrovel.common.utils.log.ILogger;
import com.fenrovel.common.utils.log.LoggerFactory;
import com.fenrovel.common.utils.sync.SyncSharedPreferences;

class ServerTimeStore {
	private static final ILogger logger = LoggerFactory
			.getLogger(ServerTimeStore.class);

	private static ServerTimeStore instance = new ServerTimeStore();
	private SyncSharedPreferences preferences;
	private static final String KEY_SERVER_TIME_DIFFERENCE = "key_server_time_difference";
	private static final String KEY_BOOT_TIME = "key_boot_time";
	private static final String KEY_BASE_TIME = "key_base_time";

	private ServerTimeStore() {
		this.preferences = SyncSharedPreferences.getInstance();
	}

	/**
	 * A missing key gives the default, 0 for the difference and -1 for boot and base times, so -1
	 * means never recorded or reset; a stored non-number makes Long.valueOf throw
	 * NumberFormatException.
	 */
	private long readLong(String aName, long aDefaultValue) {
		String temp = preferences.read(aName);
		if (temp != null) {
			return Long.valueOf(temp);
		}
		return aDefaultValue;
	}

	static ServerTimeStore getInstance() {
		return instance;
	}

	final void setServerTimeDifference(long time) {
		logger.info("call setServerTimeDifference(long time)");
		// elapsedRealtime counts from device boot and is unaffected by wall-clock changes, unlike
		// the base time written next.
		preferences
				.write(KEY_BOOT_TIME, String.valueOf(SystemClock.elapsedRealtime()));
		preferences.write(KEY_BASE_TIME, String.valueOf(System.currentTimeMillis()));
		preferences.write(KEY_SERVER_TIME_DIFFERENCE, String.valueOf(time));
		this.preferences.commit();
	}

	final boolean isInitialized() {
		return this.preferences.hasInit();
	}

	final long getServerTimeDifference() {
		return this.readLong(KEY_SERVER_TIME_DIFFERENCE, 0);
	}

	final void initBootTime() {
		logger.info("call initBootTime()");
		preferences.write(KEY_BOOT_TIME,
				String.valueOf(SystemClock.elapsedRealtime()));
		preferences.write(KEY_BASE_TIME, String.valueOf(System.currentTimeMillis()));
		this.preferences.commit();
	}

	final long getBootTime() {
		return this.readLong(KEY_BOOT_TIME, -1);
	}

	final long getBaseTime() {
		return this.readLong(KEY_BASE_TIME, -1);
	}

	/**
	 * The server time difference is left as it is.
	 */
	final void resetTimes() {
		preferences.write(KEY_BOOT_TIME, "-1");
		preferences.write(KEY_BASE_TIME, "-1");
		this.preferences.commit();
	}

}
