/*
 * Receiving side of the service interface, plus the asInterface helper that clients use to get an
 * IpcService from a binder. Subclasses implement invoke and registerCallback. onTransact checks
 * the descriptor token, decodes the arguments, calls the matching method, and writes a
 * no-exception marker and any result; unknown codes go to Binder.
 */
package unnamed;

import android.os.IBinder;
import android.os.IInterface;

public abstract class IpcServiceStub extends android.os.Binder implements IpcService {
	private static final java.lang.String DESCRIPTOR = "com.selrorix.ipc.FenrovelIPCService";
	static final int TRANSACTION_registerCallback = IBinder.FIRST_CALL_TRANSACTION;
	static final int TRANSACTION_invoke = IBinder.FIRST_CALL_TRANSACTION + 1;

	/**
	 * Returns the object itself when the binder lives in this process and implements IpcService,
	 * so calls skip parceling; otherwise it wraps the binder in IpcServiceProxy, and a null binder
	 * gives null.
	 */
	public static IpcService asInterface(android.os.IBinder obj) {
		if ((obj == null)) {
			return null;
		}
		android.os.IInterface iin = (android.os.IInterface) obj.queryLocalInterface(DESCRIPTOR);
		if (((iin != null) && (iin instanceof IpcService))) {
			return ((IpcService) iin);
		}
		return new IpcServiceProxy(obj);
	}

	public IpcServiceStub() {
		this.attachInterface(this, DESCRIPTOR);
	}

	@Override
	public android.os.IBinder asBinder() {
		return this;
	}

	@Override
	public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
		switch (code) {
		case INTERFACE_TRANSACTION: {
			reply.writeString(DESCRIPTOR);
			return true;
		}
		case TRANSACTION_registerCallback: {
			data.enforceInterface(DESCRIPTOR);
			IBinder binder = data.readStrongBinder();
			IpcClient client;
			if (binder == null) {
				client = null;
			} else {
				IInterface iin = binder.queryLocalInterface("com.selrorix.ipc.FenrovelIPCClient");
				// Makes the same choice between the object itself and a proxy for the client
				// binder, keyed on the descriptor that IpcClientStub attaches.
				client = iin != null && iin instanceof IpcClient ? (IpcClient) iin : new IpcClientProxy(binder);
			}
			this.registerCallback(client);
			reply.writeNoException();
			return true;
		}
		case TRANSACTION_invoke: {
			data.enforceInterface(DESCRIPTOR);
			java.lang.String parameter;
			parameter = data.readString();
			java.lang.String result = this.invoke(parameter);
			reply.writeNoException();
			reply.writeString(result);
			return true;
		}
		}
		return super.onTransact(code, data, reply, flags);
	}
}
