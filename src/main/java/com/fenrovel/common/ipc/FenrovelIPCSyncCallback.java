package com.fenrovel.common.ipc;

/**
 * Carries a message to the other process and returns its answer.
 */
public interface FenrovelIPCSyncCallback {

	String invoke(String message);
}
