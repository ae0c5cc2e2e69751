/*
 * Client half of a binder link to a service in this package. initWithContext stores the context
 * and creates the single manager, whose constructor registers it for sync requests and binds the
 * service. While the binding is pending, invokeServer returns invokeAgainMarker instead of a
 * result. Once IpcServiceConnection stores the service, calls go straight through it, and the
 * service calls back through callbackStub to the IpcCallback set here. The context must be set
 * before construction, because bindService reads it.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import com.fenrovel.common.ipc.FenrovelIPCSyncCallback;
import com.fenrovel.common.ipc.FenrovelIPCSyncCenter;
import com.fenrovel.common.utils.log.ILogger;
import com.fenrovel.common.utils.log.LoggerFactory;

public class IpcClientManager implements FenrovelIPCSyncCallback {
	private static IpcClientManager instance;
	static final ILogger logger = LoggerFactory.getLogger(IpcClientManager.class);
	private static Context context;
	/**
	 * Returned in place of a result while no service is bound; the value ends with a space, which
	 * any code matching it must include.
	 */
	public static String invokeAgainMarker = "ipc_result_invoke_again ";
	IpcService service;
	IpcCallback callback;
	private Handler mainHandler;
	/**
	 * Set by bindService and cleared by IpcServiceConnection after it registers the callback, so
	 * it marks a bind in progress.
	 */
	boolean initializing = false;
	private ServiceConnection connection = new IpcServiceConnection(this);
	IpcClientStub callbackStub = new IpcClientCallback(this);

	private IpcClientManager() {
		FenrovelIPCSyncCenter.getInstance().setSyncCallback(this);
		if (initializing) {
			logger.debug("is initializing,do not init again");
			return;
		}
		bindService();
	}

	/**
	 * Returns null until initWithContext or bindService has run.
	 */
	public static IpcClientManager getInstance() {
		return instance;
	}

	public static void initWithContext(Context context) {
		logger.debug("setContext");
		IpcClientManager.context = context;
		if (IpcClientManager.instance == null) {
			IpcClientManager.instance = new IpcClientManager();
		}
	}

	/**
	 * Returns the service's reply, null when the remote call throws, or invokeAgainMarker while
	 * unbound; in the unbound case, if no bind is in progress, it also starts a fresh manager and
	 * bind.
	 */
	public final String invokeServer(String parameter) {
		logger.debug("invokeServer\uFF0Cthread:" + Thread.currentThread().getId());
		String result = null;
		if (service == null) {
			logger.debug("mFenrovelIPCService is null,can not performAction");
			if (initializing) {
				logger.debug("mIsIniting...just wait for a moment");
			} else {
				IpcClientManager.instance = new IpcClientManager();
				// The context given to initWithContext must implement IpcCallback, or this cast
				// throws.
				IpcClientManager.instance.callback = (IpcCallback) context;
			}
			// Not bound yet: tell the caller to try again later.
			result = invokeAgainMarker;
		} else {
			try {
				result = service.invoke(parameter);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	@Override
	public String invoke(String taskJson) {
		String result = this.invokeServer(taskJson);
		return result;
	}

	public final void setCallback(IpcCallback callback) {
		this.callback = callback;
	}

	public final void bindService() {
		logger.debug("init");
		if (service == null) {
			initializing = true;
			// Publishes this object as the instance before binding, so getInstance returns it even
			// while the connection is still pending.
			IpcClientManager.instance = this;
			mainHandler = new Handler(Looper.getMainLooper());
			synchronized (this) {
				if (IpcClientManager.context == null) {
					logger.error("mContext is null,can not init the FenrovelIPCClientManager");
				} else {
					logger.debug("init\uFF0Cthread:" + Thread.currentThread().getId());
					// The service is addressed by an action made of the package name plus
					// ".FenrovelService", in this package (Android 5 and later bind no implicit
					// intent).
					Intent intent = new Intent(context.getPackageName() + ".FenrovelService");
					intent.setPackage(context.getPackageName());
					context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
				}
			}
		}
	}

	public final void unbindService() {
		logger.debug("unbindService");
		service = null;
		if (context == null || connection == null) {
			return;
		}
		logger.debug("do unbindService");
		try {
			context.unbindService(connection);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
