/*
 * Builds the file task list for a DownloadItem in the background and starts its download. A list
 * already on the item is started as it is. Otherwise the list is built from the item's source
 * data: one task for the zip file, or a thumbnail task and an image task for each resource. If
 * nothing was started, onPostExecute reports the wallpaper as finished to the manager.
 */
package unnamed;

import com.fenrovel.common.data.simple.local.WallpaperResourceData;
import com.fenrovel.common.data.simple.local.WallpaperSourceData;
import com.fenrovel.common.utils.string.StringUtils;

import java.util.ArrayList;
import java.util.List;

final class ResourceDownloadTask extends LoggingAsyncTask {

    final WallpaperDownloadManager manager;
	
    private DownloadItem item;

    ResourceDownloadTask (WallpaperDownloadManager manager) {
		this.manager = manager;
	}

	@Override
    protected Object doInBackground(Object[] args) {
        item = (DownloadItem) args[0];
        
        if (item != null) {
	        // A non-empty dataList is set by WorkerHandler when the source file itself has to be
	        // fetched, so it is started directly and sourceData is not read.
	        if (item.dataList != null && item.dataList.size() > 0) {
	            manager.logger.info("download:source:" + item.localData.getId());
	            item.startDownload();        	
	            return true;
	        } else {
	            WallpaperSourceData sourceData = item.sourceData;
	            if (sourceData != null) {
	                manager.logger.info("download:item:" + item.localData.getId());
	                List taskList = new ArrayList();
	                // An empty zip path means the resources are separate files. addFileTask skips
	                // null files and files with empty paths, so taskList can stay empty here.
	                if (StringUtils.isEmpty(sourceData.getZip_file().getPath())) {
	                    manager.logger.info("download:item:resource:" + item.localData.getId());
	                    /* 非zip包,逐个加 */
	                    List resourceList = sourceData.getResourceList();
	                    if (resourceList != null) {
	                        for (Object obj : resourceList) {
	                            WallpaperResourceData resource = (WallpaperResourceData) obj;
	                            WallpaperDownloadManager.addFileTask(resource.getThumbnail(), taskList);
	                            WallpaperDownloadManager.addFileTask(resource.getImage(), taskList);
	                        }
	                    }
	                } else {
	                    manager.logger.info("download:item:zip:" + item.localData.getId());
	                    /* zip包 */
	                    WallpaperDownloadManager.addFileTask(sourceData.getZip_file(), taskList);
	                }
	                if (taskList.size() > 0) {
	                    item.dataList = taskList;	                    
	                    item.startDownload();
	                    return true;
	                }
	            }
	        }
        }
        // Reached when the item is null, has neither a task list nor source data, or yields no
        // tasks. False makes onPostExecute call notifyFinish, which removes the item.
        return false;
    }

    @Override
    protected void onPostExecute(Object ret) {
    	// The item is kept in a field because onPostExecute needs it; a null argument skips the
    	// notice.
    	if (!(Boolean)ret && item != null) {
    		this.manager.notifyFinish(item.localData);
    	}
    }
}
