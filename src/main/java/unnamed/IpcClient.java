/*
 * Binder interface a client exposes so the service can call it back with a string.
 */
package unnamed;

public interface IpcClient extends android.os.IInterface {
	public String invokeCallback(java.lang.String param)
			throws android.os.RemoteException;
}
