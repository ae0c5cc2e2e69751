/*
 * A bound Android service that relays string messages to a registered IPC client and manages
 * process lifetime around binding. onCreate stores the static instance, initializes the app for
 * the main-page process type and registers itself as the sync-center callback; onDestroy undoes
 * both and cancels the timer. Messages reaching invoke are forwarded through invokeClient to the
 * client's invokeCallback. The client is stored from outside through the static setClient. Binding
 * may fetch the AlarmScheduler, and unbinding kills the process when no activity or service is
 * left alive.
 */
package com.selrorix.ipc;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.Process;
import android.os.RemoteException;

import com.fenrovel.common.ipc.FenrovelIPCSyncCallback;
import com.fenrovel.common.ipc.FenrovelIPCSyncCenter;
import com.fenrovel.common.phone.util.PhoneSystemStatus;
import com.fenrovel.common.utils.log.ILogger;
import com.fenrovel.common.utils.log.LoggerFactory;
import com.fenrovel.ui.activity.BaseActivity;
import com.selrorix.FenrovelActivity;
import com.selrorix.SelroRixService;

import java.util.Timer;

import unnamed.AlarmScheduler;
import unnamed.BackStackChecker;
import unnamed.IpcClient;
import unnamed.IpcServiceStub;
import unnamed.LocalIpcService;

public class FenrovelIPCServiceImpl extends Service implements FenrovelIPCSyncCallback

{
    private static final ILogger logger = LoggerFactory.getLogger(FenrovelIPCServiceImpl.class);

    /**
     * Set in onCreate and cleared in onDestroy, so getInstance returns null before creation and
     * after destruction.
     */
    private static FenrovelIPCServiceImpl instance;

    /**
     * Returned from every onBind call, so all binders share this one stub for the service's
     * lifetime.
     */
    private final IpcServiceStub binder = new LocalIpcService(this);

    /**
     * Null until setClient is called; while unset, invokeClient logs an error and returns null.
     */
    private IpcClient client;

    AlarmScheduler connector;

    private Timer timer;

    /**
     * Static setter that returns the same client it stores, so a caller can assign and use it in
     * one expression.
     */
    public static IpcClient setClient(FenrovelIPCServiceImpl service, IpcClient aIPCClient) {
        service.client = aIPCClient;
        return aIPCClient;
    }

    public static FenrovelIPCServiceImpl getInstance() {
        return instance;
    }

    public static ILogger getLogger() {
        return logger;
    }

    /**
     * Returns the client's reply, or null when no client is set or the remote call throws
     * RemoteException, which is printed and not rethrown.
     */
    public final String invokeClient(String msg) {
        logger.debug("invokeClient, msg=" + msg);
        String ret = null;
        if (this.client == null) {
            logger.error("mFenrovelIPCClient is null");
        } else {
            try {
                ret = this.client.invokeCallback(msg);
            } catch (RemoteException localRemoteException) {
                localRemoteException.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * Delegates to invokeClient, so the same null rules apply.
     */
    public String invoke(String msg) {
        return invokeClient(msg);
    }

    public IBinder onBind(Intent paramIntent) {
        logger.debug("service onBind");
        // The scheduler is fetched only when BackStackChecker reports active and no
        // FenrovelActivity exists. An existing connector is reused.
        if (BackStackChecker.isActive() && (FenrovelActivity.getInstance() == null)) {
            logger.info("startPeriodicConnection");
            if (this.connector == null) {
                this.connector = AlarmScheduler.getInstance();
            }
        }
        return this.binder;
    }

    public void onCreate() {
        logger.debug("service create");
        instance = this;
        FenrovelActivity.appInitalize(getApplicationContext(), PhoneSystemStatus.PROCESS_TYPE.main_page);
        // Registering here routes sync-center calls to this service until onDestroy clears the
        // callback.
        FenrovelIPCSyncCenter.getInstance().setSyncCallback(this);
    }

    public void onDestroy() {
        logger.debug("service on destroy");
        instance = null;
        // Clearing the callback keeps the sync center from calling into a destroyed service.
        FenrovelIPCSyncCenter.getInstance().setSyncCallback(null);
        if (this.timer != null) {
            this.timer.cancel();
        }
        super.onDestroy();
    }

    public void onRebind(Intent paramIntent) {
        logger.debug("service on rebind");
        super.onRebind(paramIntent);
    }

    public void onStart(Intent paramIntent, int paramInt) {
        logger.debug("service start id=" + paramInt);
    }

    public int onStartCommand(Intent paramIntent, int paramInt1, int paramInt2) {
        logger.debug("onStartCommand");
        return super.onStartCommand(paramIntent, paramInt1, paramInt2);
    }

    public boolean onUnbind(Intent paramIntent) {
        logger.debug("service on unbind");
        // The whole process is killed when FenrovelActivity, SelroRixService.getInstance() and BaseActivity are
        // all absent.
        if ((FenrovelActivity.getInstance() == null) && (SelroRixService.getInstance() == null) && (!BaseActivity.isShowing())) {
            logger.debug("fenrovel activity and SelroRixService are null!!  kill the process");
            Process.killProcess(Process.myPid());
        }
        // The base implementation returns false, so a later bind goes through onBind rather than
        // onRebind.
        return super.onUnbind(paramIntent);
    }
}
