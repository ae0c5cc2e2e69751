/*
 * Binding callbacks for IpcClientManager. On connect, the callbacks wrap the binder and ask the
 * service whether a foreground screen exists. On disconnect, they clear the stored service so that
 * later calls get the retry marker.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.fenrovel.common.utils.string.StringUtils;

final class IpcServiceConnection implements ServiceConnection {
	final IpcClientManager manager;

	IpcServiceConnection(IpcClientManager manager) {
		this.manager = manager;
	}

	@Override
	public final void onServiceConnected(ComponentName name, IBinder service) {
		IpcClientManager.logger.debug("onServiceConnected\uFF0Cthread:" + Thread.currentThread().getId());
		manager.service = IpcServiceStub.asInterface(service);
		String foregroundExists = manager.invokeServer("FROMJAVA_isForegroundExists");
		IpcClientManager.logger.debug("foregroundExists:" + foregroundExists);
		// Only an exact "no" unbinds, and initializing then stays set; an empty or null reply, or
		// "yes", registers the callback stub and ends the initializing state.
		if (StringUtils.isEmpty(foregroundExists) || !foregroundExists.equals("no")) {
			try {
				manager.service.registerCallback(manager.callbackStub);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
			manager.initializing = false;
		} else {
			manager.unbindService();
		}
	}

	@Override
	public final void onServiceDisconnected(ComponentName name) {
		IpcClientManager.logger.debug("onServiceDisconnected");
		manager.service = null;
	}
}
