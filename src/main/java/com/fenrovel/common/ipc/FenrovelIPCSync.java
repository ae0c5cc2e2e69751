package com.fenrovel.common.ipc;

/**
 * One kind of shared state kept in step between the app's processes. A change made here is sent
 * with doSync; the other process's instance of the same key gets it in onSyncNeeded.
 */
public abstract class FenrovelIPCSync {

	public enum IPC_KEY {
		document
	}

	private final IPC_KEY key;

	protected FenrovelIPCSync(IPC_KEY key) {
		this.key = key;
		FenrovelIPCSyncCenter.getInstance().register(key, this);
	}

	/**
	 * Tells the other process that the entry named by value has changed.
	 */
	public final void doSync(String value) {
		FenrovelIPCSyncCenter.getInstance().send(key, value);
	}

	public abstract void onSyncNeeded(String value);
}
