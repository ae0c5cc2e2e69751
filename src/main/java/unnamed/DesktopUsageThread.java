/*
 * Runs a loop tied to one live wallpaper service. Each round it sleeps, stops unless that service
 * is still the active one, builds a desktop_show record with the current wallpaper id and the
 * milliseconds since the previous round, and reports memory info. While FeatureSwitch.memory is
 * unavailable, the record is queued and the sleep grows.
 */
package unnamed;

import android.app.ActivityManager;

import com.fenrovel.connection.stat.UAData;
import com.fenrovel.connection.stat.UAData.ACTION;
import com.fenrovel.connection.stat.UAProvider;
import com.fenrovel.livewallpaper.FenrovelLiveWallpaper;
import com.fenrovel.util.function.PetSetting;

public final class DesktopUsageThread extends Thread {
	
	final FenrovelLiveWallpaper wallpaper;
	
	private final int baseInterval = 60000;
	private long lastTime = System.currentTimeMillis();
	/**
	 * Starts at 60000; 59 additions of baseInterval bring it to 3600000, where it stays.
	 */
	private long currentInterval = this.baseInterval;

	private DesktopUsageThread(FenrovelLiveWallpaper wallpaper) {
		super();
		this.wallpaper = wallpaper;
		this.setName("desktop_ua");
	}

	DesktopUsageThread(FenrovelLiveWallpaper wallpaper, byte unused) {
		this(wallpaper);
	}

	@Override
	public final void run() {
		UAProvider.getProvider().logDebug("desktop_ua_run");
		while (true) {
			try {
				// An interrupt ends the thread.
				Thread.sleep(this.currentInterval);
			} catch (InterruptedException e) {
				// Restores the interrupt flag that the caught exception cleared before run
				// returns.
				Thread.currentThread().interrupt();
				return;
			}
			// The thread ends with its own service, also when a new one has taken its place.
			FenrovelLiveWallpaper service = FenrovelLiveWallpaper.getActiveService();
			if (service == null || service != this.wallpaper) {
				return;
			}
			final String currentWallpaper = PetSetting.getCurrentWallpaper();
			final long currentTimeMillis = System.currentTimeMillis();
			// This local shadows the field. It is roughly the last sleep plus scheduling delay,
			// such as about 120000 after a two-minute sleep.
			final long lastTime = currentTimeMillis - this.lastTime;
			this.lastTime = currentTimeMillis;
			UAData data = new UAData(ACTION.desktop_show);
			data.add("id", currentWallpaper);
			data.add("range", String.valueOf(lastTime));
			if (!FeatureSwitch.memory.isAvailable()) {
				UAProvider.getProvider().addBackgroundUA(data);
			}
			FenrovelLiveWallpaper.reportMemoryInfo((ActivityManager) service.getSystemService("activity"));
			// Stretch the reporting interval by one minute per round, up to one hour
			if ((this.currentInterval < 3600000L) && !FeatureSwitch.memory.isAvailable()) {
				this.currentInterval += this.baseInterval;
			}
		}
	}

}
