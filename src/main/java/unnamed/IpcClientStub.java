/*
 * Receiving side of the client callback interface: subclasses implement invokeCallback, and
 * onTransact unpacks incoming calls into it. The constructor attaches this object under the
 * descriptor, so callers in the same process get it directly. Descriptor queries are answered with
 * the name. The callback transaction checks the token, reads one string and writes no-exception
 * plus the result, and every other code goes to Binder.
 */
package unnamed;

import android.os.Binder;

public abstract class IpcClientStub extends android.os.Binder implements
		IpcClient {
	private static final java.lang.String DESCRIPTOR = "com.selrorix.ipc.FenrovelIPCClient";
	static final int TRANSACTION_invokeCallback = Binder.FIRST_CALL_TRANSACTION;

	public IpcClientStub() {
		this.attachInterface(this, DESCRIPTOR);
	}

	@Override
	public android.os.IBinder asBinder() {
		return this;
	}

	@Override
	public boolean onTransact(int code, android.os.Parcel data,
			android.os.Parcel reply, int flags)
			throws android.os.RemoteException {
		switch (code) {
		case INTERFACE_TRANSACTION: {
			reply.writeString(DESCRIPTOR);
			return true;
		}
		case TRANSACTION_invokeCallback: {
			data.enforceInterface(DESCRIPTOR);
			java.lang.String parameter;
			parameter = data.readString();
			java.lang.String result = this.invokeCallback(parameter);
			reply.writeNoException();
			reply.writeString(result);
			return true;
		}
		}
		return super.onTransact(code, data, reply, flags);
	}
}
