package com.fenrovel.common.ipc;

import java.util.EnumMap;
import java.util.Map;

/**
 * Routes sync messages between processes. A message reads "SYNC:" + key + ":" + value; it leaves
 * through the callback the process has set and arrives through onSyncNeeded.
 */
public final class FenrovelIPCSyncCenter {

	private static final String PREFIX = "SYNC:";

	private static final FenrovelIPCSyncCenter instance = new FenrovelIPCSyncCenter();

	private final Map<FenrovelIPCSync.IPC_KEY, FenrovelIPCSync> syncs =
			new EnumMap<FenrovelIPCSync.IPC_KEY, FenrovelIPCSync>(FenrovelIPCSync.IPC_KEY.class);

	private FenrovelIPCSyncCallback callback;

	private FenrovelIPCSyncCenter() {
	}

	public static FenrovelIPCSyncCenter getInstance() {
		return instance;
	}

	public synchronized void setSyncCallback(FenrovelIPCSyncCallback callback) {
		this.callback = callback;
	}

	synchronized void register(FenrovelIPCSync.IPC_KEY key, FenrovelIPCSync sync) {
		syncs.put(key, sync);
	}

	/**
	 * Nothing is sent while no callback is set: the other process is not connected.
	 */
	void send(FenrovelIPCSync.IPC_KEY key, String value) {
		FenrovelIPCSyncCallback target;
		synchronized (this) {
			target = callback;
		}
		if (target != null) {
			target.invoke(PREFIX + key.name() + ":" + value);
		}
	}

	/**
	 * Hands a message from the other process to the sync registered under its key. Messages
	 * without the prefix, or for a key nobody registered here, are dropped.
	 */
	public void onSyncNeeded(String message) {
		if (message == null || !message.startsWith(PREFIX)) {
			return;
		}
		String body = message.substring(PREFIX.length());
		int split = body.indexOf(':');
		if (split < 0) {
			return;
		}
		FenrovelIPCSync sync;
		try {
			FenrovelIPCSync.IPC_KEY key = FenrovelIPCSync.IPC_KEY.valueOf(body.substring(0, split));
			synchronized (this) {
				sync = syncs.get(key);
			}
		} catch (IllegalArgumentException e) {
			return;
		}
		if (sync != null) {
			sync.onSyncNeeded(body.substring(split + 1));
		}
	}
}
