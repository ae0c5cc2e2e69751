/*
 * Sends the collected statistics, then blocks until the callback reports finish or exception, or
 * 60 seconds pass. With wifiOnly set it sends all data, otherwise only the important data.
 */
package unnamed;

import com.fenrovel.connection.statistics.IUAData;
import com.fenrovel.connection.statistics.UADataStatistics;
import com.selrorix.SelroRixService;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public final class UaSendTask extends ServiceRunnable {
  final SelroRixService service;
  public UaSendTask(SelroRixService service) {
    super();
    this.service = service;
  }
/**
 * Defaults to false, so only important data is sent unless setWifiOnly(true) is called before
 * execute.
 */
private boolean wifiOnly = false;
CountDownLatch doneLatch = new CountDownLatch(1);
  @Override
  public final void execute() throws InterruptedException {
  		IUAData uadata = UADataStatistics.getInstance();
  		uadata.regCallBack(new UaSendCallback(this));
		if(wifiOnly){
			SelroRixService.getLogger().info("wifi ,send all of datas");
			uadata.sendUAData();
		}else{
			SelroRixService.getLogger().info("phone_net ,send important datas");
			uadata.sendImportantUAData();
			
		}
		
		// await returns false on timeout and the result is ignored, so a send that never reports
		// ends the wait after 60 seconds.
		this.doneLatch.await(60, TimeUnit.SECONDS);
  }
  public void setWifiOnly(boolean wifiOnly){
	  this.wifiOnly = wifiOnly;
  }
}
