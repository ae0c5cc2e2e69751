/*
 * Caller-side proxy for the service interface: each method writes the service descriptor token and
 * its argument into a pooled parcel, transacts, rethrows any remote exception through
 * readException, and recycles both parcels in finally. Codes must match IpcServiceStub, where
 * registerCallback is 1 and invoke is 2.
 */
package unnamed;

import android.os.IBinder;

final class IpcServiceProxy implements IpcService {
	private android.os.IBinder remote;

	IpcServiceProxy(android.os.IBinder remote) {
		this.remote = remote;
	}

	@Override
	public final android.os.IBinder asBinder() {
		return remote;
	}

	@Override
	public final String invoke(String taskParameter) throws android.os.RemoteException {
		android.os.Parcel data = android.os.Parcel.obtain();
		android.os.Parcel reply = android.os.Parcel.obtain();
		java.lang.String taskResult;
		try {
			data.writeInterfaceToken("com.selrorix.ipc.FenrovelIPCService");
			data.writeString(taskParameter);
			remote.transact(2, data, reply, 0);
			reply.readException();
			taskResult = reply.readString();
		} finally {
			reply.recycle();
			data.recycle();
		}
		return taskResult;
	}

	@Override
	public final void registerCallback(IpcClient callback) throws android.os.RemoteException {
		android.os.Parcel data = android.os.Parcel.obtain();
		android.os.Parcel reply = android.os.Parcel.obtain();
		try {
			data.writeInterfaceToken("com.selrorix.ipc.FenrovelIPCService");
			// A null client is sent as a null binder, which the stub turns back into a null
			// client.
			IBinder callBackBinder = null;
			if (callback != null) {
				callBackBinder = callback.asBinder();
			}
			data.writeStrongBinder(callBackBinder);
			remote.transact(1, data, reply, 0);
			reply.readException();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}
}
