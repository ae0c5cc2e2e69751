/*
 * Initializes the app and database for the service. The exception is an app first installed on the
 * SD card while the card is neither removed nor mounted, in which case the service stops itself.
 * Afterwards a ServiceStartupTask is posted to the service's main handler, if one exists.
 */
package unnamed;

import com.fenrovel.common.phone.util.PhoneSystemStatus;
import com.fenrovel.common.phone.util.PhoneSystemStatus.PROCESS_TYPE;
import com.fenrovel.database.DatabaseHelper;
import com.selrorix.FenrovelActivity;
import com.selrorix.SelroRixService;

public final class ServiceInitTask implements Runnable {
  final SelroRixService service;
  public ServiceInitTask(SelroRixService service) {
    super();
    this.service = service;
  }
  @Override
  public final void run() {
	  boolean result = SystemStatusPrefs.createInstance().isFirstInstalledInSdcard();
	  // All three conditions must hold to stop; a card that is mounted or removed lets
	  // initialization go on.
	  if( result && !PhoneSystemStatus.isSDCardRemoved() && !PhoneSystemStatus.isSDCardMounted()){
			service.stopSelf();
			return;
	  }
	  
	  FenrovelActivity.appInitalize(service.getApplicationContext(), PROCESS_TYPE.main_page);
	  DatabaseHelper.init(service.getApplicationContext());
	  if(SelroRixService.getMainHandler(service) != null){
   		   SelroRixService.getMainHandler(service).post(new ServiceStartupTask(this));
	  }
  }
}
