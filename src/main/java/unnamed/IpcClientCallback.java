/*
 * Client-side binder callback that the service calls into. Every call is dropped with a log when
 * the manager has no callback. Otherwise SYNC: messages go to the sync center, and all others go
 * to the manager's callback, whose answer is returned; the other two paths return null.
 */
package unnamed;

import com.fenrovel.common.ipc.FenrovelIPCSyncCenter;

final class IpcClientCallback extends IpcClientStub {

	final IpcClientManager manager;

	IpcClientCallback(IpcClientManager manager) {
		this.manager = manager;
	}

	@Override
	public final String invokeCallback(String callbackParameter) {
		String callBackResult = null;
		if (manager.callback == null) {
			IpcClientManager.logger.debug("client's callback is null,have you set it?");
		} else if (callbackParameter.startsWith("SYNC:")) {
			FenrovelIPCSyncCenter.getInstance().onSyncNeeded(callbackParameter);
		} else {
			callBackResult = this.manager.callback.invoke(callbackParameter);
		}
		return callBackResult;
	}

}
