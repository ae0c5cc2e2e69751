/*
 * Lazily created single manager that owns one BlowMic and keeps its lifecycle in order through a
 * started flag. start creates and starts the mic once, pause and resume act only while it is
 * started, and release frees it and clears the flag so a later start builds a new one. A static
 * helper wraps a blow event and its action in an ActionMap and hands it to ActionDispatcher.
 */
package unnamed;

import com.fenrovel.common.utils.log.ILogger;
import com.fenrovel.common.utils.log.LoggerFactory;
import com.fenrovel.xml.protocol.action.ActionMap;

public class BlowMicManager {
	private static final ILogger logger = LoggerFactory.getLogger(BlowMicManager.class);

	private BlowMic blowMic;
	private static BlowMicManager instance = null;
	private boolean started = false;

	public static BlowMicManager getInstance() {
		if (instance == null) {
			instance = new BlowMicManager();
		}
		return instance;
	}

	public static void sendBlowAction(String action) {
		ActionDispatcher.getInstance();
		ActionMap actionMap = new ActionMap();
		actionMap.setEvent("blow");
		actionMap.setAction(action);
		ActionDispatcher.callFlash(actionMap);
	}

	public final void start() {
		if (!this.started) {
			this.started = true;
			this.blowMic = BlowMic.create();
			this.blowMic.start();
			logger.debug("blowmic is started");
		}
	}

	public final void pause() {
		if (this.started) {
			this.blowMic.pause();
			logger.debug("blowmic is paused");
		}
	}

	public final void resume() {
		if (this.started) {
			this.blowMic.resume();
			logger.debug("blowmic is restarted");
		}
	}

	public final void release() {
		if (this.started) {
			this.blowMic.release();
			this.started = false;
			logger.debug("blowmic is release");
			this.blowMic = null;
		}
	}
}
