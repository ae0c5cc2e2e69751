/*
 * Binder interface of the service: run a string command, or register a client for callbacks.
 */
package unnamed;

import android.os.RemoteException;

public interface IpcService extends android.os.IInterface {
	public String invoke(java.lang.String param) throws RemoteException;

	public void registerCallback(IpcClient client) throws RemoteException;
}
