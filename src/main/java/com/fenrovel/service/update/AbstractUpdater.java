package com.fenrovel.service.update;

import android.content.Intent;
import android.net.Uri;

import com.fenrovel.common.data.simple.config.DownloadTaskData;
import com.fenrovel.common.data.simple.local.UpdateContentData;
import com.fenrovel.common.data.simple.local.UpdateItemData;
import com.fenrovel.common.data.simple.local.UpdateSoftData;
import com.fenrovel.common.data.simple.protocol.GetUpdateProtocol;
import com.fenrovel.common.utils.log.ILogger;
import com.fenrovel.common.utils.log.LoggerFactory;
import com.fenrovel.common.utils.string.StringUtils;
import com.fenrovel.connection.http.download.DownloadTaskGroup;
import com.fenrovel.connection.http.download.DownloadTaskManager;
import com.fenrovel.core.service.ServiceProvider;
import com.fenrovel.xml.document.DocumentProvider;
import com.fenrovel.xml.protocol.SessionParameters;
import com.selrorix.FenrovelApplication;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import unnamed.AppUtils;
import unnamed.DownloadCancelListener;
import unnamed.UpdateDownloadListener;
import unnamed.TaskEventType;
import unnamed.UpdateInterruptListener;
import unnamed.UpdateUi;

/**
 * Asks the server for updates (get:update) on a thread of its own: a newer software version is
 * offered through promptUpdate, changed files are downloaded as one update group and the local
 * file version then moves to the server's. The UpdateUi calls report each step.
 */
public abstract class AbstractUpdater implements UpdateUi {
  protected final ILogger log = LoggerFactory.getLogger(getClass());
  private boolean auto;

  public boolean isAuto() {
    return this.auto;
  }

  public void update(boolean auto) {
    this.auto = auto;
    Thread thread = new Thread(new Runnable() {
      public void run() {
        checkUpdate();
      }
    }, "update");
    if (!auto)
      showProgress(false, new UpdateInterruptListener(this, thread));
    thread.start();
  }

  public void exit() {
    AppUtils.exitApp(FenrovelApplication.getInstance());
  }

  private void checkUpdate() {
    try {
      SessionParameters parameters = new SessionParameters("interactive", "jabber:iq:interactive", "get:update");
      GetUpdateProtocol result = (GetUpdateProtocol) ServiceProvider.getServiceProvider().toQuery(parameters).get();
      if (result == null) {
        onError(null);
        return;
      }
      boolean updated = false;
      UpdateSoftData soft = result.getUpdateSoftData();
      if ((soft != null) && (!StringUtils.isEmpty(soft.getUrl())) && promptUpdate(soft.getDescribe())) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(soft.getUrl()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        FenrovelApplication.getInstance().startActivity(intent);
        updated = true;
      }
      String version = null;
      List taskDatas = new ArrayList();
      for (Iterator it = result.getContentMap().values().iterator(); it.hasNext();) {
        UpdateContentData content = (UpdateContentData) it.next();
        if (content.getVersion() != null)
          version = content.getVersion();
        for (Iterator items = content.getItemMap().values().iterator(); items.hasNext();) {
          DownloadTaskData taskData = new DownloadTaskData();
          taskData.setFileData(((UpdateItemData) items.next()).getFileData());
          taskDatas.add(taskData);
        }
      }
      if (taskDatas.size() > 0) {
        updated = downloadFiles(taskDatas, version);
      } else if (!updated) {
        onNoUpdate();
        return;
      }
      if (updated)
        onUpdateSuccess();
      else
        onUpdateFailure();
    } catch (Exception e) {
      this.log.error("[update]", e);
      onError(null);
    }
  }

  private boolean downloadFiles(List taskDatas, String version) throws InterruptedException {
    CountDownLatch latch = new CountDownLatch(1);
    DownloadTaskGroup group = DownloadTaskManager.getManager().addTask(taskDatas, DownloadTaskGroup.Priority.high);
    group.setType(DownloadTaskGroup.Type.update);
    group.create(new UpdateDownloadListener(latch, this));
    if (!this.auto)
      showProgress(true, new DownloadCancelListener(this, group, false));
    group.start();
    latch.await();
    if (group.getStatus() != TaskEventType.finish)
      return false;
    if (version != null)
      DocumentProvider.getProvider().setValueByKey("versions", "local", version);
    return true;
  }
}
