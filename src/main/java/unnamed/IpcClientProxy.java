/*
 * Caller-side proxy that sends invokeCallback across a binder as transaction 1, writing the
 * interface token and the string, then reading back any remote exception and the result string.
 * The token and the code must match IpcClientStub's descriptor and FIRST_CALL_TRANSACTION. Both
 * parcels are recycled in finally, even when the call throws.
 */
package unnamed;

final class IpcClientProxy implements IpcClient {
	private android.os.IBinder remote;

	IpcClientProxy(android.os.IBinder remote) {
		this.remote = remote;
	}

	@Override
	public final android.os.IBinder asBinder() {
		return remote;
	}

	@Override
	public final java.lang.String invokeCallback(java.lang.String callbackParameter) throws android.os.RemoteException {
		android.os.Parcel data = android.os.Parcel.obtain();
		android.os.Parcel reply = android.os.Parcel.obtain();
		try {
			java.lang.String callBackResult;
			data.writeInterfaceToken("com.selrorix.ipc.FenrovelIPCClient");
			data.writeString(callbackParameter);
			remote.transact(1, data, reply, 0);
			reply.readException();
			callBackResult = reply.readString();
			return callBackResult;
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

}
