/*
 * Service-side handler for string commands from clients. FROMJAVA commands are answered here and
 * SYNC: messages go to the sync center. Anything starting with none of FROMJAVA, FROMCPP or SYNC:
 * is passed to native code. Registering a client stores it on the owning service object.
 */
package unnamed;

import com.fenrovel.common.ipc.FenrovelIPCSyncCenter;
import com.fenrovel.connection.statistics.UADataStatistics;
import com.fenrovel.jni.Java2CFacade;
import com.fenrovel.ui.activity.BaseActivity;
import com.selrorix.FenrovelActivity;
import com.selrorix.ipc.FenrovelIPCServiceImpl;

public final class LocalIpcService extends IpcServiceStub {
	final FenrovelIPCServiceImpl service;

	public LocalIpcService(FenrovelIPCServiceImpl service) {
		this.service = service;
	}

	@Override
	public final String invoke(String parameter) {
		// Stays null except for the two query commands below, so most commands answer null.
		String taskResult = null;
		FenrovelIPCServiceImpl.getLogger().debug("client told service to invokeCallback ");
		if (parameter.startsWith("FROMJAVA")) {
			if (parameter.equals("FROMJAVA_CanSafelyStartDesktopPet")) {
				taskResult = "no";
			} else if (parameter.equals("FROMJAVA_CloseFenrovelActivity")) {
				FenrovelIPCServiceImpl.getLogger().debug("FROMJAVA_CloseFenrovelActivity");
				FenrovelActivity activity = FenrovelActivity.getInstance();
				if (activity == null) {
					FenrovelIPCServiceImpl.getLogger().error("fenrovelActivity is null");
				} else {
					activity.startDesktopPetAndExitForLiveWallpaper(false);
				}
			} else if (parameter.startsWith("FROMJAVA_addUa")) {
				// Expects FROMJAVA_addUa|key|value: "FROMJAVA_addUa|k|v" splits into three parts
				// and appends k with v, while "FROMJAVA_addUa|k|" loses its trailing empty part,
				// gives two parts and is only logged.
				String[] temp = parameter.split("\\|");
				if (temp.length != 3) {
					FenrovelIPCServiceImpl.getLogger().error("add ua error!!");
				} else {
					FenrovelIPCServiceImpl.getLogger().debug("addUa,key:" + temp[1] + " value:" + temp[2]);
					UADataStatistics.getInstance().append(temp[1], temp[2], "");
				}
			} else if (parameter.startsWith("FROMJAVA_isForegroundExists")) {
				// Answers yes while the main activity instance exists or any BaseActivity is
				// showing; on no, IpcServiceConnection unbinds.
				if (FenrovelActivity.getInstance() == null && !BaseActivity.isShowing()) {
					taskResult = "no";
				} else {
					taskResult = "yes";
				}
			}
		} else if (parameter.startsWith("FROMCPP")) {
			if (parameter.startsWith("FROMCPP_UA|")) {
			} else if (parameter.equals("FROMCPP_reloadDefinedKey")) {

			}
		} else if (parameter.startsWith("SYNC:")) {
			FenrovelIPCSyncCenter.getInstance().onSyncNeeded(parameter);
		} else {
			Java2CFacade.ipcLiveWallpaperInvokeMainProcess(parameter);
		}

		return taskResult;
	}

	@Override
	public final void registerCallback(IpcClient callback) {
		FenrovelIPCServiceImpl.setClient(this.service, callback);
	}

}
